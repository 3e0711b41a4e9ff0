/*
 * Wraps reads and writes of single settings in the default SharedPreferences, and each getter
 * gives a fixed default when the key was never stored. Setters use apply, so the write is queued
 * and the method returns before it reaches disk. Index settings are only positions in AppConstants
 * arrays and are not range-checked here.
 */
package com.evterel.tedlang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evterel.tedlang.MediaUtils;

/**
 * The app's settings in the default SharedPreferences. The download and language keys are the
 * keys of xml/pref_talk_playback, so the settings screen and this class read the same values.
 */
public class AppPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A purchase check: true only once the purchase flag is stored. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean("is_premium", false);
    }

    public static int getRatesClickCount(Context context) {
        return prefs(context).getInt("rates_click_count", 0);
    }

    public static void setRatesClickCount(Context context, int count) {
        prefs(context).edit().putInt("rates_click_count", count).apply();
    }

    public static float getCaptionTextSize(Context context) {
        // Text sizes are scale factors, with 1.0 as the unscaled size.
        return prefs(context).getFloat("caption_text_size", 1.0f);
    }

    public static void setCaptionTextSize(Context context, float scale) {
        prefs(context).edit().putFloat("caption_text_size", scale).apply();
    }

    public static float getGeneralTextSize(Context context) {
        return prefs(context).getFloat("general_text_size", 1.0f);
    }

    public static void setGeneralTextSize(Context context, float scale) {
        prefs(context).edit().putFloat("general_text_size", scale).apply();
    }

    public static int getRepeatTime(Context context) {
        return prefs(context).getInt("repeat_time", 5);
    }

    public static void setRepeatTime(Context context, int repeatTime) {
        prefs(context).edit().putInt("repeat_time", repeatTime).apply();
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStringPref(Context context, String key, String value) {
        // Serves any string setting, such as the talk_source_url that TalkSource reads.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isSdCardEnabled(Context context) {
        // TalkActivity checks this to pick the external files directory for downloads.
        return prefs(context).getBoolean("enable_download_sd_card", false);
    }

    public static void setSdCardEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enable_download_sd_card", enabled).apply();
    }

    public static boolean isWifiOnlyDownload(Context context) {
        // TalkActivity checks this against NetworkUtils.isUnmeteredNetwork before a download
        // starts.
        return prefs(context).getBoolean("download_on_wifi_only", false);
    }

    public static void setWifiOnlyDownload(Context context, boolean wifiOnly) {
        prefs(context).edit().putBoolean("download_on_wifi_only", wifiOnly).apply();
    }

    public static boolean isBackgroundAudio(Context context) {
        // Unlike the other switches here, this one defaults to on.
        return prefs(context).getBoolean("background_audio_mode", true);
    }

    public static void setBackgroundAudio(Context context, boolean background) {
        prefs(context).edit().putBoolean("background_audio_mode", background).apply();
    }

    /** An index into AppConstants.qualityOptions. */
    public static int getVideoDownloadQuality(Context context) {
        // The default 0 is the first entry, the lowest quality option.
        return prefs(context).getInt("video_download_quality", 0);
    }

    public static void setVideoDownloadQuality(Context context, int quality) {
        prefs(context).edit().putInt("video_download_quality", quality).apply();
    }

    /** An index into AppConstants.languageCodes; by default the device language's. */
    public static int getLanguageCodeIndex(Context context) {
        // The default is computed on every call until a value is stored, so it follows the device
        // language until the user picks one.
        return prefs(context).getInt("content_language", MediaUtils.getLanguageIndex());
    }

    public static void setLanguageCodeIndex(Context context, int index) {
        prefs(context).edit().putInt("content_language", index).apply();
    }
}
