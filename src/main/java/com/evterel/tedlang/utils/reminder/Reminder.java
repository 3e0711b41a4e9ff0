/*
 * Holds one reminder's time, weekdays and switch. It converts itself to and from the JSON object
 * kept in preferences, and finds its next ring time for the scheduler.
 */
package com.evterel.tedlang.utils.reminder;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A daily reminder time. days[i] is true when it rings on Calendar day of week i + 1 (0 is
 * Sunday).
 */
public class Reminder {
    public int hour;
    public int minute;
    public boolean[] days = new boolean[7];
    public boolean enabled;

    public Reminder() {
    }

    /**
     * Reads the four keys that toJson writes. A missing key, or a days array shorter than seven,
     * throws JSONException.
     */
    public Reminder(JSONObject json) throws JSONException {
        hour = json.getInt("hour");
        minute = json.getInt("minute");
        enabled = json.getBoolean("enabled");
        JSONArray dayArray = json.getJSONArray("days");
        for (int i = 0; i < days.length; i++) {
            days[i] = dayArray.getBoolean(i);
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONArray dayArray = new JSONArray();
        for (boolean day : days) {
            dayArray.put(day);
        }
        return new JSONObject()
                .put("hour", hour)
                .put("minute", minute)
                .put("enabled", enabled)
                .put("days", dayArray);
    }

    public String getTimeText() {
        // Zero-pads both fields, so hour 7 and minute 5 give 07:05.
        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * The first time after now (ms since the epoch) at which this reminder rings, or -1 when it is
     * off or has no day.
     */
    public long nextRingTime(long now) {
        if (!enabled) {
            return -1;
        }
        // Starts from today at the reminder's time with seconds cleared, in the default time zone.
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(now);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Eight tries cover today and the same weekday one week later. So a reminder set only for
        // today whose time has passed still rings in seven days: Monday 09:00 checked on Monday at
        // 10:00 fails on day 0 and succeeds on day 7.
        for (int day = 0; day <= 7; day++) {
            // The check is strictly after now, so a ring exactly at now is skipped and a later one
            // is returned.
            if (time.getTimeInMillis() > now && days[time.get(Calendar.DAY_OF_WEEK) - 1]) {
                return time.getTimeInMillis();
            }
            time.add(Calendar.DAY_OF_MONTH, 1);
        }
        return -1;
    }
}
