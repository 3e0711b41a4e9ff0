/*
 * Shows a list of talk rows and opens a talk screen for the row tapped. The all-talks list is
 * fetched from the talk source on a background task behind a progress dialog, while the bookmarked
 * and downloaded lists are read from the local database. shownList records which list is on
 * screen, and onResume uses it to reread the stored lists. A failed fetch leaves an empty list and
 * a toast instead of closing the screen.
 */
package com.evterel.tedlang;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evterel.tedlang.base.BaseActivity;
import com.evterel.tedlang.data.TalkDbHelper;
import com.evterel.tedlang.data.TalkRepository;
import com.evterel.tedlang.data.TalkSource;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.model.Talk;
import com.evterel.tedlang.model.TalkThumb;
import com.evterel.tedlang.ui.DialogHelper;
import com.evterel.tedlang.ui.ItemAdapter;
import com.evterel.tedlang.ui.ViewHolder;
import com.evterel.tedlang.ui.activity.SettingReminder;
import com.evterel.tedlang.ui.activity.SettingsActivity;
import com.evterel.tedlang.ui.activity.TalkActivity;
import com.evterel.tedlang.ui.dialog.RateDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the talk source's talks, or from the menu the bookmarked or downloaded ones.
 * isRunning is true while it exists, so a screen opened from a notification knows whether Back has
 * somewhere to go.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static, so it is shared and read without an instance; it is set only after super.onCreate
     * has already built the screen and started the first fetch.
     */
    public static boolean isRunning = false;

    private final DialogHelper dialogHelper = new DialogHelper();
    /**
     * The adapter's backing list; showThumbs replaces its contents in place, so the adapter keeps
     * the same reference.
     */
    private final ArrayList<TalkThumb> thumbs = new ArrayList<>();
    private ItemAdapter<TalkThumb> thumbAdapter;
    private TalkRepository talkRepository;
    private ListView talkList;
    /** The menu item of the list shown. */
    private int shownList = R.id.action_all_talks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {
        talkList = (ListView) findViewById(R.id.talk_list);
    }

    @Override
    public void initData() {
        // Called from BaseActivity.onCreate after bindViews, so talkList is already set; the
        // repository and adapter must exist before the first showThumbs call.
        talkRepository = new TalkRepository(new TalkDbHelper(this));
        thumbAdapter = new ItemAdapter<TalkThumb>(this, thumbs, R.layout.item_talk) {
            @Override
            public void bindView(ViewHolder holder, TalkThumb thumb, int position) {
                holder.setText(R.id.item_talk_title, thumb.getTitle());
                holder.setText(R.id.item_talk_speaker, thumb.getAuthor());
                holder.setText(R.id.item_talk_duration, thumb.getDuration());
            }
        };
        talkList.setAdapter(thumbAdapter);
        talkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, TalkActivity.class);
                // The tapped row is passed as a parcelable, and TalkActivity looks up the full
                // talk by its short URL.
                intent.putExtra("extra_thumb", thumbs.get(position));
                startActivity(intent);
            }
        });
        loadCatalogue();
    }

    private void loadCatalogue() {
        dialogHelper.showProgress(this);
        // The fetch runs off the main thread, and onPostExecute runs back on it, so only there are
        // the views and the list touched.
        new AsyncTask<Void, Void, ArrayList<Talk>>() {
            @Override
            protected ArrayList<Talk> doInBackground(Void... params) {
                try {
                    return TalkSource.loadCatalogue(MainActivity.this);
                } catch (Exception e) {
                    MediaUtils.logDebug("catalogue: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ArrayList<Talk> talks) {
                dialogHelper.hideProgress();
                if (talks == null) {
                    Toast.makeText(MainActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
                    // Clearing the list keeps an older list, such as the bookmarks, from staying
                    // on screen under the all-talks title.
                    showThumbs(new ArrayList<TalkThumb>());
                    return;
                }
                ArrayList<TalkThumb> catalogue = new ArrayList<>();
                for (Talk talk : talks) {
                    // Catalogue rows are built with the bookmark and download flags off; only the
                    // stored lists carry them.
                    catalogue.add(TalkSource.toThumb(talk, false, false));
                }
                showThumbs(catalogue);
            }
        }.execute();
    }

    private void showThumbs(List<TalkThumb> list) {
        thumbs.clear();
        thumbs.addAll(list);
        // Without this call the ListView would keep drawing the old rows.
        thumbAdapter.notifyDataSetChanged();
    }

    /** Shows the list of the menu item, all talks or the stored ones. */
    private void showList(int itemId) {
        shownList = itemId;
        // Any id other than the two stored lists falls through to a fresh catalogue fetch.
        if (itemId == R.id.action_bookmarks) {
            showThumbs(talkRepository.getBookmarkedThumbs());
        } else if (itemId == R.id.action_downloads) {
            showThumbs(talkRepository.getDownloadedThumbs());
        } else {
            loadCatalogue();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A talk screen may have changed the bookmarks and downloads.
        if (shownList != R.id.action_all_talks) {
            // Only the stored lists are reread; the all-talks list is not fetched again, which
            // also stops the first onResume after onCreate from fetching twice.
            showList(shownList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back does not finish this screen here; it only constructs a
        // RateDialog with the app's alert theme.
        new RateDialog(this, R.style.v7_alert_dialog_theme);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_all_talks:
            case R.id.action_bookmarks:
            case R.id.action_downloads:
                // The title names the list now shown and is taken from the menu item itself.
                setTitle(item.getTitle());
                showList(item.getItemId());
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_reminder:
                startActivity(new Intent(this, SettingReminder.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
