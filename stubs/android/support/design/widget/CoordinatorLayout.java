package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the design library's CoordinatorLayout: a FrameLayout. */
public class CoordinatorLayout extends FrameLayout {
    /**
     * Unlike the library's layout, no child Behavior is applied.
     */
    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
