/*
 * Binds each saved reminder to a list row and turns row edits straight into model changes. The
 * checkbox and switch listeners write into the Reminder, and the remove button drops it from the
 * list. Each change then saves the whole list to preferences and recomputes the single alarm.
 * onReminderAdded only reports the next ring time; it neither saves nor schedules.
 */
package com.evterel.tedlang.utils.reminder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.ItemAdapter;
import com.evterel.tedlang.ui.ViewHolder;
import com.evterel.tedlang.utils.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One row a reminder: its time, a box a day, an on/off switch and remove. Every change is stored
 * and the alarm set again.
 */
public class ReminderAdapter extends ItemAdapter<Reminder> {
    /**
     * Index i of this array matches days[i], so box 0 edits the Sunday flag.
     */
    private static final int[] DAY_IDS = {R.id.reminder_day_0, R.id.reminder_day_1, R.id.reminder_day_2,
            R.id.reminder_day_3, R.id.reminder_day_4, R.id.reminder_day_5, R.id.reminder_day_6};

    public ReminderAdapter(Context context, ArrayList<Reminder> reminders) {
        super(context, reminders, R.layout.item_reminder);
    }

    @Override
    public void bindView(ViewHolder holder, final Reminder reminder, int position) {
        holder.setText(R.id.reminder_time_tv, reminder.getTimeText());
        for (int i = 0; i < DAY_IDS.length; i++) {
            final int day = i;
            CheckBox dayBox = holder.getView(DAY_IDS[i]);
            // Rows are reused, so the old listener is cleared before setChecked. Otherwise setting
            // the box would fire the listener of the reminder the row showed before and overwrite
            // that reminder's day.
            dayBox.setOnCheckedChangeListener(null);
            dayBox.setChecked(reminder.days[day]);
            dayBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    reminder.days[day] = isChecked;
                    onRemindersChanged();
                }
            });
        }
        Switch enabledSwitch = holder.getView(R.id.reminder_switch);
        enabledSwitch.setOnCheckedChangeListener(null);
        enabledSwitch.setChecked(reminder.enabled);
        enabledSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reminder.enabled = isChecked;
                onRemindersChanged();
            }
        });
        holder.getView(R.id.reminder_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the bound reminder object rather than a position, so the row's reminder
                // is the one dropped.
                items.remove(reminder);
                notifyDataSetChanged();
                onRemindersChanged();
            }
        });
    }

    private void onRemindersChanged() {
        // Saving comes first because scheduleAll reads the reminders back from preferences, not
        // from this list.
        refresh();
        ReminderScheduler.getInstance().scheduleAll(context);
    }

    /** Stores the list as a JSON array under "reminders". */
    public void refresh() {
        JSONArray array = new JSONArray();
        try {
            for (Reminder reminder : items) {
                array.put(reminder.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Replaces the whole stored list on every call. An empty list stores [], which makes the
        // next scheduleAll cancel the alarm.
        AppPrefs.setStringPref(context, "reminders", array.toString());
    }

    /** Tells the user when the new reminder rings next. */
    public void onReminderAdded(Reminder reminder) {
        long ring = reminder.nextRingTime(System.currentTimeMillis());
        // EEE gives the short day name, so a Monday 07:30 ring shows as Mon 07:30 in an English
        // locale.
        String when = new SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(ring);
        Toast.makeText(context, context.getString(R.string.reminder_rings_at, when), Toast.LENGTH_LONG).show();
    }
}
