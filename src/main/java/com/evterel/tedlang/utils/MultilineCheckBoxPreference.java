/*
 * A CheckBoxPreference whose row text can wrap. After the base class binds the row, every TextView
 * inside it is switched to multi-line with no ellipsis. Before KitKat, the row also gets a fixed
 * selectable background drawable.
 */
package com.evterel.tedlang.utils;

import android.content.Context;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.tedlang.learningenglish.R;

public class MultilineCheckBoxPreference extends CheckBoxPreference {
	public MultilineCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultilineCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	/**
	 * Recurses depth-first through every descendant, so nested title and summary views are reached
	 * as well. Only leaf TextViews are changed.
	 */
	protected void makeTextMultiline(View view) {
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				makeTextMultiline(viewGroup.getChildAt(i));
			}
		}
		else {
			if (view instanceof TextView) {
				TextView tv = (TextView) view;
				tv.setSingleLine(false);
				tv.setEllipsize(null);
			}
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Runs after super, so the row's views already exist and hold their bound text.
		makeTextMultiline(view);

		 // From KitKat on, the row keeps whatever background the base binding gave it.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) 
 		 {
			 view.setBackgroundResource(R.drawable.selectable_item_white_background);
 		 }
	}
}
