package android.support.design.widget;

import android.support.v4.app.DialogFragment;

/** Stand-in for the design library's BottomSheetDialogFragment: a DialogFragment. */
public class BottomSheetDialogFragment extends DialogFragment {
}
