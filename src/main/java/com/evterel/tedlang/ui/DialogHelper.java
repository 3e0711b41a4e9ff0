/*
 * Builds and tracks the app's dialogs. Three static helpers show a break-time seek bar, an
 * all-script confirmation and a text-size seek bar; the two seek-bar dialogs share the
 * dialog_adjust_textsize layout and report through callback interfaces. Instance methods track one
 * current dialog, dismissing it before showing the next. They also manage a single full-screen
 * progress dialog that is created once and then shown and hidden repeatedly.
 */
package com.evterel.tedlang.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.utils.AppPrefs;

public class DialogHelper {

    /**
     * The dialog last shown successfully through showDialog. dismissCurrent clears this field only
     * when the dialog is no longer showing.
     */
    private Dialog currentDialog;
    /**
     * Created on the first showProgress call and reused afterwards, so it keeps the context it was
     * first built with.
     */
    private Dialog progressDialog = null;

    /**
     * ctx must be an Activity: it is cast without a check, and nothing happens when it is null or
     * finishing. The dialog reuses the text-size layout, shows timeStop in the title and reports
     * the chosen value through callback only when the user releases the bar.
     */
    public static void showBreakTimeDialog(final Context ctx, int timeStop, final ProgressCallback callback) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_adjust_textsize,
                ((Activity) ctx).findViewById(R.id.your_dialog_root_element));
        final TextView titleView = layout.findViewById(R.id.your_dialog_title);
        Button button = layout.findViewById(R.id.your_dialog_button);
        final SeekBar seekBar = layout.findViewById(R.id.your_dialog_seekbar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title is the resource text followed by the number and "s", so with timeStop 5 it
        // ends in "5s".
        String title = ctx.getResources().getString(R.string.break_time_duration) + timeStop + "s";
        titleView.setText(title);
        dialog.setContentView(layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The listener is attached after this call, so setting the starting value updates no title
        // and calls no callback. Values above 100 are cut to 100, the SeekBar's maximum both
        // before and after setMax.
        seekBar.setProgress(timeStop);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean temp) {
                // Refreshes the title on every move, including while the user is still dragging.
                String title = ctx.getResources().getString(R.string.break_time_duration) + progress + "s";
                titleView.setText(title);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The only place callback is called: once per drag, with the final value.
                callback.onProgress(seekBar.getProgress());
            }
        });
        dialog.show();
    }

    /**
     * The callback runs only when OK is pressed and only if it is not null; Cancel just cancels
     * the dialog. Unlike the other two helpers, this method does not check ctx for null or a
     * finishing activity.
     */
    public static void showAllScriptDialog(Context ctx, final ConfirmCallback callback){

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);

        String title = ctx.getResources().getString(R.string.all_script_title);
        String message = ctx.getResources().getString(R.string.all_script_message);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Maps a stored text scale onto a bar of 0 to 15 steps of 0.1 starting at 0.5, so the scale
     * runs from 0.5 to 2.0. isCaptionSize picks which preference is read and saved. ctx must be an
     * Activity.
     */
    public static void showTextSizeDialog(final Context ctx, boolean isDark, final boolean isCaptionSize, final ScaleCallback callback) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_adjust_textsize,
                ((Activity) ctx).findViewById(R.id.your_dialog_root_element));
        final TextView titleView = layout.findViewById(R.id.your_dialog_title);
        Button button = layout.findViewById(R.id.your_dialog_button);
        final SeekBar seekBar = layout.findViewById(R.id.your_dialog_seekbar);
        // Dark mode changes the background and title colour; only the light branch requests a
        // window without a title.
        if (isDark) {
            layout.setBackgroundResource(R.drawable.dialog_bg_dark);
            titleView.setTextColor(ContextCompat.getColor(ctx, R.color.gray9a));
        } else {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        dialog.setContentView(layout);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (isCaptionSize) {
            // A scale of 1.0 becomes (1.0 - 0.5) * 10 = 5. The maximum here is still the SeekBar
            // default of 100, so a larger value is clamped to 15 only when setMax runs below.
            seekBar.setProgress((int) ((AppPrefs.getCaptionTextSize(ctx) - 0.5) * 10f));
        } else {
            seekBar.setProgress((int) ((AppPrefs.getGeneralTextSize(ctx) - 0.5) * 10f));
        }
        seekBar.setMax(15);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean temp) {
                // Reports every change at once for a live preview: progress 7 gives 7 / 10 + 0.5 =
                // 1.2. Nothing is saved here.
                callback.onScale((float) progress / 10f + 0.5f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saves the scale only when the drag ends, using the same mapping as
                // onProgressChanged.
                if (isCaptionSize) {
                    AppPrefs.setCaptionTextSize(ctx, (float) seekBar.getProgress() / 10f + 0.5f);
                } else {
                    AppPrefs.setGeneralTextSize(ctx, (float) seekBar.getProgress() / 10f + 0.5f);
                }

            }
        });
        dialog.show();
    }

    /**
     * If a tracked dialog is showing, it is dismissed and any exception is ignored, but the field
     * still holds it. The reference is cleared only when nothing is showing.
     */
    public void dismissCurrent() {
        if (currentDialog != null && currentDialog.isShowing()) {
            try {
                currentDialog.dismiss();
            } catch (Exception e) {
            }
        } else {
            currentDialog = null;
        }
    }

    /**
     * The new dialog is recorded only if show succeeds. If show throws, the trace is printed and
     * the previous, already dismissed reference stays in the field.
     */
    public void showDialog(Dialog dialog) {
        dismissCurrent();
        try {
            dialog.show();
            currentDialog = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use, builds the full-screen, transparent, non-cancelable progress dialog; later
     * calls just show it again. ctx must be an Activity.
     */
    public void showProgress(Context ctx) {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(ctx);
            progressDialog.setCancelable(false);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            progressDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setContentView(R.layout.progress_dialog);
            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // Clears any key listener on every call, leaving key presses to the dialog's default
        // handling.
        progressDialog.setOnKeyListener(null);
    }

    /**
     * Dismisses the dialog without discarding it, so the next showProgress reuses it. Exceptions
     * from dismiss are printed and swallowed.
     */
    public void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the break time chosen when the user releases the bar.
     */
    public interface ProgressCallback {
        void onProgress(int timeStop);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Receives each intermediate text scale, from 0.5 to 2.0.
     */
    public interface ScaleCallback {
        void onScale(float scale);
    }
}
