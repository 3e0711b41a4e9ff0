/*
 * Runs when the alarm from ReminderScheduler fires. It posts one notification and immediately asks
 * the scheduler for the following ring, which keeps the chain of single alarms going.
 */
package com.evterel.tedlang.utils.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.activity.SettingReminder;
import com.evterel.tedlang.utils.NotificationHelper;

/**
 * Hears the reminder alarm: posts a notification that opens SettingReminder, then sets the alarm
 * for the next reminder.
 */
public class ReminderReceiver extends BroadcastReceiver {
    /**
     * A fixed id, so a new reminder notification replaces one still shown rather than stacking.
     */
    public static final int NOTIFICATION_ID = 102;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = new Intent(context, SettingReminder.class);
        // Adds the from_notification extra for the opened screen to read.
        open.putExtra("from_notification", true);
        Notification notification = NotificationHelper.createNotification(context, open,
                context.getString(R.string.app_name), context.getString(R.string.reminder_notification_text));
        // Unlike the playing notification, a reminder can be swiped away.
        notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
        // nextRingTime only accepts times after now, so the ring that just fired is passed over
        // and the following one is set.
        ReminderScheduler.getInstance().scheduleAll(context);
    }
}
