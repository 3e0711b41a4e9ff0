package com.evterel.tedlang.utils;

import android.content.Context;
import android.content.DialogInterface;

public class ChoiceDialog {
	
	public interface OnItemChosenListener {
        void onItemChosen(int itemIndex);
    }

	/**
	 * The listener gets the tapped item's index in items, counting from 0.
	 */
	public static void showChoiceDialog(Context context, String title, String[] items,  final OnItemChosenListener listener) {
		android.support.v7.app.b.a_2 builder = new android.support.v7.app.b.a_2(context);
		
		builder.a(title);
		builder.a(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int position) {
				listener.onItemChosen(position);
			}
		});
		builder.c();
	}
}
