/*
 * Contract for a paging strategy: it takes success counts and reports the page size, the start
 * page and the next page.
 */
package com.iflytek.elpmobile.pocket.ui.widget.pagelist;

/**
 * 分页接口
 */
public interface IPage {

    void    onLoadMoreSuccess(int totalCount);

    void    onRefreshSuccess(int totalCount);

    int     getNextPageIndex();

    int     getPageSize();

    int     getRequestStartPageIndex();

}
