/*
 * Base paging strategy that holds the start page, current page and page size. Subclasses decide
 * how success counts move the current page and which page comes next.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

/**
 * 分页功能抽象接口
 */
public abstract class PageType implements IPage {

    public static final int DEFAULT_REQUEST_START_PAGE_INDEX    = 1;    // 请求的分页开始页码默认是从 1开始
    public static final int DEFAULT_PAGE_SIZE                   = 10;   // 默认的分页大小为 10

    public int              mRequestStartPageIndex;
    /**
     * Starts one below the start page, so a strategy that returns mCurPageIndex + 1 requests the
     * start page first.
     */
    public int              mCurPageIndex;
    public int              mPageSize;

    public PageType() {
        this(DEFAULT_REQUEST_START_PAGE_INDEX, DEFAULT_PAGE_SIZE);
    }

    public PageType(int startPageIndex, int pageSize) {
        mCurPageIndex           = (startPageIndex - 1);
        mRequestStartPageIndex  = startPageIndex;

        // A zero or negative size falls back to DEFAULT_PAGE_SIZE.
        if (pageSize <= 0) {
            mPageSize = DEFAULT_PAGE_SIZE;
        } else {
            mPageSize = pageSize;
        }
    }

    /**
     * 获取当前页面的大小
     */
    @Override
    public int getPageSize() {
        return mPageSize;
    }

    /**
     * 获取开始请求分页页码
     */
    @Override
    public int getRequestStartPageIndex() {
        return mRequestStartPageIndex;
    }

}
