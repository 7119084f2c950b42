package com.iflytek.icola.lib_base.ui.fragment;

/**
 * Fragment 的建立流程：布局 id，数据、视图与事件的初始化
 */
public interface IBaseFragment {

    int layoutId();

    void initData();

    void initView();

    void initEvent();
}
