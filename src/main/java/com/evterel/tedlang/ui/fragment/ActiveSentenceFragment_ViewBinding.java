/*
 * Connects ActiveSentenceFragment's three view fields to views in an inflated layout by resource
 * id, and sets them back to null in unbind. Each lookup passes a string naming its field, which
 * the library uses when reporting a missing view.
 */
package com.evterel.tedlang.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evterel.tedlang.learningenglish.R;
import com.nex3z.flowlayout.FlowLayout;

public class ActiveSentenceFragment_ViewBinding implements Unbinder {
  private ActiveSentenceFragment target;

  public ActiveSentenceFragment_ViewBinding(ActiveSentenceFragment target, View source) {
    this.target = target;

    target.engSentenceTv = Utils.findRequiredViewAsType(source, R.id.eng_sentence_tv, "field 'engSentenceTv'", TextView.class);
    target.transSentenceTv = Utils.findRequiredViewAsType(source, R.id.trans_sentence_tv, "field 'transSentenceTv'", TextView.class);
    target.mFloawLayoutList = Utils.findRequiredViewAsType(source, R.id.flow_layout_list, "field 'mFloawLayoutList'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    ActiveSentenceFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.engSentenceTv = null;
    target.transSentenceTv = null;
    target.mFloawLayoutList = null;
  }
}
