/*
 * Robolectric tests for ActiveListeningActivity, which shows a grid with one cell per sentence of
 * a talk opened for 15 sentences. Two tests serve the media from a LoopbackServer and wait for the
 * background download. They then check either the talk record the activity stored or, when the
 * file is missing, a toast and the screen closing. The other tests use a local talk and tap grid
 * cells or the reset menu item. A shared TalkRepository lets a test seed a talk before opening it
 * and read back what the activity saved under talk id 7.
 */
package com.evterel.tedlang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evterel.tedlang.LoopbackServer;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.TestTalks;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Talk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveListeningActivityTest {

    /**
     * Built on the same application context the activity runs in, so records saved here are the
     * ones the activity reads, and the other way round.
     */
    private final TalkRepository store = new TalkRepository(new TalkDbHelper(RuntimeEnvironment.getApplication()));

    /**
     * setup() runs create, start and resume, so the grid is filled before a test reads it; the 15
     * is the sentence count carried in the intent.
     */
    private ActivityController<ActiveListeningActivity> open(Talk talk) {
        return Robolectric.buildActivity(ActiveListeningActivity.class,
                TestTalks.intent(RuntimeEnvironment.getApplication(), ActiveListeningActivity.class, talk, 15)).setup();
    }

    /**
     * Passing no convertView makes the adapter bind a fresh cell each call, so a later call shows
     * the adapter's current data rather than a stale view.
     */
    private static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void downloadsTheMediaStoresTheTalkAndShowsOneCellASentence() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The server answers the media path with 20000 zero bytes, enough for a file to be
            // written and found later.
            ActiveListeningActivity activity = open(TestTalks.talk(server.put("/media/talk7.mp4", new byte[20000]))).get();
            // The download runs off the main thread, so the test polls until the progress dialog
            // closes, which marks its end.
            TestTalks.waitFor(() -> !activity.progressDialog.isShowing());

            Talk stored = store.getTalkById(7);
            assertEquals(2, stored.getDownloadedVideo());
            assertEquals(1, stored.getIsDictationCreate());
            // Fifteen zeros, one mark per sentence, none finished yet.
            assertEquals("000000000000000", stored.getProgressBits());
            assertTrue(MediaUtils.fileExists(stored.getDownloadedVideoUrl()));
            assertEquals(View.GONE, activity.mProgressBar.getVisibility());

            GridView grid = activity.gridView;
            assertEquals(15, grid.getAdapter().getCount());
            assertEquals("1", ((TextView) cell(grid, 0).findViewById(R.id.sentence_number_tv)).getText().toString());
            // Cell 11 shows a blank lock label and cell 12 shows LOCKED, so of the 15 sentences
            // only the first twelve are open.
            assertEquals(" ", ((TextView) cell(grid, 11).findViewById(R.id.sentence_lock_tv)).getText().toString());
            assertEquals("LOCKED", ((TextView) cell(grid, 12).findViewById(R.id.sentence_lock_tv)).getText().toString());
        }
    }

    @Test
    public void aFailedDownloadSaysNoConnectionAndCloses() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The path was never put on the server, so the request fails and the activity must
            // toast and finish.
            ActiveListeningActivity activity = open(TestTalks.talk(server.url("/media/missing.mp4"))).get();
            TestTalks.waitFor(activity::isFinishing);
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aLockedCellOffersTheFullVersionAndAnOpenCellStartsDictationThere() throws Exception {
        ActiveListeningActivity activity = open(TestTalks.localTalk()).get();
        GridView grid = activity.gridView;

        // Position 12 is locked, so the tap opens the full-version dialog instead of starting
        // dictation.
        grid.performItemClick(cell(grid, 12), 12, 12);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.all_script_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the button click run before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // Position 2 is open, so the tap starts the detail screen with that position and the talk
        // as extras.
        grid.performItemClick(cell(grid, 2), 2, 2);
        Intent dictation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActiveDetailListeningActivity.class.getName(), dictation.getComponent().getClassName());
        assertEquals(2, dictation.getIntExtra("extra_position", -1));
        assertNotNull(dictation.getParcelableExtra("extra_talk"));
    }

    @Test
    public void resetClearsTheFinishedMarksAndStoresThem() throws Exception {
        // Saved before opening, so the reset has a stored record to overwrite; the bits mark
        // sentences 0 and 1 finished, which makes cell 1 show its finish mark.
        Talk talk = TestTalks.talkInProgress("110000000000000");
        store.saveTalk(talk);
        ActiveListeningActivity activity = open(talk).get();
        GridView grid = activity.gridView;
        assertEquals(View.VISIBLE, cell(grid, 1).findViewById(R.id.sentence_finish_iv).getVisibility());

        // Reset writes fifteen zeros to the store; the new cell built afterwards shows the cleared
        // mark.
        shadowOf(activity).clickMenuItem(R.id.action_reset);
        assertEquals("000000000000000", store.getTalkById(7).getProgressBits());
        assertEquals(View.INVISIBLE, cell(grid, 1).findViewById(R.id.sentence_finish_iv).getVisibility());
    }
}
