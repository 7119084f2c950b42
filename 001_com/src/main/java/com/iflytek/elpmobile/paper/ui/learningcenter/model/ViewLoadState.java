package com.iflytek.elpmobile.paper.ui.learningcenter.model;

/**
 * View 加载状态的抽象表示
 */
public enum ViewLoadState {
    LOADING,//加载中
    SUCCESSED,//加载成功
    FAILED,//加载失败
    /**
     * Separate from FAILED: there is no content to show, which is not a load failure.
     */
    EMPTY//无内容
}
