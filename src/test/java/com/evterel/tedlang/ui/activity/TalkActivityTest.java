/*
 * Tests TalkActivity, which loads a talk page from a LoopbackServer set up by talkSource and shows
 * its captions, info, video and an options sheet. open builds the activity from a TalkThumb whose
 * short URL points at the server. It then waits until the caption list has two rows, which shows
 * the background load is done. The options sheet is a DialogFragment tagged "options", opened from
 * the menu. option taps one of its rows, and offered reports whether a row is visible and then
 * dismisses the sheet. A shared TalkRepository reads back bookmarks, downloads and deletions by
 * short URL.
 */
package com.evterel.tedlang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.evterel.tedlang.LoopbackServer;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.TestTalks;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.model.TalkThumb;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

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
public class TalkActivityTest {

    private final TalkRepository store = new TalkRepository(new TalkDbHelper(RuntimeEnvironment.getApplication()));

    private static TalkActivity open(LoopbackServer server) throws Exception {
        // The title and presenter given here are what the info checks later expect on screen.
        TalkThumb thumb = new TalkThumb("Listening", null, "Ada Lovelace", null, "00:00:09", "image");
        thumb.setShortUrl(server.url("/talks/1.html"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class).putExtra("extra_thumb", thumb);
        TalkActivity activity = Robolectric.buildActivity(TalkActivity.class, intent).setup().get();
        ListView captions = activity.findViewById(R.id.caption_list_view);
        // Captions arrive from a background load, so the test polls until both served sentences
        // are in the list.
        TestTalks.waitFor(() -> captions.getAdapter().getCount() == 2);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the option sheet from the menu. */
    private static DialogFragment sheet(TalkActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_talk_options);
        ShadowLooper.idleMainLooper();
        // The idle lets the fragment transaction commit; before that, the tag lookup finds
        // nothing.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("options");
    }

    /** Opens the option sheet and taps one of its rows. */
    private static void option(TalkActivity activity, int row) {
        // Idling after the tap lets the row's action and any sheet dismissal finish before the
        // test checks results.
        sheet(activity).getDialog().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static boolean offered(TalkActivity activity, int row) {
        DialogFragment sheet = sheet(activity);
        // Dismissing and idling means the next sheet call builds a new sheet that reflects the
        // current state.
        boolean shown = sheet.getDialog().findViewById(row).getVisibility() == View.VISIBLE;
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        return shown;
    }

    @Test
    public void showsTheCaptionsAndInfoAndTheCaptionsFollowTheVideo() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            TalkActivity activity = open(server);
            ListView captions = activity.findViewById(R.id.caption_list_view);
            assertEquals("We learn.", text(captions.getAdapter().getView(1, null, captions), R.id.caption));
            assertEquals("Listening", text(activity.getWindow().getDecorView(), R.id.talk_title_tv));
            assertEquals("Ada Lovelace", text(activity.getWindow().getDecorView(), R.id.talk_presenter_tv));
            assertEquals("Writer", text(activity.getWindow().getDecorView(), R.id.about_presenter_container_tv));
            VideoView video = activity.findViewById(R.id.talk_video_view);
            // Playback starts on its own once the talk has loaded.
            assertTrue(video.isPlaying());

            // Tapping caption 1 seeks the video to its start, near 3000 ms, and toasts its
            // translation.
            captions.performItemClick(captions.getChildAt(1), 1, 1);
            assertTrue(video.getCurrentPosition() >= 3000 && video.getCurrentPosition() < 3100);
            assertEquals("Chúng ta học.", ShadowToast.getTextOfLatestToast());
            // Tapping caption 0 seeks back; after 3500 ms of play the position is past 3000 ms,
            // where caption 1 begins, so row 1 is checked.
            captions.performItemClick(captions.getChildAt(0), 0, 0);
            ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
            assertEquals("the spoken caption is checked", 1, captions.getCheckedItemPosition());
        }
    }

    @Test
    public void theOptionsBookmarkSaveForOfflineAndDeleteTheTalk() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            TalkActivity activity = open(server);
            // After a bookmark, the sheet hides the bookmark row and shows the un-bookmark row.
            option(activity, R.id.bookmarks);
            assertEquals(1, store.getBookmarkedThumbs().size());
            assertFalse(offered(activity, R.id.bookmarks));
            assertTrue(offered(activity, R.id.un_bookmarks));

            // Saving starts the download; the reopened sheet is kept so its cancel row can be
            // tapped afterwards.
            option(activity, R.id.save_for_offline);
            Dialog sheet = sheet(activity).getDialog();
            // The download runs off the main thread, so the test polls until the talk record
            // appears.
            TestTalks.waitFor(() -> store.getTalkByShortUrl(server.url("/talks/1.html")) != null);
            sheet.findViewById(R.id.cancel_downloading).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("cancelling an ended download does nothing",
                    activity.getString(R.string.saved_for_offline), ShadowToast.getTextOfLatestToast());
            Talk stored = store.getTalkByShortUrl(server.url("/talks/1.html"));
            // The stored talk points at a media file that exists, and bookmarking it earlier does
            // not stop it being listed as downloaded.
            assertEquals(2, stored.getDownloadedVideo());
            assertTrue(MediaUtils.fileExists(stored.getDownloadedVideoUrl()));
            assertEquals(1, store.getDownloadedThumbs().size());
            assertEquals("still bookmarked", 1, store.getBookmarkedThumbs().size());
            assertFalse(offered(activity, R.id.save_for_offline));

            // Deleting removes both the record and the media file, and the sheet offers saving
            // again.
            option(activity, R.id.delete_offline_content);
            assertNull(store.getTalkByShortUrl(server.url("/talks/1.html")));
            assertFalse(MediaUtils.fileExists(stored.getDownloadedVideoUrl()));
            assertEquals(0, store.getDownloadedThumbs().size());
            assertTrue(offered(activity, R.id.save_for_offline));

            // The web option opens the talk's short URL, recorded on the application shadow.
            option(activity, R.id.viewOnWeb);
            assertEquals(server.url("/talks/1.html"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void theScriptShowsBothTextsAndOffersTheFullVersion() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            TalkActivity activity = open(server);
            option(activity, R.id.viewscript);
            // The script fragment, tagged "script", shows each sentence followed by a newline; the
            // toggle switches it to the translation.
            View script = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("script")).getView();
            assertEquals("We listen.\nWe learn.\n", text(script, R.id.contentView));
            script.findViewById(R.id.toggleBt).performClick();
            assertEquals("Chúng ta nghe.\nChúng ta học.\n", text(script, R.id.contentView));
            ShadowLooper.idleMainLooper();

            // The full-version button asks first; confirming opens the store page of a different
            // package, not this app's.
            script.findViewById(R.id.all_script_bt).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("https://play.google.com/store/apps/details?id=com.example.pro",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void textSizeAndReadingModeRestyleTheCaptionsAndTheInfo() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            TalkActivity activity = open(server);
            ListView captions = activity.findViewById(R.id.caption_list_view);
            // Text sizes are read in pixels, so the expected sp values are scaled by this factor.
            float density = activity.getResources().getDisplayMetrics().scaledDensity;

            // Caption size progress 10 gives 24 sp captions.
            shadowOf(activity).clickMenuItem(R.id.action_caption_size);
            ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.your_dialog_seekbar)).setProgress(10);
            TextView caption = captions.getAdapter().getView(0, null, captions).findViewById(R.id.caption);
            assertEquals(24 * density, caption.getTextSize(), 0.01);

            // Info text progress 0 gives a 10 sp title and leaves the captions at 24 sp.
            shadowOf(activity).clickMenuItem(R.id.action_text_size);
            ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.your_dialog_seekbar)).setProgress(0);
            TextView title = activity.findViewById(R.id.talk_title_tv);
            assertEquals(10 * density, title.getTextSize(), 0.01);
            assertEquals(24 * density, caption.getTextSize(), 0.01);

            // Reading mode darkens the info background and lightens the caption text.
            shadowOf(activity).clickMenuItem(R.id.action_reading_mode);
            assertEquals(activity.getColor(R.color.blue_gray_90),
                    ((ColorDrawable) activity.findViewById(R.id.info_fragment_rootview).getBackground()).getColor());
            // A new caption view is built so it picks up the reading-mode color.
            caption = captions.getAdapter().getView(0, null, captions).findViewById(R.id.caption);
            assertEquals(activity.getColor(R.color.white_smoke), caption.getCurrentTextColor());
        }
    }

    @Test
    public void bothListeningModesStartWithTheTalkAndItsSentences() throws Exception {
        try (LoopbackServer server = new LoopbackServer().talkSource()) {
            TalkActivity activity = open(server);
            // Active listening gets both sentence lists and the talk, with talk id 1 as loaded.
            shadowOf(activity).clickMenuItem(R.id.action_active_listening);
            Intent active = shadowOf(activity).getNextStartedActivity();
            assertEquals(ActiveListeningActivity.class.getName(), active.getComponent().getClassName());
            ArrayList<Sentence> english = active.getParcelableArrayListExtra("extra_eng_subtitle");
            ArrayList<Sentence> translated = active.getParcelableArrayListExtra("extra_tra_subtitle");
            assertEquals("We learn.", english.get(1).getText());
            // The second English sentence ends at 6000 ms.
            assertEquals(6000L, (long) english.get(1).getEnd());
            assertEquals("Chúng ta học.", translated.get(1).getText());
            assertEquals(1, ((Talk) active.getParcelableExtra("extra_talk")).getTalkId());

            // Repeat listening gets the same two English sentences.
            shadowOf(activity).clickMenuItem(R.id.action_repeat_listening);
            Intent repeat = shadowOf(activity).getNextStartedActivity();
            assertEquals(RepeatListeningActivity.class.getName(), repeat.getComponent().getClassName());
            assertEquals(2, repeat.getParcelableArrayListExtra("extra_eng_subtitle").size());
        }
    }
}
