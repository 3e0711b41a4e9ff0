/*
 * Shows a titled list dialog and passes the position of the tapped row to a callback.
 */
package com.evterel.tedlang.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class ChoiceDialog {
	
	public interface OnItemChosenListener {
        void onItemChosen(int itemIndex);
    }

	public static void showChoiceDialog(Context context, String title, String[] items,  final OnItemChosenListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		// The position is the index into items, starting at 0, and AlertDialog closes a plain item
		// list after a tap.
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				listener.onItemChosen(position);
			}
		});
		builder.show();
	}
}
