// Stand-in for a support-library class that the code names under a scrambled name (android.support.v4.app.bb):
// from its callers (the error-book tab pagers) it is the fragment pager adapter whose page getter is called a(int).
package android.support.v4.app;

/**
 * A FragmentPagerAdapter whose subclasses supply the page fragment through {@link #a(int)}.
 */
public abstract class bb extends FragmentPagerAdapter {

    public bb(FragmentManager fm) {
        super(fm);
    }

    /** The fragment shown as page {@code position}. */
    public abstract Fragment a(int position);

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }
}
