/*
 * Plays a talk's video one subtitle sentence at a time, driven by a swipeable pager of sentence
 * cards. initData reads the talk and sentence lists from the intent, tokenizes the sentences,
 * builds the pager and loads the downloaded video. Selecting a page seeks to that sentence and
 * schedules pauseRunnable to stop after it. Sentence times are offsets after the talk's
 * introduction, and toVideoTime and toSentenceTime convert between the two. Non-premium users get
 * locked cards from position 12 on and an interstitial on every fourth unlocked page change; play
 * state is read from the video background's visibility.
 */
package com.evterel.tedlang.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.evterel.tedlang.AppConstants;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.base.BaseActivity;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.ui.fragment.ActiveSentenceFragment;
import com.evterel.tedlang.ui.fragment.SentenceLockFragment;
import com.evterel.tedlang.utils.AppPrefs;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import opennlp.tools.tokenize.SimpleTokenizer;

public class ActiveDetailListeningActivity extends BaseActivity implements ActiveSentenceFragment.SentenceCompleteListener {

    /**
     * Talk from the intent; its introduction duration offsets every sentence time, and its
     * progress flags record finished sentences.
     */
    Talk talk;

    private ArrayList<Sentence> englishSentences;

    /**
     * Translations matched to englishSentences by index; may be empty, in which case each card
     * gets a blank sentence.
     */
    private ArrayList<Sentence> translatedSentences;

    private TalkRepository talkRepository;

    private int startPosition;
    /**
     * Page now shown; set by initPager and onPageSelected and used to replay, to reschedule the
     * pause and in the caption.
     */
    private int currentIndex;
    private int lastSeekIndex = 0;
    private int sentenceLimit = 10;
    private boolean hasStarted = false;

    /**
     * Runs pauseRunnable on the main thread; cleared and nulled in onDestroy.
     */
    Handler handler = new Handler();
    @BindView(R.id.video_view_bg)
    FrameLayout mVideoViewBackground;
    @BindView(R.id.video_view)
    com.devbrackets.android.exomedia.ui.widget.VideoView mVideoView;
    @BindView(R.id.play_pause_btn_iv)
    ImageView playPauseBtnIv;

    @BindView(R.id.current_caption_status)
    TextView currentCaptionStatus;

    @BindView(R.id.playSpeedTv)
    TextView playSpeedTv;

    private InterstitialAd popupAd;
    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    private Menu menu;
    SentencePagerAdapter pagerAdapter;

    /**
     * Starts false and is read from AppPrefs in initData; it decides locked cards, control
     * visibility and whether ads load.
     */
    boolean isPremium = false;

    /**
     * Both helpers rely on onCreateOptionsMenu having stored menu, whose first item is the
     * play/pause action.
     */
    private void showPlaybackControls() {
        menu.getItem(0).setVisible(true);
        playPauseBtnIv.setVisibility(View.VISIBLE);
        playSpeedTv.setVisibility(View.VISIBLE);
    }

    private void hidePlaybackControls() {
        menu.getItem(0).setVisible(false);
        playPauseBtnIv.setVisibility(View.GONE);
        playSpeedTv.setVisibility(View.GONE);
    }

    private long toVideoTime(long sentenceTime) {
        // Example: a 15000 ms introduction and a sentence starting at 2000 ms gives video position
        // 17000.
        return talk.getIntroductionDuration() + sentenceTime;
    }

    private long toSentenceTime(long videoTime) {
        return videoTime - talk.getIntroductionDuration();
    }

    /**
     * Seeks, plays, then schedules a pause. Example: a 3000 ms sentence at speed factor 2.0 pauses
     * after (3000 + 500) / 2 = 1750 ms, letting playback run half a second of sentence time past
     * the end.
     */
    private void seekToSentence(int position) {
        mVideoView.seekTo(toVideoTime(englishSentences.get(position).getStart()));
        startPlayback();
        // pause once the sentence is over, scaled by the playback speed
        handler.postDelayed(pauseRunnable, (long) ((englishSentences.get(position).getDuration() + 500) / AppConstants.PLAYBACK_SPEEDS[speedIndex].floatValue()));
    }

    Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            pausePlayback();
        }
    };

    /**
     * Index into AppConstants.PLAYBACK_SPEEDS and PLAYBACK_SPEED_LABELS; 2 is the choice selected
     * at first, and it also scales every pause delay.
     */
    int speedIndex = 2;

    public AlertDialog speedDialog;

    protected void showPlaybackSpeedDialog() {
        // An earlier dialog is dismissed first so only one is open.
        if (speedDialog != null) {
            speedDialog.dismiss();
            speedDialog = null;
        }
        speedDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.playback_speed_options)
                .setSingleChoiceItems(AppConstants.PLAYBACK_SPEED_LABELS, speedIndex,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                speedIndex = which;
                                mVideoView.setPlaybackSpeed(AppConstants.PLAYBACK_SPEEDS[speedIndex]);
                                playSpeedTv.setText(AppConstants.PLAYBACK_SPEED_LABELS[which]);
                                // A new speed changes how long the rest of the sentence takes, so
                                // the pending pause is replaced.
                                handler.removeCallbacks(pauseRunnable);
                                // Remaining time is measured from the current position: end 8000,
                                // video at 20000 with a 15000 introduction (sentence time 5000)
                                // gives (8000 - 5000 + 500) / speed.
                                handler.postDelayed(pauseRunnable, (long) ((englishSentences.get(currentIndex).getEnd() - toSentenceTime(mVideoView.getCurrentPosition()) + 500) / AppConstants.PLAYBACK_SPEEDS[speedIndex].floatValue()));
                                dialog.dismiss();
                            }
                        }
                ).show();

    }

    private void adjustVideoLayout() {
        // Space above the video: the theme's action bar height in pixels, or 56 if the attribute
        // cannot be resolved.
        int topMargin = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            topMargin = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        } else {
            topMargin = 56;
        }
        // Bottom margin is 7/13 of the height left after the action bar and control bar;
        // multiplying before dividing keeps integer precision. Example: 1920 - 200 - 168 = 1552,
        // and 1552 * 7 / 13 = 835 pixels.
        int bottomMargin = (getScreenHeight() - getResources().getDimensionPixelSize(R.dimen.active_control_bar_height) - topMargin) * 7 / 13;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoViewBackground.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        mVideoViewBackground.setLayoutParams(layoutParams);
    }

    /**
     * init db.
     */
    private void initRepository() {
        TalkDbHelper dbHelper = new TalkDbHelper(this);
        talkRepository = new TalkRepository(dbHelper);
    }

    private void initPager() {
        pagerAdapter = new SentencePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        currentIndex = startPosition;
        // Caption is 1-based, e.g. index 2 of 20 shows "#3 / 20".
        currentCaptionStatus.setText("#" + (currentIndex + 1) + " / " + englishSentences.size());
        // The listener is added afterwards, so this first page does not seek; the first seek comes
        // from onPrepared.
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                currentCaptionStatus.setText("#" + (currentIndex + 1) + " / " + englishSentences.size());
                // Locked cards stop a playing video and hide controls instead of seeking.
                if (!isPremium && position >= 12) {
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        pausePlayback();
                    }
                    hidePlaybackControls();
                } else {
                    showPlaybackControls();
                    // Dropping the previous sentence's pending pause keeps it from cutting the new
                    // sentence short.
                    handler.removeCallbacks(pauseRunnable);
                    // Only unlocked page changes count; every fourth resets the counter and shows
                    // an interstitial before seeking.
                    adCounter++;
                    if (adCounter == 4) {
                        adCounter = 0;
                        showAd();
                    }
                    seekToSentence(position);
                }
            }
        });
    }

    /**
     * Supplies one card fragment per English sentence.
     */
    public class SentencePagerAdapter extends FragmentPagerAdapter {
        public SentencePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Same cutoff as onPageSelected; the lock card shows the 1-based number, e.g. position
            // 12 shows "13".
            if (!isPremium && position >= 12) {
                return SentenceLockFragment.newInstance(String.valueOf(position + 1), "");
            } else {
                // With no translations a blank Sentence with zero times is passed; otherwise
                // translatedSentences needs an entry for every English position.
                return translatedSentences.isEmpty() ? ActiveSentenceFragment.newInstance(englishSentences.get(position), new Sentence("", 0L, 0L), position) : ActiveSentenceFragment.newInstance(englishSentences.get(position), translatedSentences.get(position), position);
            }
        }

        @Override
        public int getCount() {
            return englishSentences.size();
        }
    }

    private int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Stores each sentence's token character spans from OpenNLP's SimpleTokenizer on the sentence;
     * it runs before initPager, which builds the cards from these sentences.
     */
    private void convertSubtitles() {
        SimpleTokenizer tokenizer = SimpleTokenizer.INSTANCE;
        for (int i = 0; i < englishSentences.size(); i++) {
            englishSentences.get(i).setSpans(tokenizer.tokenizePos(englishSentences.get(i).getText()));
        }
    }

    private void pausePlayback() {
        // Clearing the scheduled pause keeps a stale callback from firing after a manual pause.
        handler.removeCallbacks(pauseRunnable);
        mVideoView.pause();
        menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_playback_play));
        playPauseBtnIv.setImageResource(R.drawable.ic_action_playback_play);
        // Shrinks the video background to its centre over 300 ms; fillAfter holds the shrunk state
        // and the end callback hides it, which togglePlayPause reads as paused.
        Animation playbackAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        playbackAnim.setDuration(300);
        playbackAnim.setFillAfter(true);
        playbackAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mVideoViewBackground.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mVideoViewBackground.startAnimation(playbackAnim);
    }

    private void startPlayback() {
        mVideoView.start();
        menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_playback_pause));
        playPauseBtnIv.setImageResource(R.drawable.ic_action_playback_pause);
        // Made visible at once, so togglePlayPause treats playback as running even while the grow
        // animation is still going.
        mVideoViewBackground.setVisibility(View.VISIBLE);
        Animation playbackAnim = new ScaleAnimation(0.0f, 1.0f, 0, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        playbackAnim.setDuration(300);
        playbackAnim.setFillAfter(true);
        playbackAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mVideoViewBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mVideoViewBackground.startAnimation(playbackAnim);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_detail_listening;
    }

    @Override
    public void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        talk = intent.getParcelableExtra("extra_talk");
        englishSentences = intent.getParcelableArrayListExtra("extra_eng_subtitle");
        translatedSentences = intent.getParcelableArrayListExtra("extra_tra_subtitle");
        startPosition = intent.getIntExtra("extra_position", 0);

        // isPremium is looked up only while false; non-premium sessions start loading the
        // interstitial.
        if (!isPremium) {
            isPremium = AppPrefs.isPremium(this);
        }

        if (!isPremium) {
            initAds();
        }

        initRepository();
        // Sentences are tokenized before the pager creates cards, and initPager sets currentIndex
        // before the video can report ready.
        convertSubtitles();
        initPager();
        adjustVideoLayout();
        // Only talks whose downloaded-video flag is 1 or 2 get a video path.
        if (talk.getDownloadedVideo() == 1 || talk.getDownloadedVideo() == 2) {
            mVideoView.setVideoPath(talk.getDownloadedVideoUrl());
        }
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Seeks to currentIndex, which may differ from startPosition if the user swiped
                // before the video was ready.
                if (mVideoView != null) {
                    seekToSentence(currentIndex);
                }
            }
        });
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void onSentenceFinished(int sentenceId) {
        // Marks sentenceId finished in the talk's flags and writes the talk back; sentenceId must
        // be a valid index into that array.
        boolean[] mProgressFlags = talk.getProgressFlags();
        mProgressFlags[sentenceId] = true;
        talk.setProgressFlags(mProgressFlags);
        talkRepository.updateDictation(talk);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_active_listening_details, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending pauses so none runs after destruction; the video is released and nulled,
        // which is why onPrepared checks for null.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_play_pause:
            togglePlayPause();
            break;
        }
        // The base handler still runs after the toggle, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.play_pause_btn_iv)
    public void onPlayPauseButtonClicked() {
        togglePlayPause();
    }

    @OnClick(R.id.playSpeedTv)
    public void onPlaySpeedTvClicked() {
        showPlaybackSpeedDialog();
    }

    public void togglePlayPause() {
        // A visible background means playing; otherwise the current sentence replays from its
        // start instead of resuming.
        if (mVideoViewBackground.getVisibility() == View.VISIBLE) {
            pausePlayback();
        } else {
            seekToSentence(currentIndex);
        }
    }

    /**
     * Counts unlocked page selections toward the next interstitial.
     */
    private int adCounter = 0;

    public void initAds() {
        popupAd = new InterstitialAd(this);
        popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_unit_id));
        popupAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Each closed ad starts loading the next one, so a later showAd can find one
                // ready.
                loadAdRequest();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                MediaUtils.logDebug("onPopupAdsLoaded");
            }
        });
        loadAdRequest();
    }

    public void loadAdRequest() {
        // Builds an interstitial request tagged with the test device id from resources.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device))
                .build();
        popupAd.loadAd(adRequest);
    }

    public void showAd() {
        // popupAd is created only for non-premium users, so premium sessions show no ad.
        if (popupAd != null) {
            popupAd.show();
        }
    }
}
