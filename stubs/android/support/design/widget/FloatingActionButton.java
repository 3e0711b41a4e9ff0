package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** Stand-in for the design library's FloatingActionButton: an ImageButton. */
public class FloatingActionButton extends ImageButton {
    /**
     * Design attributes such as fabSize go unread, unlike the library's button.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
