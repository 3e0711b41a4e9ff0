package android.support.v4.app;

import android.view.ViewGroup;

/**
 * Stand-in for the support library's FragmentPagerAdapter: getItem(int) gives a page's fragment and
 * getCount() the number of pages.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** Puts the fragment of page position into container, in place of the page shown before. */
    public void showPage(ViewGroup container, int position) {
        // Unlike the library, this builds a fresh fragment on every page change and drops the old
        // one.
        fragmentManager.manager.beginTransaction()
                .replace(container.getId(), getItem(position))
                .commitNowAllowingStateLoss();
    }
}
