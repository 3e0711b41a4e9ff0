/*
 * Tests the dictation screen for a single sentence: opening it from the grid of
 * ActiveListeningActivity, and rebuilding the sentence by tapping its words, which stores progress
 * and marks the grid cell finished. It also covers the player's start, pause at the sentence end,
 * replay and speed, and the lock on later pages for users without premium. Fixtures come from
 * TestTalks: fifteen sentences two seconds apart with an 11-second intro.
 */
package com.evterel.tedlang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evterel.tedlang.TestTalks;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Talk;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActiveDetailListeningActivityTest {

    /**
     * Uses the same database as the screens, so progress saved by the activity can be checked
     * here.
     */
    private final TalkRepository store = new TalkRepository(new TalkDbHelper(RuntimeEnvironment.getApplication()));

    private static Intent dictationIntent(int position) throws Exception {
        // Fifteen zeros mean no sentence is finished yet.
        Talk talk = TestTalks.talkInProgress("000000000000000");
        // The intro is added to each sentence's start when playing, as the player test's 13000 ms
        // start shows.
        talk.setIntroductionDuration(11000);
        Intent intent = TestTalks.intent(RuntimeEnvironment.getApplication(), ActiveDetailListeningActivity.class, talk, 15);
        // extra_position is zero-based, so 1 opens sentence 2.
        intent.putExtra("extra_position", position);
        return intent;
    }

    private static String text(ActiveDetailListeningActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tappingTheWordsInOrderRevealsTheSentenceAndTheGridShowsItFinished() throws Exception {
        Talk talk = TestTalks.talkInProgress("000000000000000");
        store.saveTalk(talk);
        ActivityController<ActiveListeningActivity> grid = Robolectric.buildActivity(ActiveListeningActivity.class,
                TestTalks.intent(RuntimeEnvironment.getApplication(), ActiveListeningActivity.class, talk, 15)).setup();
        GridView gridView = grid.get().gridView;
        // Cell 2 is sentence 3. The click starts the detail screen, whose intent is reused below.
        gridView.performItemClick(gridView.getChildAt(2), 2, 2);
        Intent opened = shadowOf(grid.get()).getNextStartedActivity();
        // The grid is stopped, as it would be behind the detail screen, and restarted later to
        // pick up the saved progress.
        grid.pause().stop();

        ActivityController<ActiveDetailListeningActivity> controller =
                Robolectric.buildActivity(ActiveDetailListeningActivity.class, opened).setup();
        ActiveDetailListeningActivity activity = controller.get();
        assertEquals("#3 / 15", text(activity, R.id.current_caption_status));
        // Each letter or digit becomes a star and the spaces stay, so English, sentence and 3.
        // give 7, 8 and 2 stars.
        assertEquals("******* ******** **", text(activity, R.id.eng_sentence_tv));
        assertEquals("Translated sentence 3.", text(activity, R.id.trans_sentence_tv));

        ViewGroup words = activity.findViewById(R.id.flow_layout_list);
        // The sentence splits into four word buttons, with the final period as a word of its own.
        assertEquals(4, words.getChildCount());
        // Taps the words in sentence order. Each word appears once, so one pass of the inner loop
        // finds its button.
        for (String word : new String[]{"English", "sentence", "3", "."}) {
            for (int i = 0; i < words.getChildCount(); i++) {
                TextView button = (TextView) words.getChildAt(i);
                if (button.getText().toString().equals(word)) {
                    button.performClick();
                }
            }
        }
        assertEquals("English sentence 3.", text(activity, R.id.eng_sentence_tv));
        // Only the third flag turns to 1, and it is already in the database once the sentence is
        // complete.
        assertEquals("001000000000000", store.getTalkById(7).getProgressBits());

        controller.pause().stop().destroy();
        // Restarting the grid makes it reread progress, and a fresh cell for position 2 then shows
        // the finished mark.
        grid.restart().resume();
        View cell = gridView.getAdapter().getView(2, null, gridView);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.sentence_finish_iv).getVisibility());
    }

    @Test
    public void playPauseAndTheSpeedDialogDriveThePlayer() throws Exception {
        ActiveDetailListeningActivity activity =
                Robolectric.buildActivity(ActiveDetailListeningActivity.class, dictationIntent(1)).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.mVideoView.isPlaying());
        long position = activity.mVideoView.getCurrentPosition();
        // Sentence 2 starts at 2000 ms plus the 11000 ms intro, so playback begins near 13000 ms.
        assertTrue("plays from sentence 2's start, offset by the talk's intro", position >= 13000 && position < 13500);

        // The sentence lasts 1500 ms, so two seconds carry it past its end at about 14500 ms.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertFalse("paused at the sentence's end", activity.mVideoView.isPlaying());

        activity.findViewById(R.id.play_pause_btn_iv).performClick();
        assertTrue(activity.mVideoView.isPlaying());
        position = activity.mVideoView.getCurrentPosition();
        // The narrower range shows that playback jumped back to the start rather than continuing.
        assertTrue("replays the sentence from its start", position >= 13000 && position < 13100);

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.playSpeedTv).performClick();
        // Item 4 of the speed list is 1.5x, so one second of looper time moves the position by
        // 1500 ms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        assertEquals("1.5x", text(activity, R.id.playSpeedTv));
        position = activity.mVideoView.getCurrentPosition();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(position + 1500, activity.mVideoView.getCurrentPosition());
    }

    @Test
    public void pagesFromThirteenOnAreLockedUnlessPremium() throws Exception {
        ActiveDetailListeningActivity activity =
                Robolectric.buildActivity(ActiveDetailListeningActivity.class, dictationIntent(11)).setup().get();
        ShadowLooper.idleMainLooper();
        // Page 12 is sentence 13, the first locked page for a user without premium.
        activity.viewPager.setCurrentItem(12);
        assertEquals("#13 / 15", text(activity, R.id.current_caption_status));
        assertEquals("# 13", text(activity, R.id.lock_sentence_header));
        // The locked page uses a different layout: no sentence text, the play button hidden and no
        // playback.
        assertNull(activity.findViewById(R.id.eng_sentence_tv));
        assertEquals(View.GONE, activity.playPauseBtnIv.getVisibility());
        assertFalse(activity.mVideoView.isPlaying());

        // Sets is_premium in the default preferences before a new activity is built, so the
        // unlocked page is checked on a fresh screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("is_premium", true).apply();
        ActiveDetailListeningActivity premium =
                Robolectric.buildActivity(ActiveDetailListeningActivity.class, dictationIntent(11)).setup().get();
        premium.viewPager.setCurrentItem(12);
        assertNotNull(premium.findViewById(R.id.eng_sentence_tv));
        assertNull(premium.findViewById(R.id.lock_sentence_header));
    }
}
