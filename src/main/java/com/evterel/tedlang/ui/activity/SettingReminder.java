/*
 * Lists the user's saved reminders and lets them add new ones through a time picker. setupList
 * reads the "reminders" preference as a JSON array and builds Reminder objects from it. It sorts
 * them with ReminderComparator and hands that same list to a ReminderAdapter. Adding a reminder
 * changes this shared list, sorts it again, refreshes the adapter and asks ReminderScheduler to
 * schedule all reminders. bindViews must run before setupList, because setupList uses both views.
 */
package com.evterel.tedlang.ui.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.evterel.tedlang.MainActivity;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.ReminderComparator;
import com.evterel.tedlang.utils.reminder.Reminder;
import com.evterel.tedlang.utils.reminder.ReminderAdapter;
import com.evterel.tedlang.utils.reminder.ReminderBootstrap;
import com.evterel.tedlang.utils.reminder.ReminderScheduler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class SettingReminder extends AppCompatActivity {

    private FloatingActionButton addButton;
    private ListView reminderList;
    private ReminderAdapter reminderAdapter;
    /**
     * The reminder being built by the add button; each press replaces it with a new one.
     */
    private Reminder pendingReminder;

    /**
     * Null until setupList runs; the adapter holds this same list, so additions show up once the
     * adapter is notified.
     */
    ArrayList<Reminder> reminders = null;

    private boolean fromNotification = false;
  /**
   * Time in milliseconds of the last accepted time pick. Starting at 0 makes the first callback's
   * difference huge, so it is never skipped.
   */
  private long lastAddTime = 0;

  /**
   * The dialog opens at the current hour and minute in 24-hour mode. The reminder is added to the
   * list only from onTimeSet, so cancelling leaves the list unchanged.
   */
  private void showTimePicker(final Reminder reminder){
    Calendar calendar = Calendar.getInstance();


    TimePickerDialog dialog = new TimePickerDialog(
            SettingReminder.this,
            new TimePickerDialog.OnTimeSetListener() {
              @Override
              public void onTimeSet(TimePicker view, int hour, int minute) {
                // ignore repeated callbacks within one second
                if (System.currentTimeMillis() - lastAddTime < 1000) {
                  return;
                }
                // Example: a set at time t is accepted and stamped; a duplicate callback at t+400
                // gives 400 < 1000 and returns without adding the reminder twice.
                lastAddTime = System.currentTimeMillis();
                reminder.hour = hour;
                reminder.minute = minute;
                reminders.add(reminder);
                // Sorting after the add puts the new reminder in comparator order rather than at
                // the end of the list.
                Collections.sort(reminders, new ReminderComparator());
                reminderAdapter.notifyDataSetChanged();
                reminderAdapter.refresh();
                ReminderScheduler.getInstance().scheduleAll(SettingReminder.this);
                reminderAdapter.onReminderAdded(reminder);


              }
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
    );
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // 用户取消，不做任何操作
      }
    });
    dialog.show();
  }

    private void bindViews() {
        addButton = findViewById(R.id.btn_add);
        reminderList = findViewById(R.id.reminder_list);
    }

    private void setupList() {
      // A missing preference yields "", which fails the "[" check and leaves the list empty.
      String reminderString = AppPrefs.getStringPref(this, "reminders", "");
      reminders = new ArrayList<>();
      if(reminderString.contains("[")) {
        // A JSONException is only logged; reminders parsed before a failing element stay in the
        // list, and the screen still opens.
        try {
          JSONArray array = new JSONArray(reminderString);
          for (int i = 0; i < array.length(); i++) {
            Reminder reminder = new Reminder(array.getJSONObject(i));
            reminders.add(reminder);
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

        Collections.sort(reminders, new ReminderComparator());

        // The adapter gets this list instance itself, which is why later edits to reminders need
        // only a notify to appear.
        reminderAdapter = new ReminderAdapter(this, reminders);
        reminderList.setAdapter(reminderAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingReminder = new Reminder();
                // A new reminder starts enabled and active on all seven day slots (indexes 0 to 6)
                // before its time is chosen.
                pendingReminder.days[0] = true;
                pendingReminder.days[1] = true;
                pendingReminder.days[2] = true;
                pendingReminder.days[3] = true;
                pendingReminder.days[4] = true;
                pendingReminder.days[5] = true;
                pendingReminder.days[6] = true;
                pendingReminder.enabled = true;
                showTimePicker(pendingReminder);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is set, Back and Up start MainActivity unless MainActivity.isRunning is
        // set, then finish.
        fromNotification = getIntent().getBooleanExtra("from_notification", false);
        setContentView(R.layout.activity_setting_reminder);
        bindViews();
        setupList();
        new ReminderBootstrap(this).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes Back, so the default handling does not also run after
                // finish.
                if (fromNotification && !MainActivity.isRunning) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // Up uses the same rule as Back, so both exits behave identically.
                if (fromNotification && !MainActivity.isRunning) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
