package android.support.design.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the design library's BottomSheetDialogFragment, under the short names this app
 * calls: b(Bundle) onCreate, c() the theme, a() dismiss.
 */
public class BottomSheetDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    /** onCreate. */
    public void b(Bundle savedInstanceState) {
    }

    /** The theme. */
    public int c() {
        return getTheme();
    }

    /** Dismiss. */
    public void a() {
        dismiss();
    }
}
