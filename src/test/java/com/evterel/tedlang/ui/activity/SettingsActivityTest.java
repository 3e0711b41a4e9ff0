/*
 * Tests SettingsActivity's preference fragment, found in settings_frame_layout, against the values
 * AppPrefs stores. Each test seeds AppPrefs, calls open to build the activity and find the
 * fragment, and taps rows through tap. It then checks both the preference on screen and the stored
 * value. Dialogs are reached through ShadowAlertDialog, the storage request through the recorded
 * start-for-result intent, and menu items through clickMenuItem.
 */
package com.evterel.tedlang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Both are null until open() runs, so every test must call it first.
     */
    private SettingsActivity activity;
    private PreferenceFragment fragment;

    private void open() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_frame_layout);
    }

    /** Taps the preference's row in the fragment's list. */
    private Preference tap(String key) {
        // The list's items are the fragment's Preference objects, so the row is found by key. If
        // no row has the key, nothing is clicked.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        // Runs the work the click posted; the preference is then looked up again so its new state
        // is read.
        ShadowLooper.idleMainLooper();
        return fragment.findPreference(key);
    }

    private static boolean checked(Preference preference) {
        return ((CheckBoxPreference) preference).isChecked();
    }

    @Test
    public void theCheckboxesShowAndStoreTheirSettings() {
        AppPrefs.setWifiOnlyDownload(app, true);
        AppPrefs.setBackgroundAudio(app, false);
        open();
        // The stored values show on opening, and one tap flips each box and its stored setting.
        assertTrue(checked(fragment.findPreference("download_on_wifi_only")));
        assertFalse(checked(fragment.findPreference("background_audio_mode")));

        assertFalse(checked(tap("download_on_wifi_only")));
        assertFalse(AppPrefs.isWifiOnlyDownload(app));
        assertTrue(checked(tap("background_audio_mode")));
        assertTrue(AppPrefs.isBackgroundAudio(app));
    }

    @Test
    public void qualityAndLanguageDialogsStoreTheChoiceAndShowItAsSummary() {
        AppPrefs.setVideoDownloadQuality(app, 1);
        open();
        // Stored quality 1 shows the Medium summary.
        assertEquals("Medium (320k - 450k)", fragment.findPreference("video_download_quality").getSummary().toString());

        tap("video_download_quality");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.pref_title_video_download_quality), shadowOf(dialog).getTitle().toString());
        // Choosing item 3 stores 3, and the summary changes to match.
        shadowOf(dialog).clickOnItem(3);
        assertEquals(3, AppPrefs.getVideoDownloadQuality(app));
        assertEquals("Best (950k - 1500k)", fragment.findPreference("video_download_quality").getSummary().toString());

        // The language dialog works the same way: item 5 stores index 5 and the summary becomes
        // its name.
        tap("content_language");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.pref_title_content_language), shadowOf(dialog).getTitle().toString());
        shadowOf(dialog).clickOnItem(5);
        assertEquals(5, AppPrefs.getLanguageCodeIndex(app));
        assertEquals("Greek", fragment.findPreference("content_language").getSummary().toString());
    }

    @Test
    public void theSdCardBoxAsksForStorageAndFollowsTheAnswer() {
        AppPrefs.setSdCardEnabled(app, true);
        open();
        // The stored flag is on, but the test grants no storage permission, so opening the screen
        // unchecks the box and clears the flag.
        assertFalse("no permission, so the stored flag is turned off", checked(fragment.findPreference("enable_download_sd_card")));
        assertFalse(AppPrefs.isSdCardEnabled(app));

        tap("enable_download_sd_card");
        // A framework fragment asks through the system's permission screen.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 112 is what the fragment's results handler is given below.
        assertEquals(112, request.requestCode);
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // No permission screen answers in the test, so the result is fed in by hand; a denial
        // leaves the box and the setting off.
        fragment.onRequestPermissionsResult(112, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(checked(fragment.findPreference("enable_download_sd_card")));
        assertFalse(AppPrefs.isSdCardEnabled(app));

        tap("enable_download_sd_card");
        // A grant checks the box and stores the setting as on.
        fragment.onRequestPermissionsResult(112, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(checked(fragment.findPreference("enable_download_sd_card")));
        assertTrue(AppPrefs.isSdCardEnabled(app));
    }

    @Test
    public void theMenuSendsFeedbackOpensTheStorePageAndCountsItAndOpensThePrivacyPolicy() {
        // The count is seeded at 1 so the rate item's increment shows as 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("rates_click_count", 1).apply();
        open();
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a mailto SENDTO intent whose text includes the app version.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getData().getSchemeSpecificPart().contains("App Version: 1.0"));

        // The rate item opens this app's store page and adds one to the stored click count.
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        assertEquals(2, AppPrefs.getRatesClickCount(app));

        // The privacy item opens the policy page as a VIEW intent.
        shadowOf(activity).clickMenuItem(R.id.privacy_policy);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/policy", policy.getDataString());
    }
}
