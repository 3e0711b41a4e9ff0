/*
 * A ViewPager that tells an optional listener when a touch gesture makes its first move, and
 * otherwise behaves as the base pager. The flag is set on a down event and cleared after the first
 * move or on any other action.
 */
package com.evterel.tedlang.ui.subview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeDetectViewPager extends ViewPager {
  public SwipeDetectViewPager(Context context) {
    super(context);
  }
  
  public SwipeDetectViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
  
  public interface OnSwipeListener {
    void onSwipe();
  }
  
  /**
   * Package-private. While it is null, onInterceptTouchEvent skips all tracking and the swiping
   * flag keeps its last value.
   */
  OnSwipeListener onSwipeListener;
  private boolean swiping;
  
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (onSwipeListener == null) {
      return super.onInterceptTouchEvent(ev);
    }
    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        swiping = true;
        break;
      // Up, cancel and any other action clear the flag, so later moves stay silent until a new
      // down event arrives.
      default:
        swiping = false;
        break;
      case MotionEvent.ACTION_MOVE: // notify only once, on the first move after a touch down
        if (swiping) {
          onSwipeListener.onSwipe();
          swiping = false;
        }
        break;
    }
    // The tracking only observes the events, and the base pager still makes every intercept
    // decision.
    return super.onInterceptTouchEvent(ev);
  }
  
  public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
    this.onSwipeListener = onSwipeListener;
  }
}
