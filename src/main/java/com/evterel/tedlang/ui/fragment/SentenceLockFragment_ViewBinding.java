/*
 * Binds SentenceLockFragment's layout, header and unlock button from the source view and sends
 * clicks on the button to onButtonUnlockClick. unbind clears those fields, removes the click
 * listener and drops its own reference to the fragment.
 */
package com.evterel.tedlang.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterel.tedlang.learningenglish.R;

public class SentenceLockFragment_ViewBinding implements Unbinder {
  private SentenceLockFragment target;

  private View buttonUnlockView;

  public SentenceLockFragment_ViewBinding(final SentenceLockFragment target, View source) {
    this.target = target;

    View view;
    target.lockedSentenceLayout = Utils.findRequiredViewAsType(source, R.id.locked_sentence_layout, "field 'lockedSentenceLayout'", RelativeLayout.class);
    target.lockSentenceHeader = Utils.findRequiredViewAsType(source, R.id.lock_sentence_header, "field 'lockSentenceHeader'", TextView.class);
    // The button view is looked up once. It is then cast for the field and kept in
    // buttonUnlockView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.button_unlock, "field 'lockSentenceButtonUnlock' and method 'onButtonUnlockClick'");
    target.lockSentenceButtonUnlock = Utils.castView(view, R.id.button_unlock, "field 'lockSentenceButtonUnlock'", Button.class);
    buttonUnlockView = view;
    // Clicks go through DebouncingOnClickListener, which passes them to doClick and from there to
    // the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonUnlockClick();
      }
    });
  }

  @Override
  public void unbind() {
    SentenceLockFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockedSentenceLayout = null;
    target.lockSentenceHeader = null;
    target.lockSentenceButtonUnlock = null;

    // The anonymous listener holds the final target, so removing it releases that reference to the
    // fragment.
    buttonUnlockView.setOnClickListener(null);
    buttonUnlockView = null;
  }
}
