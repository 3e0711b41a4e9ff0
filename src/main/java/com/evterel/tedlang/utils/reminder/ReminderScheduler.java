/*
 * Computes the earliest next ring of all stored reminders and sets or cancels one exact wake-up
 * alarm for it.
 */
package com.evterel.tedlang.utils.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evterel.tedlang.utils.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps one alarm set: the next ring of the saved reminders. ReminderReceiver hears it and calls
 * scheduleAll again for the ring after.
 */
public class ReminderScheduler {
    private static final ReminderScheduler instance = new ReminderScheduler();

    private ReminderScheduler() {
    }

    public static ReminderScheduler getInstance() {
        return instance;
    }

    public void scheduleAll(Context context) {
        // -1 means no ring was found. It stays so for an empty list, when every reminder is off,
        // or when none has a day.
        long next = -1;
        try {
            JSONArray array = new JSONArray(AppPrefs.getStringPref(context, "reminders", "[]"));
            long now = System.currentTimeMillis();
            for (int i = 0; i < array.length(); i++) {
                long ring = new Reminder(array.getJSONObject(i)).nextRingTime(now);
                // Keeps the smallest positive time, so rings at 500 and 300 leave 300. Results of
                // -1 are skipped.
                if (ring > 0 && (next < 0 || ring < next)) {
                    next = ring;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and intent are used on every call, so this PendingIntent matches
        // the one set earlier. cancel or setExact then acts on that alarm instead of adding
        // another.
        PendingIntent ring = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        if (next < 0) {
            alarmManager.cancel(ring);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, next, ring);
        }
    }
}
