package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager; it hands on to the activity's
 * android.app.FragmentManager.
 */
public class FragmentManager {
    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
