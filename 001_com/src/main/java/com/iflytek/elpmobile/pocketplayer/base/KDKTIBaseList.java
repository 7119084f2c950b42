/*
 * Contract for list screens: set up the adapter, refresh the items, and load more items.
 */
package com.iflytek.elpmobile.pocketplayer.base;

public interface KDKTIBaseList {
    /**
     * 列表管理器构造
     */
    void initAdapter();

    /**
     * 加载刷新
     */
    void RefreshItem();

    /**
     * 加载更多
     */
    void LoadMoreItem();

}
