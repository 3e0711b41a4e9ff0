package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's fragment pager adapter (obfuscated name v): a(int) gives a
 * page's fragment and b() the number of pages.
 */
public abstract class v {
    private final r fragmentManager;

    public v(r fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment a(int position);

    public abstract int b();

    /** Puts the fragment of page position into container, in place of the page shown before. */
    public void showPage(ViewGroup container, int position) {
        fragmentManager.manager.beginTransaction()
                .replace(container.getId(), a(position))
                .commitNowAllowingStateLoss();
    }
}
