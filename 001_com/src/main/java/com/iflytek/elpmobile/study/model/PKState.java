package com.iflytek.elpmobile.study.model;

/**
 * 自己未处理
 * 自己未完成
 * 对方未完成
 * 已完成
 */
public enum PKState {
    /**
     * The declaration order matches the order of the groups built by PKStateViewItem.
     */
    selfnohandle, selfnocomplete, rivalnocomplete, complete;
}
