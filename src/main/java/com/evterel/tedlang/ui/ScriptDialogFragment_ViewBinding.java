/*
 * Connects ScriptDialogFragment's view fields and click handlers to views in its layout, and
 * disconnects them again. The constructor looks up each view by id, stores it in the fragment and
 * keeps the two clickable views. It also attaches debounced listeners that call toggle and
 * allScript. unbind nulls everything the constructor set.
 */
package com.evterel.tedlang.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterel.tedlang.learningenglish.R;

public class ScriptDialogFragment_ViewBinding implements Unbinder {
  private ScriptDialogFragment target;

  private View toggleView;
  private View allScriptView;

  public ScriptDialogFragment_ViewBinding(final ScriptDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.textView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'textView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggleBt, "field 'mToggleBt' and method 'toggle'");
    target.mToggleBt = Utils.castView(view, R.id.toggleBt, "field 'mToggleBt'", Button.class);
    toggleView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls toggle only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_script_bt, "field 'mAllScriptBt' and method 'allScript'");
    target.mAllScriptBt = Utils.castView(view, R.id.all_script_bt, "field 'mAllScriptBt'", Button.class);
    allScriptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.allScript();
      }
    });
  }

  @Override
  public void unbind() {
    ScriptDialogFragment target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.mToggleBt = null;
    target.mAllScriptBt = null;

    // The listeners are removed before the view references are dropped, so the views no longer
    // call into the fragment.
    toggleView.setOnClickListener(null);
    toggleView = null;
    allScriptView.setOnClickListener(null);
    allScriptView = null;
  }
}
