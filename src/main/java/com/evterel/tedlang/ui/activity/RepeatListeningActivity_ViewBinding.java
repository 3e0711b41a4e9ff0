/*
 * Wires a RepeatListeningActivity's widget fields and click handlers to the views under a layout
 * root, and undoes that wiring later. The constructor looks up each required view by id and casts
 * it wherever the activity keeps a typed field. It then attaches Butter Knife debouncing click
 * listeners that forward the clicked view to the activity's handler methods. The six clickable
 * views are also held in this object so unbind can detach their listeners. unbind works once per
 * instance; a second call throws because target has already been cleared.
 */
package com.evterel.tedlang.ui.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evterel.tedlang.learningenglish.R;

public class RepeatListeningActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private RepeatListeningActivity target;

  /**
   * This and the five view fields below exist only so unbind can remove the click listeners it
   * attached; the activity gets no field for them.
   */
  private View viewPlayPause;

  private View viewPlaySpeed;

  private View viewNext;

  private View viewPrevious;

  private View viewIncreaseRepeat;

  private View viewDecreaseRepeat;

  public RepeatListeningActivity_ViewBinding(final RepeatListeningActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is absent from the
    // layout, since a required view never comes back as null.
    view = Utils.findRequiredView(source, R.id.play_pause_btn_iv, "field 'play_pause_btn_iv' and method 'playPause'");
    target.play_pause_btn_iv = Utils.castView(view, R.id.play_pause_btn_iv, "field 'play_pause_btn_iv'", ImageView.class);
    viewPlayPause = view;
    // Debouncing drops rapid repeat clicks, so a double tap on play/pause does not toggle playback
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.playPause(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.repeatCountTv = Utils.findRequiredViewAsType(source, R.id.repeatCountTv, "field 'repeatCountTv'", TextView.class);
    target.mProgressSb = Utils.findRequiredViewAsType(source, R.id.progressSb, "field 'mProgressSb'", SeekBar.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.current_timeTv, "field 'mCurrentTime'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.durationTv, "field 'mDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playSpeedTv, "field 'playSpeedTv' and method 'updatePlaySpeed'");
    target.playSpeedTv = Utils.castView(view, R.id.playSpeedTv, "field 'playSpeedTv'", TextView.class);
    viewPlaySpeed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.updatePlaySpeed(clicked);
      }
    });
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.runningBackgroundBtn = Utils.findRequiredViewAsType(source, R.id.running_background_btn, "field 'runningBackgroundBtn'", SwitchCompat.class);
    // The next, previous and repeat-count buttons have no field in the activity, so only their
    // listeners are bound here.
    view = Utils.findRequiredView(source, R.id.next_btn_iv, "method 'nextBtClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextBtClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.prev_btn_iv, "method 'previousBtClicked'");
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.previousBtClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.increaseRepeatBt, "method 'increaseRepeateClicked'");
    viewIncreaseRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.increaseRepeateClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.decreaseRepeatBt, "method 'decreaseRepeatClicked'");
    viewDecreaseRepeat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.decreaseRepeatClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RepeatListeningActivity target = this.target;
    // Reading target into a local first lets the fields below be cleared after this.target is
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after its layout is released.
    target.play_pause_btn_iv = null;
    target.listView = null;
    target.repeatCountTv = null;
    target.mProgressSb = null;
    target.mCurrentTime = null;
    target.mDuration = null;
    target.playSpeedTv = null;
    target.statusTextView = null;
    target.runningBackgroundBtn = null;

    // Each removed listener is an anonymous object that captured the activity from the constructor
    // parameter, so detaching them drops those references too.
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewPlaySpeed.setOnClickListener(null);
    viewPlaySpeed = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewIncreaseRepeat.setOnClickListener(null);
    viewIncreaseRepeat = null;
    viewDecreaseRepeat.setOnClickListener(null);
    viewDecreaseRepeat = null;
  }
}
