/*
 * Tests RepeatListeningActivity, which plays each sentence of a talk a stored number of times,
 * then moves to the next and wraps from the last to the first. Time is Robolectric's main-looper
 * clock, advanced by idle. The status line reads "#sentence / total (play / repeats)" and is
 * checked after each step. open writes the repeat count to default shared preferences before the
 * activity is built. click idles the looper after every tap so a second tap is not dropped. Later
 * tests cover speed and break dialogs, leaving while playing, bad intents and downloading the
 * media from a LoopbackServer.
 */
package com.evterel.tedlang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import com.evterel.tedlang.LoopbackServer;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.TestTalks;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.NotificationHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RepeatListeningActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<RepeatListeningActivity> open(Talk talk, int sentences, int repeats) {
        // Must be written before setup because the activity reads "repeat_time" while it is
        // created; with 9 stored, the counter shows 9 at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("repeat_time", repeats).apply();
        return Robolectric.buildActivity(RepeatListeningActivity.class,
                TestTalks.intent(app, RepeatListeningActivity.class, talk, sentences)).setup();
    }

    /** Advances the clock; playback starts 1000 ms after the media is prepared. */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Bound buttons ignore a second click until the main looper has run. */
    private static void click(RepeatListeningActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String status(RepeatListeningActivity activity) {
        return activity.statusTextView.getText().toString();
    }

    @Test
    public void playsEachSentenceTheStoredNumberOfTimesThenTheNextAndWrapsAround() throws Exception {
        // Two sentences, two plays each, so the order is #1 twice, #2 twice, then back to #1.
        RepeatListeningActivity activity = open(TestTalks.localTalk(), 2, 2).get();
        // Each 1500 ms sentence starts at 1000, 2500, 4000, 5500, 7000 ms: checked mid-play.
        String[] expected = {"#1 / 2 (1 / 2)", "#1 / 2 (2 / 2)", "#2 / 2 (1 / 2)", "#2 / 2 (2 / 2)", "#1 / 2 (1 / 2)"};
        // The 250 ms offset puts the checks at 1750, 3250, 4750, 6250 and 7750 ms, 750 ms into
        // each play, so none lands on a boundary between plays.
        idle(250);
        for (String text : expected) {
            idle(1500);
            assertEquals(text, status(activity));
        }
    }

    @Test
    public void plusAndMinusChangeAndStoreTheCountWithinOneToTen() throws Exception {
        // The count starts at 9. Two plus taps give 10, the upper bound. Ten minus taps reach 1
        // after nine, and the tenth is held there. Each change updates the status total and the
        // stored preference.
        RepeatListeningActivity activity = open(TestTalks.localTalk(), 5, 9).get();
        assertEquals("9", activity.repeatCountTv.getText().toString());
        click(activity, R.id.increaseRepeatBt);
        click(activity, R.id.increaseRepeatBt);
        assertEquals("10", activity.repeatCountTv.getText().toString());
        assertEquals("#1 / 5 (1 / 10)", status(activity));
        assertEquals(10, AppPrefs.getRepeatTime(app));

        for (int i = 0; i < 10; i++) {
            click(activity, R.id.decreaseRepeatBt);
        }
        assertEquals("1", activity.repeatCountTv.getText().toString());
        assertEquals("#1 / 5 (1 / 1)", status(activity));
        assertEquals(1, AppPrefs.getRepeatTime(app));
    }

    @Test
    public void previousNextAndATappedRowMoveToThatSentence() throws Exception {
        RepeatListeningActivity activity = open(TestTalks.localTalk(), 5, 3).get();
        // Waits out the 1000 ms delay so playback is running before the taps.
        idle(1000);
        click(activity, R.id.next_btn_iv);
        assertEquals("#2 / 5 (1 / 3)", status(activity));
        click(activity, R.id.prev_btn_iv);
        // From #2, the first tap goes back to #1 and the second finds no earlier sentence and
        // stays.
        click(activity, R.id.prev_btn_iv);
        assertEquals("first sentence has no previous", "#1 / 5 (1 / 3)", status(activity));

        // Position 4 is the fifth row; playing restarts at its first play, and two seconds later
        // it is on its second play.
        activity.listView.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();
        assertEquals("#5 / 5 (1 / 3)", status(activity));
        idle(2000);
        assertEquals("#5 / 5 (2 / 3)", status(activity));
        // Next from the last of five wraps to #1, and the list's checked row follows to position
        // 0.
        click(activity, R.id.next_btn_iv);
        assertEquals("next after the last wraps to the first", "#1 / 5 (1 / 3)", status(activity));
        assertEquals(0, activity.listView.getCheckedItemPosition());
    }

    @Test
    public void theSpeedAndBreakTimeDialogsSetHowLongEachPlayAndGapLast() throws Exception {
        RepeatListeningActivity activity = open(TestTalks.localTalk(), 5, 3).get();
        idle(1000);
        // Item 5 of the speed list is the 2.0x choice, as the label check shows.
        click(activity, R.id.playSpeedTv);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("2.0x", activity.playSpeedTv.getText().toString());
        click(activity, R.id.next_btn_iv);
        // At double speed a 1500 ms sentence lasts 750 ms, so the checks at 500 ms and 1100 ms
        // fall on either side of the end of the first play.
        idle(500);
        assertEquals("#2 / 5 (1 / 3)", status(activity));
        idle(600);
        assertEquals("a 1500 ms sentence takes 750 ms at 2x", "#2 / 5 (2 / 3)", status(activity));

        shadowOf(activity).clickMenuItem(R.id.internal_time);
        SeekBar seconds = ShadowDialog.getLatestDialog().findViewById(R.id.your_dialog_seekbar);
        seconds.setProgress(3);
        // setProgress does not call onStopTrackingTouch, so the test calls it by hand to set the 3
        // second break.
        shadowOf(seconds).getOnSeekBarChangeListener().onStopTrackingTouch(seconds);
        click(activity, R.id.next_btn_iv);
        // At 2000 ms the 750 ms play is over and the break is running, so the count is still 1.
        // The break ends at 3750 ms, so by 4500 ms the second play has begun.
        idle(2000);
        assertEquals("#3 / 5 (1 / 3)", status(activity));
        idle(2500);
        assertEquals("replays after 750 ms and a 3 s break", "#3 / 5 (2 / 3)", status(activity));
        // The play tap lands 500 ms into the next break. 3100 ms later the count has moved on
        // exactly one play.
        idle(500);
        click(activity, R.id.play_pause_btn_iv);
        idle(3100);
        assertEquals("play during the break keeps one repeat loop", "#3 / 5 (3 / 3)", status(activity));
    }

    @Test
    public void leavingWhilePlayingPostsTheNotificationUnlessBackgroundPlayIsOff() throws Exception {
        ActivityController<RepeatListeningActivity> controller = open(TestTalks.localTalk(), 5, 3);
        // Pausing 1500 ms in, while a sentence plays, posts the notification under
        // NotificationHelper.notificationId. Playback keeps running, and resuming removes the
        // notification.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        idle(1500);
        controller.pause();
        assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.notificationId));
        idle(1500);
        assertEquals("keeps playing in the background", "#1 / 5 (2 / 3)", status(controller.get()));
        controller.resume();
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.notificationId));

        // With background audio off before a new activity is built, its switch starts unchecked.
        // Pausing then posts nothing, and the count stays at 1 of 3 even after 5000 ms.
        AppPrefs.setBackgroundAudio(app, false);
        controller = open(TestTalks.localTalk(), 5, 3);
        assertFalse("the setting turns background play off", controller.get().runningBackgroundBtn.isChecked());
        idle(1500);
        controller.pause();
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.notificationId));
        idle(5000);
        assertEquals("paused when left", "#1 / 5 (1 / 3)", status(controller.get()));
    }

    @Test
    public void aMissingTalkSentencesOrMediaShowAnErrorAndClose() throws Exception {
        // Both intents fail during setup: one has no talk, the other an empty English sentence
        // list. Resetting ShadowToast first makes the latest toast belong to the intent under
        // test.
        Intent noTalk = TestTalks.intent(app, RepeatListeningActivity.class, null, 5);
        Intent noSentences = TestTalks.intent(app, RepeatListeningActivity.class, TestTalks.localTalk(), 5);
        noSentences.putExtra("extra_eng_subtitle", new ArrayList<>());
        for (Intent intent : new Intent[]{noTalk, noSentences}) {
            ShadowToast.reset();
            assertTrue(Robolectric.buildActivity(RepeatListeningActivity.class, intent).setup().get().isFinishing());
            assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        }

        try (LoopbackServer server = new LoopbackServer()) {
            // A path the server never got fails the download, which is reported as no connection
            // before the activity finishes.
            RepeatListeningActivity missing = open(TestTalks.talk(server.url("/media/missing.mp4")), 5, 3).get();
            TestTalks.waitFor(missing::isFinishing);
            assertTrue(missing.isFinishing());
            assertEquals(missing.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void downloadsTheMediaStoresTheTalkAndPlaysIt() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            Talk talk = TestTalks.talk(server.put("/media/talk7.mp4", new byte[20000]));
            RepeatListeningActivity activity = open(talk, 5, 3).get();
            // The download runs off the main thread, so the test polls until the progress dialog
            // closes.
            TestTalks.waitFor(() -> !activity.progressDialog.isShowing());

            Talk stored = new TalkRepository(new TalkDbHelper(app)).getTalkById(7);
            assertEquals(2, stored.getDownloadedVideo());
            assertTrue(MediaUtils.fileExists(stored.getDownloadedVideoUrl()));
            // Playback starts 1000 ms after preparing and a sentence lasts 1500 ms, so at 3250 ms
            // the second play has begun.
            idle(3250);
            assertEquals("#1 / 5 (2 / 3)", status(activity));
        }
    }
}
