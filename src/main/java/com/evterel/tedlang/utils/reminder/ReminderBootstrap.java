/*
 * Schedules the next reminder alarm from the stored list when start is called, without changing
 * the stored reminders.
 */
package com.evterel.tedlang.utils.reminder;

import android.content.Context;

/** Sets the alarm for what is saved. */
public class ReminderBootstrap {
    private final Context context;

    public ReminderBootstrap(Context context) {
        this.context = context;
    }

    public void start() {
        ReminderScheduler.getInstance().scheduleAll(context);
    }
}
