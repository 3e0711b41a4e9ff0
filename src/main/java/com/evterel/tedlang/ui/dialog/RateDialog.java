/*
 * Exit-confirmation dialog for MainActivity that also asks for a rating; the constructor builds
 * and shows it, so creating one displays it. Cancel dismisses, Exit finishes the activity, and the
 * rate button opens the rating flow or, once the stored click count exceeds 2, the store's
 * publisher listing. Every rate-button tap raises that count: counts 0, 1 and 2 show the rating
 * layout, and the third tap stores 3, so later dialogs show the more-apps layout.
 */
package com.evterel.tedlang.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterel.tedlang.MainActivity;
import com.evterel.tedlang.learningenglish.R;
import com.evterel.tedlang.ui.DialogHelper;
import com.evterel.tedlang.utils.AppPrefs;

public class RateDialog extends Dialog {
	private MainActivity activity;
	/**
	 * Cleared when the more-apps layout is used; decides what the rate button does.
	 */
	private boolean canRate = true;

	public RateDialog(final MainActivity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_dialog);
		setCanceledOnTouchOutside(false);

		TextView CancelBt = findViewById(R.id.btCancle);
		TextView ExitBt = findViewById(R.id.btExit);
		TextView RateBt = findViewById(R.id.btRate);
		TextView title = findViewById(R.id.titleTv);
		ImageView tipImage = findViewById(R.id.image_rate_tip);
		TextView descriptionText = findViewById(R.id.mesageTv);

		// after a few clicks the rate button turns into a "more apps" button
		if (AppPrefs.getRatesClickCount(activity) > 2) {
			RateBt.setText(activity.getResources().getString(R.string.more_apps));
			title.setText(activity.getResources().getString(R.string.are_you_want_to_exit));
			tipImage.setVisibility(View.GONE);
			descriptionText.setVisibility(View.GONE);
			canRate = false;
		}

		CancelBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ExitBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		RateBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* Rate */

				if (canRate) {
					// Hands off to a separate rating dialog and shows a toast.
					new com.evterel.tedlang.utils.RateDialog(activity, new DialogHelper()).show();
					Toast.makeText(activity, activity.getResources().getString(R.string.rate_content), Toast.LENGTH_LONG).show();
				} else {
					try {
						// Opens the store app's search; if no app handles that scheme, the catch
						// falls back to a browser link.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample+Publisher")));
					} catch (ActivityNotFoundException anfe) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Sample+Publisher")));
					}
				}
				// Counted in both modes, before the dialog closes.
				AppPrefs.setRatesClickCount(activity, AppPrefs.getRatesClickCount(activity) + 1);

				dismiss();
			}
		});

		show();
	}
}
