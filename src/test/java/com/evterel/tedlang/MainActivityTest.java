/*
 * Drives MainActivity under Robolectric through five areas. They are: listing talks from a
 * loopback source and opening one, the no-connection toast when the source is down, the bookmarks
 * and downloads menus fed from the local database, the settings and reminder menu items, and the
 * exit dialog with its rate prompt. Background loading is awaited with TestTalks.waitFor, and
 * started activities are read back from Robolectric's shadows.
 */
package com.evterel.tedlang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.TalkThumb;
import com.evterel.tedlang.ui.activity.SettingReminder;
import com.evterel.tedlang.ui.activity.SettingsActivity;
import com.evterel.tedlang.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Inflates a fresh row for the position through the adapter instead of reading laid-out
     * children, so it works before the list is drawn.
     */
    private static String title(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_talk_title)).getText().toString();
    }

    @Test
    public void listsTheSourcesTalksAndOpensOne() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView list = activity.findViewById(R.id.talk_list);
            // The list fills from a background load, so the test polls instead of asserting at
            // once.
            TestTalks.waitFor(() -> list.getAdapter().getCount() == 1);
            assertEquals("Listening", title(list, 0));

            // The item click starts the talk screen. Its TalkThumb extra carries the short URL
            // made absolute against the server.
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            TalkThumb thumb = opened.getParcelableExtra("extra_thumb");
            assertEquals(server.url("/talks/1.html"), thumb.getShortUrl());
        }
    }

    @Test
    public void anUnreachableSourceSaysNoConnectionAndEmptiesTheList() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            // Closed before the activity starts, so every request to the source fails to connect.
            server.close();
            // A bookmarked thumb is stored directly in the database and must survive the failed
            // load.
            TalkThumb kept = new TalkThumb("Kept", null, "Ada", null, "00:00:09", "image");
            kept.setShortUrl("talk-Kept");
            kept.setBookmarked(1);
            new TalkRepository(new TalkDbHelper(RuntimeEnvironment.getApplication())).saveThumb(kept);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestTalks.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());

            ListView list = activity.findViewById(R.id.talk_list);
            // Bookmarks come from the database, so the stored thumb shows even with no connection.
            shadowOf(activity).clickMenuItem(R.id.action_bookmarks);
            assertEquals(1, list.getAdapter().getCount());
            shadowOf(activity).clickMenuItem(R.id.action_all_talks);
            // Switching back to all talks reloads from the unreachable source, and the list ends
            // empty.
            TestTalks.waitFor(() -> list.getAdapter().getCount() == 0);
            assertEquals("the bookmarks are not listed as all talks", 0, list.getAdapter().getCount());
        }
    }

    @Test
    public void theMenuShowsTheBookmarkedAndTheDownloadedTalks() {
        // One thumb is only bookmarked and the other only downloaded, so each menu must show
        // exactly one distinct title.
        TalkRepository store = new TalkRepository(new TalkDbHelper(RuntimeEnvironment.getApplication()));
        for (String title : new String[]{"Kept", "Saved"}) {
            TalkThumb thumb = new TalkThumb(title, null, "Ada", null, "00:00:09", "image-" + title);
            thumb.setShortUrl("talk-" + title);
            thumb.setBookmarked(title.equals("Kept") ? 1 : 0);
            thumb.setDownloaded(title.equals("Saved") ? 1 : 0);
            store.saveThumb(thumb);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.talk_list);

        shadowOf(activity).clickMenuItem(R.id.action_bookmarks);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Kept", title(list, 0));
        shadowOf(activity).clickMenuItem(R.id.action_downloads);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Saved", title(list, 0));

        // The settings and reminder menu items only start activities, so the test checks their
        // class names.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_reminder);
        assertEquals(SettingReminder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitDialogWhoseRateButtonTurnsIntoMoreApps() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btCancle).performClick();
        assertFalse(exit.isShowing());

        activity.onBackPressed();
        // On the first rate click the count goes to 1 and the rating prompt opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btRate).performClick();
        assertEquals(1, AppPrefs.getRatesClickCount(activity));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_title), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the button's posted click message run before the started activity is read.
        ShadowLooper.idleMainLooper();
        // The store page is read from the application's shadow, not the activity's.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Writes a click count of 3 to the default preferences. From then on, the exit dialog's
        // rate button reads more_apps and opens a market search.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("rates_click_count", 3).apply();
        activity.onBackPressed();
        TextView rate = ShadowDialog.getLatestDialog().findViewById(R.id.btRate);
        assertEquals(activity.getString(R.string.more_apps), rate.getText().toString());
        rate.performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search"));

        activity.onBackPressed();
        // Exit is checked last because it finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
