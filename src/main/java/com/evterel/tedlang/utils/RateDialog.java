/*
 * Builds and shows the rating prompt. It is an AlertDialog whose positive button sends the user to
 * this app's store page through UrlUtils, and whose negative button only closes it. Showing the
 * dialog is handed to the DialogHelper given at construction.
 */
package com.evterel.tedlang.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.DialogHelper;

/**
 * The rating prompt: its rate button opens the app's store page.
 */
public class RateDialog {
    private final Activity activity;
    private final DialogHelper dialogHelper;

    public RateDialog(Activity activity, DialogHelper dialogHelper) {
        this.activity = activity;
        this.dialogHelper = dialogHelper;
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page is chosen by this app's own package name, so every build points
                        // at its own listing.
                        UrlUtils.getInstance().openUrl(activity,
                                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .create();
        dialogHelper.showDialog(dialog);
    }
}
