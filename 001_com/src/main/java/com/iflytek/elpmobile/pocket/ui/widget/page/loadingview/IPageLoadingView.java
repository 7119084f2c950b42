package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

/**
 * <p/>
 * 页面loading view 接口
 */
public interface IPageLoadingView extends IPageLoading{
    /**
     * 再次尝试异常状态下的显示
     */
    void tryRefreshAgain();
}
