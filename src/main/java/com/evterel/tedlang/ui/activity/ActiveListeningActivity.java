/*
 * Shows a talk's sentences as a numbered grid and starts the detail listening screen for a tapped
 * sentence, passing the talk, both subtitle lists and the position. Cells past the first 12 are
 * locked for users without premium, and those users also get banner and popup ads. On each resume
 * the screen checks whether the talk's video is on disk. If it is, the screen loads or stores the
 * per-sentence progress flags through TalkRepository. If not, it downloads the video into the
 * cache directory behind a blocking progress dialog and saves the talk when the download finishes.
 * The sentenceFinished array is shared by the grid adapter, the reset action, onResume and the
 * download callback, and onResume depends on the adapter and repository that initData creates.
 */
package com.evterel.tedlang.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterel.tedlang.MediaUtils;
import com.evterel.tedlang.base.BaseActivity;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Sentence;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.ui.DialogHelper;
import com.evterel.tedlang.ui.ItemAdapter;
import com.evterel.tedlang.ui.ViewHolder;
import com.evterel.tedlang.utils.AppPrefs;
import com.evterel.tedlang.utils.FileDownloadTask;
import com.evterel.tedlang.utils.UrlUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ActiveListeningActivity extends BaseActivity {

    @BindView(R.id.active_sentence_gridview)
    public GridView gridView;

    public ItemAdapter<Sentence> sentenceAdapter;

    Talk talk;
    public ProgressDialog progressDialog;

    private ArrayList<Sentence> engSubtitles;
    private ArrayList<Sentence> traSubtitles;
    /**
     * Holds one flag per English subtitle, indexed by grid position. The whole array is replaced
     * on reset or reload, so the adapter reads whichever array is current when a cell is bound.
     */
    private boolean[] sentenceFinished;

    private TalkRepository talkStore;

    @BindView(R.id.download_progress)
    public ProgressBar mProgressBar;
    private FileDownloadTask downloadTask;

    /**
     * Stays false unless the premium preference is set. It decides ads, lock labels, click access
     * and the download dialog text.
     */
    boolean unlocked = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_listening;
    }

    @Override
    public void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

        Intent intent = getIntent();
        talk = intent.getParcelableExtra("extra_talk");
        engSubtitles = intent.getParcelableArrayListExtra("extra_eng_subtitle");
        traSubtitles = intent.getParcelableArrayListExtra("extra_tra_subtitle");

        if (!unlocked) {
            unlocked = AppPrefs.isPremium(ActiveListeningActivity.this);
        }

        // Ads are only set up for users without premium. For premium users popupAd and adView stay
        // null, which the null checks in showPopupAd and showBannerAd rely on.
        if (!unlocked) {
            initAds();
        }
        setupDatabase();

        // The array is sized to the English subtitle count so that every grid position has a flag,
        // which means engSubtitles must be non-null here.
        sentenceFinished = new boolean[engSubtitles.size()];
        setupGridView();
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(talk.getTitle());
        }
    }

    /**
     * The interstitial reloads itself after each close, so it is ready for the next download step.
     * The banner is made visible only after it has loaded.
     */
    public void initAds() {
        popupAd = new InterstitialAd(this);
        popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_unit_id));
        popupAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadPopupAdRequest();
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
        loadPopupAdRequest();
        adView = findViewById(R.id.adview);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adLoaded = true;
                showBannerAd();
            }
        });
        loadBannerAd();
    }

    public void loadPopupAdRequest() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device))
                .build();
        popupAd.loadAd(adRequest);
    }

    private void setupDatabase() {
        TalkDbHelper dbHelper = new TalkDbHelper(this);
        talkStore = new TalkRepository(dbHelper);
    }

    private void setupGridView() {
        sentenceAdapter = new ItemAdapter<Sentence>
                (ActiveListeningActivity.this, engSubtitles, R.layout.item_sentence_grid) {
            @Override
            public void bindView(ViewHolder holder, Sentence sentence, int position) {
                // Positions start at zero, so the numbers shown start at 1.
                holder.setText(R.id.sentence_number_tv, String.valueOf(position + 1));

                if (sentenceFinished[position]) {
                    holder.setVisibility(R.id.sentence_finish_iv, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.sentence_finish_iv, View.INVISIBLE);
                }

                // Free users can only open the first 12 sentences
                if (unlocked || position < 12) {
                    holder.setText(R.id.sentence_lock_tv, " ");
                } else {
                    holder.setText(R.id.sentence_lock_tv, "LOCKED");
                }
            }
        };
        gridView.setAdapter(sentenceAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same rule as the lock label in bindView, so exactly the cells labelled
                // LOCKED are refused.
                if (unlocked || position < 12) {
                    // Opening a sentence is refused while the download task is running, which
                    // matches the early return in onResume.
                    if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
                        Toast.makeText(ActiveListeningActivity.this,
                                getResources().getString(R.string.wait_to_the_download_finish), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ActiveListeningActivity.this, ActiveDetailListeningActivity.class);
                        intent.putExtra("extra_talk", talk);
                        intent.putExtra("extra_eng_subtitle", engSubtitles);
                        intent.putExtra("extra_tra_subtitle", traSubtitles);
                        intent.putExtra("extra_position", position);
                        startActivity(intent);
                    }
                } else {
                    // A locked cell shows the upgrade dialog instead, and confirming it opens the
                    // store page.
                    DialogHelper.showAllScriptDialog(ActiveListeningActivity.this, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            UrlUtils.getInstance().openUrl(getBaseContext(),
                                    "https://play.google.com/store/apps/details?id=com.example.pro");
                        }
                    });
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_active_listening, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                // Reset builds a new all-false array, for example 20 subtitles give 20 false
                // flags. It stores the array on the talk, persists it and redraws the grid so
                // every finished mark disappears.
                sentenceFinished = new boolean[engSubtitles.size()];
                talk.setProgressFlags(sentenceFinished);
                talkStore.updateDictation(talk);
                sentenceAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Returning early while a download is running stops a second download from starting and
        // stops flags from being read before the talk is saved.
        if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        // Local data counts as usable only when the downloaded video is marked 1 or 2 and its file
        // still exists on disk. Anything else triggers a fresh download.
        if ((talk.getDownloadedVideo() == 1 || talk.getDownloadedVideo() == 2) && MediaUtils.fileExists(talk.getDownloadedVideoUrl())) {
            // A dictation create flag of 1 means progress flags were already stored. Reloading the
            // talk picks up flags saved while another screen was open.
            if (talk.getIsDictationCreate() == 1) {
                talk = talkStore.getTalkById(talk.getTalkId());
                sentenceFinished = talk.getProgressFlags();
            } else {
                talk.setIsDictationCreate(1);
                talk.setProgressFlags(sentenceFinished);
                talkStore.updateDictation(talk);
            }
            // Redraws after either branch so the finished marks match the current flags.
            sentenceAdapter.notifyDataSetChanged();
        } else {
            // The video URL is chosen through MediaUtils with argument 0, and the download result
            // decides whether the screen stays open.
            downloadVideo(MediaUtils.getPreferredVideoUrl(talk, 0));
        }
    }

    private AdView adView;

    private InterstitialAd popupAd;
    private boolean adLoaded;
    private AdRequest adRequest;

    public void loadBannerAd() {
        adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device))
                .build();

        adView.loadAd(adRequest);
    }

    private int adShownCount = 0;
    /**
     * Unlike the literal 12 used in bindView and onItemClick, this field is not read anywhere in
     * the code shown.
     */
    private int lockIndex = 7;

    /**
     * A call before any interstitial has loaded goes straight to the ad object, and the only guard
     * here is the null check.
     */
    public void showPopupAd() {
        if (popupAd != null) {
            popupAd.show();
        }
    }

    public void showBannerAd() {
        if(adView != null && adLoaded) {
            adView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog cannot be cancelled and its maximum is 100, so the task's progress values are
     * treated as percentages. The inline progress bar tracks the same values.
     */
    private void downloadVideo(String link) {
        Log.d("debug.tag", "downloadVideoforDictation");
        progressDialog = new ProgressDialog(this);
        String dialogMessage;

        if (unlocked) {
            dialogMessage = "Loading data...\nIt will take a long time. Please wait...";
        } else {
            dialogMessage = "Loading data...\nIt will take a long time. Ads will be showed during loading time. Please enjoy it!";
        }

        progressDialog.setMessage(dialogMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        progressDialog.show();

        mProgressBar.setVisibility(View.VISIBLE);
        // The download is written under the app cache directory, and all four listener callbacks
        // touch this activity's views.
        downloadTask = new FileDownloadTask(this, getCacheDir().getPath(), new FileDownloadTask.DownloadListener() {
            @Override
            public void onDownloadCancelled() {
                mProgressBar.setVisibility(View.GONE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A cancelled download closes the screen, because the grid is of no use without
                // the video.
                finish();
                Toast.makeText(ActiveListeningActivity.this, getResources().getString(R.string.download_is_canceled), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadProgress(int progress) {
                mProgressBar.setProgress(progress);

                // Progress can keep arriving after the dialog is dismissed, so the dialog is only
                // updated while it is showing.
                if (progressDialog.isShowing()) {
                    progressDialog.setProgress(progress);
                }

                // Show a popup ad at every 30% step of the download
                if (progress != 0 && progress % 30 == 0) {
                    // Only exact multiples trigger an ad, for example 30, 60 and 90 percent. A
                    // jump from 29 to 31 skips that step, and 0 is excluded.
                    showPopupAd();
                }
            }

            @Override
            public void onDownloadComplete(String videoPath) {
                mProgressBar.setVisibility(View.GONE);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // A null path is treated as a failure: the user is told there is no connection and
                // the screen closes.
                if (videoPath != null) {
                    // Status 2 together with the stored path lets the next onResume take the
                    // local-data branch, as long as fileExists confirms the file.
                    talk.setDownloadedVideo(2);
                    talk.setDownloadedVideoUrl(videoPath);
                    // A dictation create flag of 0 means no progress has been recorded yet. Set it
                    // to 1 with the current flags so the next onResume reloads them from the store.
                    if (talk.getIsDictationCreate() == 0) {
                        talk.setIsDictationCreate(1);
                        talk.setProgressFlags(sentenceFinished);
                    }
                    talkStore.saveTalk(talk);
                } else {
                    Toast.makeText(ActiveListeningActivity.this,
                            getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
        downloadTask.execute(new String[]{link});
    }
}
