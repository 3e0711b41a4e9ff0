/*
 * Plays a talk's audio one subtitle sentence at a time. Each sentence repeats a chosen number of
 * times, then playback moves to the next sentence, and after the last one it wraps to the first.
 * onCreate reads the talk and its English and translated sentences from the intent, then either
 * reuses a cached media file or downloads one. It also builds the caption list and wires the
 * listeners; playback itself starts from the player's prepared callback. A single main-thread
 * Handler drives the loop: scheduleSegment posts pauseRunnable at the sentence end and
 * advanceRunnable after an extra break, and advanceRunnable seeks, restarts and reschedules.
 * currentIndex, currentRepeat and repeatCount are shared by the runnables, buttons and list, so
 * each control removes pending callbacks before posting new ones.
 */
package com.evterel.tedlang.ui.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.AudioPlayer;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.evterel.tedlang.AppConstants;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.ui.DialogHelper;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.FileDownloadTask;
import com.evterel.tedlang.utils.NotificationHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the list click listener so that tapping a caption row jumps to that sentence and
 * starts looping it.
 */
public class RepeatListeningActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Matches a literal line break, so each break in a subtitle is replaced by a space and a
     * caption reads as one line.
     */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\n", Pattern.LITERAL);

    protected Toolbar toolbar;

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.current_timeTv)
    TextView mCurrentTime;
    @BindView(R.id.durationTv)
    TextView mDuration;
    @BindView(R.id.progressSb)
    SeekBar mProgressSb;

    private AudioPlayer audioPlayer;
    private InterstitialAd popupAd;
    /**
     * Starts false and becomes true in onCreate when AppPrefs reports a premium user, which skips
     * all ad setup.
     */
    boolean adsRemoved = false;
    /**
     * Lets the first interstitial that finishes loading show itself once. It is cleared after that
     * show, or when the download dialog is dismissed.
     */
    boolean popupAllowed = true;
    /**
     * Counts pauses and speed taps for countPlayAndMaybeAd; adInterval is the spacing between
     * popup ads.
     */
    private int playCount = 0;
    private int adInterval = 7;

    private AdRequest adRequest;
    private AdView adView;
    /**
     * Set by the banner's load listener and checked by showBannerIfReady before the banner is made
     * visible.
     */
    private boolean adLoaded;

    private AnimationDrawable lightHouseAnimation;

    @BindView(R.id.statusTextView)
    TextView statusTextView;
    @BindView(R.id.playSpeedTv)
    TextView playSpeedTv;

    @BindView(R.id.running_background_btn)
    SwitchCompat runningBackgroundBtn;
    @BindView(R.id.repeatCountTv)
    TextView repeatCountTv;

    CaptionAdapter captionAdapter;
    /**
     * Holds one row per sentence, up to subtitleCount, with the same index as engSentences.
     */
    ArrayList<CaptionItem> captions = new ArrayList<>(200);

    AlertDialog speedDialog;

    @BindView(R.id.play_pause_btn_iv)
    ImageView play_pause_btn_iv;

    Handler handler = new Handler();

    int repeatCount = 5; // Overwritten from preferences in onCreate.
    /**
     * The 1-based pass number of the current sentence. advanceRunnable increments it after each
     * start and moves on once it exceeds repeatCount. With repeatCount 5, the passes run at 1
     * through 5, the counter reaches 6, and the next advance selects the following sentence.
     */
    int currentRepeat = 1;
    int currentIndex = 0;

    ArrayList<Sentence> engSentences;
    ArrayList<Sentence> translatedSentences;

    /**
     * The number of caption rows. sentenceTotal stays -1 until onCreate copies subtitleCount into
     * it after building the captions.
     */
    int subtitleCount;
    int sentenceTotal = -1;

    /**
     * Index into AppConstants.PLAYBACK_SPEEDS and PLAYBACK_SPEED_LABELS, used for both the player
     * speed and the scheduled delays.
     */
    int speedIndex = 2;
    boolean backgroundPlay = true;
    /**
     * A break added after each pass: the player pauses at the sentence end, and the next pass
     * starts this many milliseconds later.
     */
    long sleepTimerMillis = 0;
    private TalkRepository talkRepository;
    Talk talk;
    Notification notification;
    public ProgressDialog progressDialog;

    /**
     * Shows the position inside the current sentence and reposts itself every 50 ms until removed.
     * For example, player position 16500, sentence start 12000 and introduction 3000 give 1500 ms.
     * When the index is out of range it resets the index to 0 and stops rescheduling.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (currentIndex < 0 || currentIndex >= engSentences.size()) {
                currentIndex = 0;
                return;
            }
            Long currentPos = audioPlayer.getCurrentPosition() - engSentences.get(currentIndex).getStart() - talk.getIntroductionDuration();
            mProgressSb.setProgress(currentPos.intValue());
            mCurrentTime.setText(MediaUtils.formatShortDuration(currentPos.intValue()));
            handler.postDelayed(this, 50L);
        }
    };

    /**
     * Posted by scheduleSegment at the sentence end, so the audio stays silent while the break
     * runs.
     */
    Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            audioPlayer.pause();
        }
    };

    /**
     * Runs one pass of the current sentence. It removes progressUpdater first because the position
     * is about to jump.
     */
    Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(progressUpdater);
            // Moves on only after the last pass of this sentence; from the last sentence it wraps
            // to the first.
            if (currentRepeat > repeatCount) {
                if (currentIndex >= sentenceTotal - 1) {
                    seekToSentence(0);
                } else {
                    seekToSentence(currentIndex + 1);
                }
                // Scrolls the list so the current row sits 200 px from the top, animated over 300
                // ms.
                listView.smoothScrollToPositionFromTop(currentIndex, 200, 300);
            }
            updateStatusText();

            if (currentIndex < 0 || currentIndex >= engSentences.size()) {
                currentIndex = 0;
            } else {
                // Schedules the pause and the next advance from the position the player actually
                // reports after seeking.
                audioPlayer.seekTo(toTalkPosition(engSentences.get(currentIndex).getStart()));
                audioPlayer.start();
                scheduleSegment(audioPlayer.getCurrentPosition(), toTalkPosition(engSentences.get(currentIndex).getEnd()));
            }


            // Restarts the progress display that was removed at the top of this runnable.
            handler.post(progressUpdater);
            // Increments after scheduling, so the status text shown above carries the number of
            // the pass now playing.
            currentRepeat++;
        }
    };

    @OnClick(R.id.prev_btn_iv)
    public void previousBtClicked(View view) {
        playPrevious();
    }

    private void playPrevious() {
        // Does nothing on the first sentence.
        int newPos = currentIndex - 1;
        if (newPos < 0 || newPos >= subtitleCount) {
            return;
        }
        // Cancels the old sentence's pending pause and advance; otherwise they would fire against
        // the new sentence.
        handler.removeCallbacks(advanceRunnable);
        handler.removeCallbacks(pauseRunnable);
        seekToSentence(newPos);
        audioPlayer.seekTo(toTalkPosition(engSentences.get(currentIndex).getStart()));
        // seekToSentence has reset currentRepeat to 1, so this advance plays the new sentence as
        // its first pass right away.
        handler.post(advanceRunnable);
    }

    @OnClick(R.id.next_btn_iv)
    public void nextBtClicked(View view) {
        playNext();
    }

    /**
     * Subtitle times are relative to the talk; the player position adds the talk's introduction
     * duration as an offset, e.g. start 12000 with offset 3000 seeks to 15000.
     */
    private long toTalkPosition(long pos) {
        return pos + talk.getIntroductionDuration();
    }

    /**
     * Divides the remaining length by the speed, because faster playback reaches the end sooner.
     * For example, 4000 ms at speed 2.0 becomes 2000 ms, so with a 3000 ms break the pause fires
     * at 2000 and the next pass at 5000. The compound assignment narrows the result back to whole
     * milliseconds.
     */
    private void scheduleSegment(long segmentStart, long segmentEnd) {
        long segmentLength = segmentEnd - segmentStart;
        segmentLength /= AppConstants.PLAYBACK_SPEEDS[speedIndex];
        handler.postDelayed(pauseRunnable, segmentLength);
        handler.postDelayed(advanceRunnable, segmentLength + sleepTimerMillis);
    }

    private void onSpeedSelected(int index) {
    }

    private void setupListeners() {

        updateStatusText();

        // Waits one second after preparation and starts from sentence 0 only if nothing is playing
        // yet. startPlayback's seekToSentence then replaces the full-duration max with the first
        // sentence's length.
        audioPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!audioPlayer.isPlaying()) {
                            mProgressSb.setMax((int) audioPlayer.getDuration());
                            startPlayback();
                        }
                    }
                }, 1000);
            }
        });

        mProgressSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mCurrentTime.setText(MediaUtils.formatShortDuration(progress));
            }

            // Stops all callbacks and pauses while the user drags, so the loop can't advance or
            // pause mid-drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopCallbacks();
                audioPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bar's progress is relative to the sentence, so the sentence start and
                // introduction offset are added to get the player position.
                audioPlayer.seekTo(seekBar.getProgress() + toTalkPosition(engSentences.get(currentIndex).getStart()));
                resumePlayback();
                handler.post(progressUpdater);
            }
        });

        runningBackgroundBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Kept only in memory; onCreate loads the stored value from AppPrefs, and onPause
                // reads this field.
                backgroundPlay = isChecked;
            }
        });


        // The adapter wraps the same captions list, so highlight changes followed by
        // notifyDataSetChanged appear in the rows.
        captionAdapter = new CaptionAdapter(this, captions);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(captionAdapter);
        listView.setOnItemClickListener(this);
    }

    private void initRepository() {
        TalkDbHelper talkDbHelper = new TalkDbHelper(this);
        talkRepository = new TalkRepository(talkDbHelper);
    }

    /**
     * Removes every loop runnable; it is called before any manual seek, pause or teardown.
     */
    private void stopCallbacks() {
        handler.removeCallbacks(advanceRunnable);
        handler.removeCallbacks(pauseRunnable);
        handler.removeCallbacks(progressUpdater);
    }

    private void playNext() {
        handler.removeCallbacks(advanceRunnable);
        handler.removeCallbacks(pauseRunnable);
        // Past the last caption, seekToSentence falls back to index 0, so Next wraps to the first
        // sentence.
        seekToSentence(currentIndex + 1);
        if (currentIndex < sentenceTotal) {
            audioPlayer.seekTo(toTalkPosition(engSentences.get(currentIndex).getStart()));
        }
        handler.post(advanceRunnable);
    }

    /**
     * Shows a non-cancelable horizontal progress dialog and runs FileDownloadTask into the cache
     * directory. Cancellation closes the activity, progress updates the bar, and completion hands
     * the file to the player.
     */
    public void downloadMedia(String url) {
        Log.d("RepeatListening", "downloadVideoforReapeat");
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (adsRemoved) {
            progressDialog.setMessage("Loading data...\nIt will take a long time. Please wait..");
        } else {
            progressDialog.setMessage("Loading data...\nIt will take a long time. Ads will be showed during loading time. Please enjoy it!");
        }

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops a later-loading interstitial from opening itself once the download dialog
                // has gone.
                popupAllowed = false;
            }
        });

        progressDialog.setMax(100);

        if (progressDialog.isShowing()) {
            progressDialog.hide();
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        final FileDownloadTask fileDownloadTask = new FileDownloadTask(this, getCacheDir().getPath(),
                new FileDownloadTask.DownloadListener() {
                    @Override
                    public void onDownloadCancelled() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        finish();
                        Toast.makeText(RepeatListeningActivity.this, getResources().getString(R.string.download_is_canceled), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDownloadProgress(int percent) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setProgress(percent);
                        }
                        // Shows an interstitial at each reported multiple of 30, such as 0, 30, 60
                        // and 90.
                        if (percent % 30 == 0) {
                            showPopupAd();
                        }
                    }

                    @Override
                    public void onDownloadComplete(String path) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // The cached file path is stored as the downloaded video, marked 2.
                        // onCreate then reuses the file next time instead of downloading again.
                        if (path != null) {
                            audioPlayer.setDataSource(Uri.parse(path));
                            talk.setDownloadedVideo(2);
                            talk.setDownloadedVideoUrl(path);
                            talkRepository.saveTalk(talk);
                        } else {
                            finish();
                            Toast.makeText(RepeatListeningActivity.this,
                                    getResources().getString(R.string.no_internet_connection),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
        fileDownloadTask.execute(new String[]{url});
    }

    // Toolbar
    public void setupToolbar(boolean homeAsUpEnabled, boolean displayShowHomeEnabled) {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUpEnabled);
            getSupportActionBar().setDisplayShowHomeEnabled(displayShowHomeEnabled);
        }
    }

    /**
     * Out-of-range indexes fall back to 0. The method updates the list check, highlight, duration
     * label, bar max and pass counter, but never moves the player; callers seek it themselves.
     */
    public void seekToSentence(int newSentence) {
        if (newSentence < 0 || newSentence >= this.captions.size()) {
            newSentence = 0;
        }
        // Indicate selected sentence in list
        listView.setItemChecked(newSentence, true);

        // Highlight text. This must run before currentIndex is reassigned below, so the old
        // sentence's highlight is cleared, not the new one's.
        captions.get(currentIndex).setHighlighted(false);
        captions.get(newSentence).setHighlighted(true);

        captionAdapter.notifyDataSetChanged();

        if (newSentence < 0 || newSentence >= engSentences.size()) {
            newSentence = 0;
        } else {
            mDuration.setText(MediaUtils.formatDuration(engSentences.get(newSentence).getDuration().longValue()));
            mProgressSb.setMax(engSentences.get(newSentence).getDuration().intValue());
        }

        currentIndex = newSentence;
        // Each newly selected sentence starts again from pass 1.
        currentRepeat = 1;
        updateStatusText();
    }

    @OnClick(R.id.decreaseRepeatBt)
    public void decreaseRepeatClicked(View view) {
        // The count stays between 1 and 10 and is saved through AppPrefs on each change.
        if (repeatCount > 1) {
            repeatCount--;
            // Keeps the pass number within the new count. For example, repeatCount 3 with pass 3
            // becomes 2 with pass 2.
            if (repeatCount < currentRepeat) {
                currentRepeat = repeatCount;
            }
            updateRepeatCountText();
            updateStatusText();
            AppPrefs.setRepeatTime(this, repeatCount);
        }
    }

    @OnClick(R.id.increaseRepeatBt)
    public void increaseRepeateClicked(View view) {
        if (repeatCount < 10) {
            repeatCount++;
            updateRepeatCountText();
            updateStatusText();
            AppPrefs.setRepeatTime(this, repeatCount);
        }
    }

    /**
     * Opens this activity when tapped and uses NotificationHelper.notificationId, which onResume
     * and onDestroy cancel.
     */
    public void showNotification() {
        Intent intent = new Intent(this, RepeatListeningActivity.class);
        notification = NotificationHelper.createNotification(this, intent,
                getResources().getString(R.string.app_name),
                talk.getTitle() + " is playing!");
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NotificationHelper.notificationId, notification);
    }

    /**
     * Holds a sentence's English text, its translation and whether it is the selected row; the
     * adapter reads the text fields directly.
     */
    private static class CaptionItem {

        private String englishText, translationText;
        private boolean highlighted = false;

        public CaptionItem(String english, String translation) {
            this.englishText = english;
            this.translationText = translation;
            this.highlighted = false;
        }

        public void setHighlighted(boolean flag) {
            this.highlighted = flag;
        }

        public boolean isHighlighted() {
            return highlighted;
        }
    }

    public void updateRepeatCountText() {
        repeatCountTv.setText(String.valueOf(repeatCount));
    }

    /**
     * Posting advanceRunnable at once plays the first pass and schedules the rest of the loop.
     */
    public void startPlayback() {
        seekToSentence(0);
        audioPlayer.seekTo(toTalkPosition(engSentences.get(0).getStart()));
        audioPlayer.start();
        handler.post(advanceRunnable);
        handler.post(progressUpdater);
        play_pause_btn_iv.setImageResource(R.drawable.ic_action_playback_pause);
    }

    public void resumePlayback() {
        // Clears an advance still pending from the break, so that only one repeat loop runs.
        stopCallbacks();
        handler.post(progressUpdater);
        // Schedules from the current position, so a mid-sentence resume waits only for the rest.
        // For example, paused at 13000 with the sentence ending at 15000, the pause fires after
        // 2000 ms at speed 1.
        scheduleSegment(audioPlayer.getCurrentPosition(), toTalkPosition(engSentences.get(currentIndex).getEnd()));
        audioPlayer.start();
        play_pause_btn_iv.setImageResource(R.drawable.ic_action_playback_pause);
    }

    public void pausePlayback() {
        stopCallbacks();
        audioPlayer.pause();
        play_pause_btn_iv.setImageResource(R.drawable.ic_action_playback_play);
    }

    /**
     * Replaces any open speed dialog. A choice changes the player speed and speedIndex, and the
     * new speed applies to segments scheduled from then on.
     */
    protected void showPlaybackSpeedDialog() {
        if (speedDialog != null) {
            speedDialog.dismiss();
            speedDialog = null;
        }
        speedDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.playback_speed_options)
                .setSingleChoiceItems(AppConstants.PLAYBACK_SPEED_LABELS, speedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSpeedSelected(which);
                        speedIndex = which;
                        audioPlayer.setPlaybackSpeed(AppConstants.PLAYBACK_SPEEDS[speedIndex]);
                        playSpeedTv.setText(AppConstants.PLAYBACK_SPEED_LABELS[which]);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_listening);
        setupToolbar(true, true);
        setTitle(R.string.repeat_mode_title);
        audioPlayer = new AudioPlayer(getApplicationContext());
        // Binding happens after setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);

        backgroundPlay = AppPrefs.isBackgroundAudio(this);
        runningBackgroundBtn.setChecked(backgroundPlay);
        repeatCount = AppPrefs.getRepeatTime(this);
        updateRepeatCountText();

        if (!adsRemoved) {
            adsRemoved = AppPrefs.isPremium(this);
        }

        if (!adsRemoved) {
            initAds();
        }

        initRepository();

        final Intent intent = getIntent();
        talk = intent.getParcelableExtra("extra_talk");
        engSentences = intent.getParcelableArrayListExtra("extra_eng_subtitle");
        translatedSentences = intent.getParcelableArrayListExtra("extra_tra_subtitle");
        // Without sentences or a talk there is nothing to loop, so the activity ends before any
        // player or list setup.
        if (engSentences == null || engSentences.isEmpty() || talk == null) {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Download states 1 and 2 with a file still on disk are played locally; anything else
        // downloads the preferred URL.
        if ((talk.getDownloadedVideo() == 1 || talk.getDownloadedVideo() == 2) &&
                MediaUtils.fileExists(talk.getDownloadedVideoUrl())) {
            audioPlayer.setDataSource(Uri.parse(talk.getDownloadedVideoUrl()));
        } else {
            downloadMedia(MediaUtils.getPreferredVideoUrl(talk, 0));
        }

        // When translations exist, the row count is the shorter list. For example, 120 English and
        // 118 translated sentences give 118 rows; with no translations every English sentence gets
        // an empty translation.
        subtitleCount = engSentences.size();
        if (translatedSentences != null && !translatedSentences.isEmpty()) {
            if (engSentences.size() > translatedSentences.size()) {
                subtitleCount = translatedSentences.size();
            }
        }

        for (int index = 0; index < subtitleCount; index++) {
            Sentence engSentence = engSentences.get(index);
            String translationText = "";
            if (translatedSentences != null && index < translatedSentences.size()) {
                translationText = translatedSentences.get(index).getText();
            }
            captions.add(
                    new CaptionItem(NEWLINE_PATTERN.matcher(engSentence.getText()).replaceAll(Matcher.quoteReplacement(" ")),
                            NEWLINE_PATTERN.matcher(translationText).replaceAll(Matcher.quoteReplacement(" ")))
            );
        }
        sentenceTotal = subtitleCount;
        // Runs after the captions are built so the adapter starts with every row.
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_repeat, menu);

        // Loops the menu icon's animation after 500 ms; the exception catch covers icons that are
        // not AnimationDrawables. Premium users don't see the item.
        MenuItem light_house = menu.findItem(R.id.light_house);
        if (light_house != null) {
            try {
                lightHouseAnimation = (AnimationDrawable) light_house.getIcon();
                lightHouseAnimation.setOneShot(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lightHouseAnimation != null && !lightHouseAnimation.isRunning()) {
                            lightHouseAnimation.start();
                        }
                    }
                }, 500);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (AppPrefs.isPremium(this) && light_house != null) {
            light_house.setVisible(false);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player before removing callbacks, cancels the playback notification and
        // closes any open download dialog.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        stopCallbacks();
        NotificationHelper.cancelNotification(this, NotificationHelper.notificationId);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Jumps to the tapped sentence at pass 1; the posted advance seeks to its start again and
     * schedules the loop.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        audioPlayer.pause();
        audioPlayer.seekTo(toTalkPosition(engSentences.get(index).getStart()));
        audioPlayer.start();

        stopCallbacks();
        seekToSentence(index);
        handler.post(advanceRunnable);
        handler.post(progressUpdater);
        play_pause_btn_iv.setImageResource(R.drawable.ic_action_playback_pause);
    }

    private class CaptionAdapter extends ArrayAdapter<CaptionItem> {
        public CaptionAdapter(Context context, List<CaptionItem> items) {
            super(context, R.layout.dual_caption_list_item_layout, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(RepeatListeningActivity.this);

            CaptionItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dual_caption_list_item_layout, null);
            }

            TextView tranCaptionTv = convertView.findViewById(R.id.tranCaption);
            TextView engCaptionTv = convertView.findViewById(R.id.engCaption);

            // Rows are numbered from 1, so position 0 shows as "1. ".
            String seq = (position + 1) + ". ";
            engCaptionTv.setText(seq + item.englishText);
            tranCaptionTv.setText(item.translationText);

            if (item.isHighlighted()) {
                tranCaptionTv.setVisibility(View.VISIBLE);
                engCaptionTv.setTypeface(null, Typeface.BOLD);
                engCaptionTv.setMaxLines(Integer.MAX_VALUE);
            } else {
                tranCaptionTv.setVisibility(View.GONE);
                engCaptionTv.setTypeface(null, Typeface.NORMAL);
                engCaptionTv.setMaxLines(1);
            }

            return convertView;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.light_house:
                showPopupAd();
                return true;
            case R.id.internal_time:
                // Opens the break dialog with the current break in seconds; the callback stores
                // the chosen seconds as milliseconds, so 3 becomes 3000.
                DialogHelper.showBreakTimeDialog(this, (int) sleepTimerMillis / 1000, new DialogHelper.ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        sleepTimerMillis = (progress * 1000L);
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // With background play on, audio continues and a notification is shown; otherwise playing
        // audio is paused.
        if (backgroundPlay && audioPlayer.isPlaying()) {
            showNotification();
        } else if (audioPlayer.isPlaying()) {
            pausePlayback();
        }

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (lightHouseAnimation != null && lightHouseAnimation.isRunning()) {
                    lightHouseAnimation.stop();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the background-play notification on return, then restarts the menu icon
        // animation.
        NotificationHelper.cancelNotification(this, NotificationHelper.notificationId);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (lightHouseAnimation != null && !lightHouseAnimation.isRunning()) {
                    lightHouseAnimation.start();
                }
            }
        });

    }

    public void updateStatusText() {
        // For example, index 4, 118 sentences, pass 2 and count 5 give "#5 / 118 (2 / 5)".
        String status = "#" + (currentIndex + 1) + " / " + sentenceTotal + " (" + currentRepeat + " / " + repeatCount + ")";
        statusTextView.setText(status);
    }

    @OnClick(R.id.play_pause_btn_iv)
    public void playPause(View view) {
        if (audioPlayer.isPlaying()) {
            pausePlayback();
            // Only pausing counts toward the popup ad interval; resuming does not.
            countPlayAndMaybeAd();
        } else {
            resumePlayback();
        }
    }

    // Ads
    public void initAds() {
        popupAd = new InterstitialAd(this);
        popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_unit_id));
        popupAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadPopupAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                MediaUtils.logDebug("onPopupAdsLoaded");
                if (popupAllowed) {
                    showPopupAd();
                    popupAllowed = false;
                }
            }
        });

        loadPopupAd();

        adView = findViewById(R.id.adview);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
                showBannerIfReady();
            }
        });

        loadBannerAd();
    }

    public void loadPopupAd() {
        // Builds a fresh request for each interstitial load, adding the test device ID from the
        // resources.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
        popupAd.loadAd(adRequest);
    }

    public void loadBannerAd() {
        adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.test_device)).build();
        adView.loadAd(adRequest);
    }

    public void showPopupAd() {
        // Does nothing when ads were never set up, as for premium users.
        if (popupAd != null) {
            popupAd.show();
        }
    }

    // Makes the banner visible once it has loaded.
    public void showBannerIfReady() {
        if (adView == null || !adLoaded) {
            return;
        }
        adView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.playSpeedTv)
    public void updatePlaySpeed(View view) {
        showPlaybackSpeedDialog();
        // Each speed tap also counts toward the popup ad interval.
        countPlayAndMaybeAd();
    }

    public void countPlayAndMaybeAd() {
        // playCount starts at 0, and the check uses the count before incrementing, so ads appear
        // at counts 1, 8, 15 and so on. That is the 2nd, 9th and 16th call with an interval of 7;
        // the first call gives -1, whose remainder is not 0.
        if ((playCount - 1) % adInterval == 0) {
            showPopupAd();
        }
        playCount++;
    }
}
