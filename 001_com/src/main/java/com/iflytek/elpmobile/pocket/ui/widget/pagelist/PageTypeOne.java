/*
 * Strategy that counts pages: a non-empty refresh sets the current page to the start page, and
 * each non-empty load-more advances it by one. Empty results leave it unchanged.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

public class PageTypeOne extends PageType {

    public PageTypeOne() {
        super();
    }

    public PageTypeOne(int startIndex, int pageSize) {
        super(startIndex, pageSize);
    }

    @Override
    public void onRefreshSuccess(int totalCount) {
        if (totalCount > 0) {
            mCurPageIndex = mRequestStartPageIndex;
        }
    }

    @Override
    public void onLoadMoreSuccess(int totalCount) {
        if (totalCount > 0) {
            mCurPageIndex += 1;
        }
    }

    @Override
    public int getNextPageIndex() {
        // With start 1: the first call returns 1, after a refresh it returns 2, and after one more
        // load-more it returns 3.
        return mCurPageIndex + 1;
    }
}
