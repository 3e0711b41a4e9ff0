package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment under the short names this app calls; it hands on
 * to android.app.Fragment, whose lifecycle reaches the overridden letters.
 */
public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    /** onCreate. */
    public void b(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        u();
    }

    /** onResume. */
    public void u() {
    }

    @Override
    public void onPause() {
        super.onPause();
        v();
    }

    /** onPause. */
    public void v() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        d();
    }

    /** onDetach. */
    public void d() {
    }

    /** The context. */
    public Context l() {
        return getContext();
    }

    /** The activity. */
    public Activity k() {
        return getActivity();
    }

    /** The resources. */
    public Resources m() {
        return getResources();
    }
}
