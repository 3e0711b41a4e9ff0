/*
 * Shows a bottom sheet of talk actions whose rows are shown, hidden and handled through one
 * OptionSheetListener supplied by setListener. onCreateView finds the rows and makes this fragment
 * the click handler of every one. Then onViewCreated reads the listener's shouldShow answers once.
 * A tap is routed by view id in onClick to the matching listener method, after which the sheet
 * closes. setListener must be called before the view is created for visibility to apply; with no
 * listener every row keeps its layout visibility and taps only dismiss.
 */
package com.evterel.tedlang.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.tedlang.learningenglish.R;

public class TalkOptionSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    protected TextView viewScriptView, bookmarksView, unBookmarksView, viewOnWebView,
            saveForOfflineView, cancelDownloadingView, deleteOfflineContentView;
    /**
     * Set only through setListener, not taken from the host on attach.
     */
    OptionSheetListener listener;

    /**
     * The shouldShow methods decide row visibility when the view is built; the remaining methods
     * are the actions run on taps.
     */
    public interface OptionSheetListener {
        void onViewScript();

        void onSaveForOffline();

        void onCancelDownloading();

        void onViewOnWeb();

        boolean shouldShowSaveForOffline();

        boolean shouldShowBookmarks();

        void onUnBookmark();

        void onBookmark();

        boolean shouldShowUnBookmarks();

        boolean shouldShowCancelDownloading();

        boolean shouldShowDeleteOffline();

        void onDeleteOfflineContent();
    }

    /**
     * Only five rows depend on the listener; the script and web rows keep whatever visibility the
     * layout gives them. Later changes in the listener's answers show only when the view is
     * rebuilt.
     */
    private void updateItemVisibility() {
        if (listener != null) {
            bookmarksView.setVisibility(
                    listener.shouldShowBookmarks() ? View.VISIBLE : View.GONE);
            unBookmarksView.setVisibility(
                    listener.shouldShowUnBookmarks() ? View.VISIBLE : View.GONE);
            saveForOfflineView.setVisibility(
                    listener.shouldShowSaveForOffline() ? View.VISIBLE : View.GONE);
            cancelDownloadingView.setVisibility(
                    listener.shouldShowCancelDownloading() ? View.VISIBLE : View.GONE);
            deleteOfflineContentView.setVisibility(
                    listener.shouldShowDeleteOffline() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds the sheet with this fragment's theme so its style settings apply to the dialog.
        return new BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talk_option_sheet, container, false);

        viewScriptView = v.findViewById(R.id.viewscript);
        bookmarksView = v.findViewById(R.id.bookmarks);
        unBookmarksView = v.findViewById(R.id.un_bookmarks);
        viewOnWebView = v.findViewById(R.id.viewOnWeb);
        saveForOfflineView = v.findViewById(R.id.save_for_offline);
        cancelDownloadingView = v.findViewById(R.id.cancel_downloading);
        deleteOfflineContentView = v.findViewById(R.id.delete_offline_content);

        // All seven rows share this fragment as handler, so onClick must tell them apart by view
        // id.
        viewScriptView.setOnClickListener(this);
        bookmarksView.setOnClickListener(this);
        unBookmarksView.setOnClickListener(this);
        viewOnWebView.setOnClickListener(this);
        saveForOfflineView.setOnClickListener(this);
        cancelDownloadingView.setOnClickListener(this);
        deleteOfflineContentView.setOnClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateItemVisibility();
    }

    public void setListener(OptionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Each row notifies the listener when one is set, then dismisses the sheet either way.
     */
    @Override
    public void onClick(View v) {
        // A view id not matched below is ignored and leaves the sheet open.
        switch (v.getId()) {
            case R.id.viewscript: {
                if (listener != null) {
                    listener.onViewScript();
                }
                dismiss();
                break;
            }

            case R.id.bookmarks: {
                if (listener != null) {
                    listener.onBookmark();
                }
                dismiss();
                break;
            }

            case R.id.un_bookmarks: {
                if (listener != null) {
                    listener.onUnBookmark();
                }
                dismiss();
                break;
            }

            case R.id.viewOnWeb: {
                if (listener != null) {
                    listener.onViewOnWeb();
                }
                dismiss();
                break;
            }

            case R.id.save_for_offline: {
                if (listener != null) {
                    listener.onSaveForOffline();
                }
                dismiss();
                break;
            }

            case R.id.cancel_downloading: {
                if (listener != null) {
                    listener.onCancelDownloading();
                }
                dismiss();
                break;
            }

            case R.id.delete_offline_content: {
                if (listener != null) {
                    listener.onDeleteOfflineContent();
                }
                dismiss();
                break;
            }
        }
    }
}
