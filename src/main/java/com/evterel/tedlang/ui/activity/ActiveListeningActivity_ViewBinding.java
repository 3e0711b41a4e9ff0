/*
 * Binds the activity's grid and progress bar fields by view id and fails at once if either view is
 * missing or has the wrong type. Unbinding nulls both fields.
 */
package com.evterel.tedlang.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evterel.tedlang.learningenglish.R;

public class ActiveListeningActivity_ViewBinding implements Unbinder {
  private ActiveListeningActivity target;

  public ActiveListeningActivity_ViewBinding(ActiveListeningActivity target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.active_sentence_gridview, "field 'gridView'", GridView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ActiveListeningActivity target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.mProgressBar = null;
  }
}
