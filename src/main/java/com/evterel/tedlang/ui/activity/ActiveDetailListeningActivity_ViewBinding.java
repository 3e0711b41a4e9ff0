/*
 * Connects ActiveDetailListeningActivity's annotated fields to views found in source by id, and
 * routes taps on the play/pause image and the speed label to the activity's handlers. Each lookup
 * throws, naming the quoted field, if the view is missing or of the wrong type. The two tapped
 * views are kept so unbind can detach their listeners; unbind clears every field and may run only
 * once.
 */
package com.evterel.tedlang.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.evterel.tedlang.learningenglish.R;

public class ActiveDetailListeningActivity_ViewBinding implements Unbinder {

  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private ActiveDetailListeningActivity target;

  private View playPauseView;
  private View playSpeedView;

  public ActiveDetailListeningActivity_ViewBinding(final ActiveDetailListeningActivity target,
      View source) {
    this.target = target;

    target.mVideoViewBackground = Utils
        .findRequiredViewAsType(source, R.id.video_view_bg, "field 'mVideoViewBackground'",
            FrameLayout.class);
    target.mVideoView = Utils
        .findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'",
            VideoView.class);
    View view;
    // One view serves both the field and the click handler, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.play_pause_btn_iv,
        "field 'playPauseBtnIv' and method 'onPlayPauseButtonClicked'");
    target.playPauseBtnIv = Utils
        .castView(view, R.id.play_pause_btn_iv, "field 'playPauseBtnIv'",
            ImageView.class);
    playPauseView = view;
    // The debouncing listener filters rapid repeated taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.playSpeedTv,
        "field 'playSpeedTv' and method 'onPlaySpeedTvClicked'");
    target.playSpeedTv = Utils.castView(view, R.id.playSpeedTv, "field 'playSpeedTv'",
        TextView.class);
    playSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaySpeedTvClicked();
      }
    });
    target.currentCaptionStatus = Utils.findRequiredViewAsType(source, R.id.current_caption_status,
        "field 'currentCaptionStatus'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'",
        ViewPager.class);
  }

  @Override
  public void unbind() {
    ActiveDetailListeningActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVideoViewBackground = null;
    target.mVideoView = null;
    target.playPauseBtnIv = null;
    target.playSpeedTv = null;
    target.currentCaptionStatus = null;
    target.viewPager = null;

    // Listeners are detached so the views keep no reference to the activity.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    playSpeedView.setOnClickListener(null);
    playSpeedView = null;
  }
}
