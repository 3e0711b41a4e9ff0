/*
 * Tests the reminder screen and ReminderReceiver against the JSON array stored under "reminders"
 * in AppPrefs and the alarm held by the shadow AlarmManager. The helpers build reminder JSON in
 * the same key order and spacing the app writes, so stored strings can be compared exactly. next
 * works out the expected ring time from the real wall clock, as the app does. Each test seeds the
 * preference, builds SettingReminder, acts on rows the list adapter builds, then checks the stored
 * string and the next alarm. MainActivity.isRunning is a static flag one test sets, so it is
 * cleared after every test.
 */
package com.evterel.tedlang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evterel.tedlang.MainActivity;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.reminder.ReminderReceiver;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingReminderTest {

    /**
     * -1 matches no index, so all seven entries are true.
     */
    private static final String ALL_DAYS = days(-1);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * peekNextScheduledAlarm gives the earliest pending alarm, or null when none is set.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @After
    public void resetLauncherFlag() {
        // A static flag outlives the test, so it is cleared for later tests.
        MainActivity.isRunning = false;
    }

    private static String reminder(int hour, int minute, boolean enabled, String days) {
        // The days array goes in as raw JSON; key order and the missing spaces must match what the
        // app stores, or the exact string checks fail.
        return "{\"hour\":" + hour + ",\"minute\":" + minute + ",\"enabled\":" + enabled + ",\"days\":" + days + "}";
    }

    /** The stored days array with every day on but the given one. */
    private static String days(int off) {
        // For example, days(2) gives [true,true,false,true,true,true,true].
        StringBuilder days = new StringBuilder("[");
        for (int i = 0; i < 7; i++) {
            days.append(i == 0 ? "" : ",").append(i != off);
        }
        return days.append("]").toString();
    }

    private String stored() {
        return AppPrefs.getStringPref(app, "reminders", "");
    }

    /** The first hour:minute after now (the app reads the wall clock), days later. */
    private static long next(int hour, int minute, int days) {
        Calendar time = Calendar.getInstance();
        long now = System.currentTimeMillis();
        time.setTimeInMillis(now);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // If today's hour:minute is still ahead, that many days are added; if it has passed, one
        // more day is added. At 09:00, next(8, 30, 0) is tomorrow's 08:30 and next(8, 30, 1) the
        // day after.
        time.add(Calendar.DAY_OF_MONTH, time.getTimeInMillis() > now ? days : days + 1);
        return time.getTimeInMillis();
    }

    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.reminder_time_tv)).getText().toString();
    }

    private View row(SettingReminder activity, int position) {
        ListView list = activity.findViewById(R.id.reminder_list);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void anAddedReminderIsListedInTimeOrderStoredAndScheduled() {
        // A switched-off 08:30 is seeded to show that the new reminder sorts ahead of it and is
        // the only one that rings.
        AppPrefs.setStringPref(app, "reminders", "[" + reminder(8, 30, false, ALL_DAYS) + "]");
        SettingReminder activity = Robolectric.buildActivity(SettingReminder.class).setup().get();

        activity.findViewById(R.id.btn_add).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 07:15 and confirms; idling lets the list and store update.
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("07:15", time(row(activity, 0)));
        assertEquals("08:30", time(row(activity, 1)));
        assertEquals("[" + reminder(7, 15, true, ALL_DAYS) + "," + reminder(8, 30, false, ALL_DAYS) + "]", stored());
        // The new reminder is stored enabled and placed first. The alarm is its next 07:15, since
        // the 08:30 is switched off.
        assertEquals("the switched-off 08:30 does not ring", next(7, 15, 0), alarms.peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void dayBoxesSwitchAndRemoveAreStoredAndRescheduled() {
        AppPrefs.setStringPref(app, "reminders", "[" + reminder(8, 30, false, ALL_DAYS) + "]");
        SettingReminder activity = Robolectric.buildActivity(SettingReminder.class).setup().get();
        // The seeded reminder is off, so opening the screen sets no alarm.
        assertNull("nothing enabled, nothing set", alarms.peekNextScheduledAlarm());

        View row = row(activity, 0);
        // Switching it on stores it as enabled and sets the next 08:30.
        row.findViewById(R.id.reminder_switch).performClick();
        long first = next(8, 30, 0);
        assertEquals(first, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("[" + reminder(8, 30, true, ALL_DAYS) + "]", stored());

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(first);
        int[] boxes = {R.id.reminder_day_0, R.id.reminder_day_1, R.id.reminder_day_2, R.id.reminder_day_3,
                R.id.reminder_day_4, R.id.reminder_day_5, R.id.reminder_day_6};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives indexes 0 to 6. The test
        // expects these to match both the day boxes and the stored days array.
        int weekday = day.get(Calendar.DAY_OF_WEEK) - 1;
        // Unticking the day of the first ring pushes it to the same time the following day.
        row.findViewById(boxes[weekday]).performClick();
        assertEquals("that day off, it rings the day after", next(8, 30, 1), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("[" + reminder(8, 30, true, days(weekday)) + "]", stored());

        // Switching off cancels the alarm but keeps the day choice; removing the row leaves an
        // empty list and "[]" stored.
        row.findViewById(R.id.reminder_switch).performClick();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("[" + reminder(8, 30, false, days(weekday)) + "]", stored());

        row.findViewById(R.id.reminder_remove).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.reminder_list)).getAdapter().getCount());
        assertEquals("[]", stored());
    }

    @Test
    public void theAlarmsNotificationOpensTheRemindersAndBackGoesHomeOnlyWhenItIsNotOpen() {
        // Three enabled reminders at 2, 1 and 3 hours on the hour from now, stored out of order.
        // The one an hour ahead is always the earliest ring, and % 24 keeps late-evening hours
        // valid by rolling them into the next day.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        AppPrefs.setStringPref(app, "reminders", "[" + reminder((hour + 2) % 24, 0, true, ALL_DAYS) + ","
                + reminder((hour + 1) % 24, 0, true, ALL_DAYS) + "," + reminder((hour + 3) % 24, 0, true, ALL_DAYS) + "]");
        // Receiving the alarm schedules the next ring and posts the reminder notification.
        new ReminderReceiver().onReceive(app, new Intent(app, ReminderReceiver.class));
        assertEquals("sets the earliest next ring", next((hour + 1) % 24, 0, 0), alarms.peekNextScheduledAlarm().triggerAtTime);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(ReminderReceiver.NOTIFICATION_ID);
        // Applying the RemoteViews gives a real view whose click fires its pending intent; the
        // start is recorded on the application shadow.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.notification_layout_main_container).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingReminder.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_notification", false));

        SettingReminder activity = Robolectric.buildActivity(SettingReminder.class, opened).setup().get();
        // Opened from the notification while MainActivity.isRunning is false, back starts
        // MainActivity and then finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With the flag set, back only finishes, so the assertion finds no started activity.
        MainActivity.isRunning = true;
        activity = Robolectric.buildActivity(SettingReminder.class, opened).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
