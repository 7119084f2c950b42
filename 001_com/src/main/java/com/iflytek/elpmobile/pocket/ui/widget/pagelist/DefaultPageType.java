/*
 * Paging strategy that works out the next page from a running item count: a refresh replaces the
 * count, and each load-more adds its count to it.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

/**
 * 默认分页策略一(第一次默认是从第一页开始)
 */
public class DefaultPageType extends PageType {

    private int mTotalCount = 0;

    public DefaultPageType() {
        super();
    }

    public DefaultPageType(int startIndex, int pageSize) {
        super(startIndex, pageSize);
    }

    @Override
    public void onRefreshSuccess(int totalCount) {
        // A count of zero or less resets the total.
        if (totalCount > 0) {
            mTotalCount = totalCount;
        } else {
            mTotalCount = 0;
        }
    }

    @Override
    public void onLoadMoreSuccess(int totalCount) {
        if (totalCount > 0) {
            mTotalCount += totalCount;
        }
    }

    @Override
    public int getNextPageIndex() {
        // Integer division: with start 1 and size 10, a total of 25 gives nPage 2, mCurPageIndex 2
        // and a return of 3; any total under 10 returns the start page.
        int nPage = mTotalCount / mPageSize;

        mCurPageIndex = mRequestStartPageIndex - 1 + nPage;

        return mCurPageIndex + 1;
    }
}
