/*
 * AppAlertDialogBuilder is an AlertDialog.Builder that applies the app's v7_alert_dialog_theme
 * style to every dialog it builds.
 */
package com.evterel.tedlang.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.evterel.tedlang.learningenglish.R;

public class AppAlertDialog extends AlertDialog {
	protected AppAlertDialog() {
		super(null, 0);
	}

	public static class AppAlertDialogBuilder extends AlertDialog.Builder {
		public AppAlertDialogBuilder(Context context) {
			super(context, R.style.v7_alert_dialog_theme);
		}
	}
}
