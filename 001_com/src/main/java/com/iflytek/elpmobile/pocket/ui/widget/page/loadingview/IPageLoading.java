package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

/**
 * <p/>
 * 页面loadingview接口
 */
public interface IPageLoading {

    /**
     * 设置页面加载时是否需要显示加载样式
     */
    void setShowPageLoading(boolean showPageLoading);

    /**
     * 显示全屏加载提示
     */
    void showPageLoading();

    /**
     * 是否正在加载
     */
    boolean isPageLoading();

    /**
     * 停止全屏加载
     */
    void stopPageLoading();

    /**
     * 页面加载错误提示
     */
    void showNetworkError();

    /**
     * 页面加载错误提示，点击重新加载
     */
    void showNetworkErrorWithRefresh();

    /**
     * 设置局部加载时是否能点击取消
     */
    void setLocalLoadingCancelable(boolean cancelable);

    /**
     * 显示局部加载提示
     */
    void showLocalLoading(String text);

    /**
     * 是否处于局部加载状态
     */
    boolean isLocalLoading();

    /**
     * 停止局部加载提示
     */
    void stopLocalLoading();

}
