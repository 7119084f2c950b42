package com.iflytek.elpmobile.framework.mvp;

/**
 * MVP 中的 View（与 {@link MvpView} 相同）
 */
public interface BaseView extends MvpView {
}
