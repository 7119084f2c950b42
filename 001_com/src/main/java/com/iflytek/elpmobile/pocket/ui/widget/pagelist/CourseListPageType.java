/*
 * Paging strategy like PageTypeOne, except that a successful refresh resets the current page to
 * the start page even when zero items come back.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

public class CourseListPageType extends PageTypeOne {

    public CourseListPageType() {
        super();
    }

    public CourseListPageType(int startIndex, int pageSize) {
        super(startIndex, pageSize);
    }

    @Override
    public void onRefreshSuccess(int totalCount) {
        mCurPageIndex = mRequestStartPageIndex;
    }

}
