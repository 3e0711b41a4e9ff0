package android.support.v4.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the support library's DialogFragment under the short names this app calls; it
 * hands on to android.app.DialogFragment.
 */
public class DialogFragment extends android.app.DialogFragment {

    /** setArguments. */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public Bundle j() {
        return getArguments();
    }

    /** getDialog. */
    public Dialog b() {
        return getDialog();
    }

    /** The context. */
    public Context l() {
        return getContext();
    }

    @Override
    public void onStart() {
        super.onStart();
        e();
    }

    /** onStart. */
    public void e() {
    }
}
