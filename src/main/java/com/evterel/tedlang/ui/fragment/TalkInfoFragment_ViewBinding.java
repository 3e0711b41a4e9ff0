/*
 * Looks up TalkInfoFragment's root CoordinatorLayout and six TextViews by id in the inflated view
 * and assigns them to the fragment's fields. unbind sets all of them back to null and clears its
 * own target reference.
 */
package com.evterel.tedlang.ui.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evterel.tedlang.learningenglish.R;

public class TalkInfoFragment_ViewBinding implements Unbinder {
  private TalkInfoFragment target;

  public TalkInfoFragment_ViewBinding(TalkInfoFragment target, View source) {
    this.target = target;

    // Each lookup passes a string naming the field, which the library uses when reporting a view
    // that is missing or of another type.
    target.rootViewCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.info_fragment_rootview, "field 'rootViewCoordinatorLayout'", CoordinatorLayout.class);
    target.aboutPresenterContainerTV = Utils.findRequiredViewAsType(source, R.id.about_presenter_container_tv, "field 'aboutPresenterContainerTV'", TextView.class);
    target.aboutPresenterTitleTv = Utils.findRequiredViewAsType(source, R.id.about_presenter_title_tv, "field 'aboutPresenterTitleTv'", TextView.class);
    target.aboutTalkContainerTv = Utils.findRequiredViewAsType(source, R.id.about_talk_content_tv, "field 'aboutTalkContainerTv'", TextView.class);
    target.aboutTalkTitleTv = Utils.findRequiredViewAsType(source, R.id.about_talk_title_tv, "field 'aboutTalkTitleTv'", TextView.class);
    target.talkTitleTV = Utils.findRequiredViewAsType(source, R.id.talk_title_tv, "field 'talkTitleTV'", TextView.class);
    target.talkPresenterTV = Utils.findRequiredViewAsType(source, R.id.talk_presenter_tv, "field 'talkPresenterTV'", TextView.class);
  }

  @Override
  public void unbind() {
    TalkInfoFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the fragment's view fields are null, which bindTalk checks before setting text.
    target.rootViewCoordinatorLayout = null;
    target.aboutPresenterContainerTV = null;
    target.aboutPresenterTitleTv = null;
    target.aboutTalkContainerTv = null;
    target.aboutTalkTitleTv = null;
    target.talkTitleTV = null;
    target.talkPresenterTV = null;
  }
}
