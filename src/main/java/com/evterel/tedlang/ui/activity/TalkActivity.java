/*
 * Loads the talk and its English and chosen-language transcripts on a background task behind a
 * progress dialog. On success the info and caption fragments are filled, and the video view gets
 * the downloaded file or a stream at the saved quality; playback starts once the video is
 * prepared. A task polled every quarter second maps the play position, less the introduction, to a
 * caption, and a caption tap maps back the same way. The option sheet reads the should* methods
 * and calls back to bookmark, download or delete.
 */
package com.evterel.tedlang.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.evterel.tedlang.AppConstants;
import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.base.BaseActivity;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.data.TalkSource;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Subtitle;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.model.TalkThumb;
import com.evterel.tedlang.model.Transcript;
import com.evterel.tedlang.ui.DialogHelper;
import com.evterel.tedlang.ui.ScriptDialogFragment;
import com.evterel.tedlang.ui.fragment.CaptionListFragment;
import com.evterel.tedlang.ui.fragment.TalkInfoFragment;
import com.evterel.tedlang.ui.fragment.TalkOptionSheetFragment;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.FileDownloadTask;
import com.evterel.tedlang.utils.NetworkUtils;
import com.evterel.tedlang.utils.UrlUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * One talk: its video, its English captions (a tap seeks; while playing, the current one is
 * checked and kept centred) and its info. The talk is the stored row when there is one, so
 * download state and progress carry over, else the catalogue's record ("extra_thumb" names it).
 * Its menu opens the option sheet, the text size dialogs, reading mode and both listening modes.
 */
public class TalkActivity extends BaseActivity implements CaptionListFragment.OnCaptionClickListener,
        TalkOptionSheetFragment.OptionSheetListener, DialogHelper.ConfirmCallback, DialogHelper.ScaleCallback {

    private final DialogHelper dialogHelper = new DialogHelper();
    private final Handler handler = new Handler();
    private TalkRepository talkRepository;
    private TalkThumb thumb;
    private Talk talk;
    private Transcript english = new Transcript();
    private Transcript translated = new Transcript();
    /**
     * Set in loadTalk from the stored bookmarks and then flipped by the option sheet; it picks the
     * bookmark action the sheet offers and the flag written with every saved row.
     */
    private boolean bookmarked;
    private boolean readingMode;
    /** Whether the open text size dialog sizes the captions or the info. */
    private boolean scalingCaptions;
    /**
     * Index of the caption last checked, or -1 before any; the tracker updates the list only when
     * the spoken caption differs.
     */
    private int currentCaption = -1;
    /**
     * Non-null only while a download runs; the sheet reads it to offer cancel instead of save.
     */
    private FileDownloadTask downloadTask;
    private VideoView videoView;
    private ProgressBar downloadProgress;
    private CaptionListFragment captionFragment;
    private TalkInfoFragment infoFragment;

    /** While the video plays, checks the caption being spoken and keeps it centred. */
    private final Runnable captionTracker = new Runnable() {
        @Override
        public void run() {
            if (videoView.isPlaying()) {
                // Caption times start after the introduction: with a 15000 ms introduction, a
                // video at 20000 ms is caption time 5000, inside a caption from 4000 up to 6000.
                long position = videoView.getCurrentPosition() - talk.getIntroductionDuration();
                for (int i = 0; i < english.getTimedTexts().size(); i++) {
                    Subtitle caption = english.getTimedTexts().get(i);
                    if (caption.getStart() <= position && position < caption.getEnd() && i != currentCaption) {
                        currentCaption = i;
                        captionFragment.checkCaption(i);
                        captionFragment.scrollToCaptionCentered(i);
                    }
                }
            }
            // Reposts itself every 250 ms whether or not the video plays, so tracking picks up
            // again by itself after a pause; onDestroy removes it.
            handler.postDelayed(this, 250);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_talk;
    }

    @Override
    public void bindViews() {
        videoView = (VideoView) findViewById(R.id.talk_video_view);
        downloadProgress = (ProgressBar) findViewById(R.id.talk_download_progress);
    }

    @Override
    public void initData() {
        talkRepository = new TalkRepository(new TalkDbHelper(this));
        thumb = getIntent().getParcelableExtra("extra_thumb");
        setTitle(thumb.getTitle());
        captionFragment = new CaptionListFragment();
        infoFragment = TalkInfoFragment.newInstance(thumb.getTitle(), thumb.getAuthor());
        // commitNow attaches both fragments at once, before loadTalk or the menu can call into
        // them.
        getFragmentManager().beginTransaction()
                .add(R.id.talk_captions_frame, captionFragment)
                .add(R.id.talk_info_frame, infoFragment)
                .commitNow();
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                // The tracker starts only after a video has been prepared and started.
                handler.post(captionTracker);
            }
        });
        loadTalk();
    }

    private void loadTalk() {
        dialogHelper.showProgress(this);
        new AsyncTask<Void, Void, Talk>() {
            @Override
            protected Talk doInBackground(Void... params) {
                try {
                    Talk found = talkRepository.getTalkByShortUrl(thumb.getShortUrl());
                    // The catalogue is fetched only when there is no stored row, and the loop
                    // keeps the last entry with a matching short URL.
                    ArrayList<Talk> catalogue = found == null ? TalkSource.loadCatalogue(TalkActivity.this) : null;
                    for (int i = 0; catalogue != null && i < catalogue.size(); i++) {
                        if (catalogue.get(i).getShortUrl().equals(thumb.getShortUrl())) {
                            found = catalogue.get(i);
                        }
                    }
                    // With no stored row and no catalogue match, the screen closes just as it does
                    // on a network failure.
                    if (found == null) {
                        return null;
                    }
                    // The talk counts as bookmarked if any stored bookmark has its short URL.
                    for (TalkThumb stored : talkRepository.getBookmarkedThumbs()) {
                        bookmarked |= stored.getShortUrl().equals(thumb.getShortUrl());
                    }
                    english = TalkSource.loadTranscript(TalkActivity.this, found.getTalkId(), "en");
                    // Translated captions use the code at the saved language index; if the source
                    // has no file for that language they stay empty, and the caption list is told
                    // there is no translation.
                    translated = TalkSource.loadTranscript(TalkActivity.this, found.getTalkId(),
                            AppConstants.languageCodes[AppPrefs.getLanguageCodeIndex(TalkActivity.this)]);
                    return found;
                } catch (Exception e) {
                    MediaUtils.logDebug("talk: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Talk found) {
                dialogHelper.hideProgress();
                if (found == null) {
                    Toast.makeText(TalkActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }
                talk = found;
                infoFragment.bindTalk(talk);
                // The second argument is true only when translated captions were found.
                captionFragment.setCaptions(english.getTimedTexts(), !translated.getTimedTexts().isEmpty());
                // The downloaded file is played only while isDownloaded holds; otherwise the
                // stream at the saved quality index is used.
                videoView.setVideoPath(isDownloaded() ? talk.getDownloadedVideoUrl()
                        : MediaUtils.getPreferredVideoUrl(talk, AppPrefs.getVideoDownloadQuality(TalkActivity.this)));
            }
        }.execute();
    }

    private boolean isDownloaded() {
        // Needs both the flag, 1 or 2, and the file still on disk, so a file removed outside the
        // app falls back to streaming.
        return (talk.getDownloadedVideo() == 1 || talk.getDownloadedVideo() == 2) && MediaUtils.fileExists(talk.getDownloadedVideoUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listening screens may have stored the talk's download and progress meanwhile.
        Talk stored = talk == null ? null : talkRepository.getTalkByShortUrl(talk.getShortUrl());
        // stored is null while the talk is still loading, including on the first onResume, so
        // nothing is replaced then.
        if (stored != null) {
            talk = stored;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves; the tracker keeps polling but finds no playing
        // video.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the tracker and any other posts, so none of them run against a released video
        // view.
        handler.removeCallbacksAndMessages(null);
        videoView.release();
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_talk, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_caption_size:
            case R.id.action_text_size:
                // Both size items open one dialog; the flag records which one was opened, for
                // onScale.
                scalingCaptions = item.getItemId() == R.id.action_caption_size;
                DialogHelper.showTextSizeDialog(this, readingMode, scalingCaptions, this);
                return true;
            case R.id.action_reading_mode:
                readingMode = !readingMode;
                item.setChecked(readingMode);
                captionFragment.setReadingMode(readingMode);
                infoFragment.setDarkTheme(readingMode);
                return true;
        }
        // Text size and reading mode work while the talk is loading; every item below needs the
        // loaded talk.
        if (talk == null) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case R.id.action_talk_options:
                TalkOptionSheetFragment sheet = new TalkOptionSheetFragment();
                sheet.setListener(this);
                sheet.show(getFragmentManager(), "options");
                return true;
            case R.id.action_active_listening:
                startListening(ActiveListeningActivity.class);
                return true;
            case R.id.action_repeat_listening:
                startListening(RepeatListeningActivity.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void startListening(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // The listening screens get the talk and both transcripts' sentence lists, and the
        // translated list may be empty.
        intent.putExtra("extra_talk", talk);
        intent.putExtra("extra_eng_subtitle", english.getSentences());
        intent.putExtra("extra_tra_subtitle", translated.getSentences());
        startActivity(intent);
    }

    @Override
    public void onCaptionClicked(int index, boolean hasTranslation) {
        // The inverse of the tracker's mapping, introduction plus caption start, so 15000 + 4000
        // seeks to 19000 ms.
        videoView.seekTo(talk.getIntroductionDuration() + english.getTimedTexts().get(index).getStart());
        videoView.start();
        // Set before the tracker's next run, so the tracker does not check the same caption again.
        currentCaption = index;
        captionFragment.checkCaption(index);
        // Translations are paired by index, so the bounds check covers a translated list shorter
        // than the English one.
        if (hasTranslation && index < translated.getTimedTexts().size()) {
            Toast.makeText(this, translated.getTimedTexts().get(index).getText(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onScale(float scale) {
        if (scalingCaptions) {
            captionFragment.setCaptionTextSize(scale);
        } else {
            infoFragment.scaleTextSizes(scale);
        }
    }

    private static String script(Transcript transcript) {
        StringBuilder text = new StringBuilder();
        for (Subtitle caption : transcript.getTimedTexts()) {
            // Every caption is followed by a newline, and an empty transcript gives the empty
            // string.
            text.append(caption.getText()).append('\n');
        }
        return text.toString();
    }

    @Override
    public void onViewScript() {
        // The scripts are rebuilt from the captions on every open, so they match the transcripts
        // loaded last.
        ScriptDialogFragment.newInstance(script(english), script(translated), AppPrefs.isPremium(this), readingMode)
                .show(getFragmentManager(), "script");
    }

    /** The script dialog's all-script button: the pro app's store page. */
    @Override
    public void onConfirm() {
        UrlUtils.getInstance().openUrl(this, "https://play.google.com/store/apps/details?id=com.example.pro");
    }

    @Override
    public void onBookmark() {
        bookmarked = true;
        // Writes the row with its current download state, so that flag is kept.
        talkRepository.saveThumb(TalkSource.toThumb(talk, true, isDownloaded()));
    }

    @Override
    public void onUnBookmark() {
        bookmarked = false;
        talkRepository.saveThumb(TalkSource.toThumb(talk, false, isDownloaded()));
    }

    @Override
    public void onViewOnWeb() {
        UrlUtils.getInstance().openUrl(this, talk.getShortUrl());
    }

    @Override
    public void onSaveForOffline() {
        // With the Wi-Fi-only setting on, a metered network stops the download before anything
        // starts.
        if (AppPrefs.isWifiOnlyDownload(this) && !NetworkUtils.isUnmeteredNetwork(this)) {
            Toast.makeText(this, R.string.wifi_only_download, Toast.LENGTH_LONG).show();
            return;
        }
        // The SD card setting picks the app's external files directory, otherwise its internal
        // one.
        File directory = AppPrefs.isSdCardEnabled(this) ? getExternalFilesDir(null) : getFilesDir();
        downloadProgress.setVisibility(View.VISIBLE);
        downloadTask = new FileDownloadTask(this, directory.getPath(), new FileDownloadTask.DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
                downloadProgress.setProgress(progress);
            }

            @Override
            public void onDownloadComplete(String path) {
                // Cleared on every outcome, so the sheet offers save or delete again instead of
                // cancel.
                downloadTask = null;
                downloadProgress.setVisibility(View.GONE);
                // A null path is how the task reports a failed download.
                if (path == null) {
                    Toast.makeText(TalkActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    return;
                }
                talk.setDownloadedVideoUrl(path);
                // 2 marks a finished download; isDownloaded accepts it together with the file path
                // just set.
                talk.setDownloadedVideo(2);
                talkRepository.saveTalk(talk);
                // The thumb is rewritten with the download flag on and the current bookmark state
                // kept.
                talkRepository.saveThumb(TalkSource.toThumb(talk, bookmarked, true));
                Toast.makeText(TalkActivity.this, R.string.saved_for_offline, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadCancelled() {
                downloadTask = null;
                downloadProgress.setVisibility(View.GONE);
                Toast.makeText(TalkActivity.this, R.string.download_is_canceled, Toast.LENGTH_SHORT).show();
            }
        });
        // Downloads the same quality index that is used for streaming.
        downloadTask.execute(new String[]{MediaUtils.getPreferredVideoUrl(talk, AppPrefs.getVideoDownloadQuality(this))});
    }

    @Override
    public void onCancelDownloading() {
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @Override
    public void onDeleteOfflineContent() {
        // The file goes first, then the stored talk row, and the thumb is rewritten with the
        // bookmark kept and the download flag off.
        MediaUtils.deleteVideo(this, talk.getDownloadedVideoUrl());
        talkRepository.deleteTalk(talk.getTalkId());
        talk.setDownloadedVideo(0);
        talk.setDownloadedVideoUrl(null);
        talkRepository.saveThumb(TalkSource.toThumb(talk, bookmarked, false));
    }

    @Override
    public boolean shouldShowSaveForOffline() {
        // Save is offered only when no download is running and no usable file exists.
        return downloadTask == null && !isDownloaded();
    }

    @Override
    public boolean shouldShowBookmarks() {
        return !bookmarked;
    }

    @Override
    public boolean shouldShowUnBookmarks() {
        return bookmarked;
    }

    @Override
    public boolean shouldShowCancelDownloading() {
        return downloadTask != null;
    }

    @Override
    public boolean shouldShowDeleteOffline() {
        return isDownloaded();
    }
}
