package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** Stand-in for the support library's SwitchCompat; it is android.widget.Switch. */
public class SwitchCompat extends Switch {
    /**
     * Reads no app: attributes such as thumbTint, unlike the library's switch.
     */
    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
