// Stand-in for a support-library class that the code names under a scrambled name (android.support.v4.app.aj):
// from its caller (the community tab pager, which only reads page count and titles) a fragment pager adapter.
package android.support.v4.app;

/**
 * A fragment pager adapter that keeps only the state of pages that are off screen.
 */
public abstract class aj extends FragmentStatePagerAdapter {

    public aj(FragmentManager fm) {
        super(fm);
    }
}
