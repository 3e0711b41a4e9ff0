/*
 * Gives lists of reminders a clock-time order for sorting.
 */
package com.evterel.tedlang.utils;

import com.evterel.tedlang.utils.reminder.Reminder;

import java.util.Comparator;

/** Orders reminders by time of day, earlier first. */
public class ReminderComparator implements Comparator<Reminder> {
    @Override
    public int compare(Reminder a, Reminder b) {
        // Compares minutes after midnight, so 07:30 (450) sorts before 08:05 (485). Days and the
        // on/off state are ignored, so two reminders at the same time compare as 0.
        return Integer.compare(a.hour * 60 + a.minute, b.hour * 60 + b.minute);
    }
}
