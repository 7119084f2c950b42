package com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity;

/**
 * 这个先用于申明一些方法。
 */

public interface IBaseActivity {


    /**
     * 初始化数据操作
     */
    void initData();
    /**
     * 初始化视图
     */
    void initView();



    /**
     * Called last in BaseMvpActivity.onCreate, after initData and initView, and only while the
     * activity is not finishing.
     */
    void initEvent();

    /**
     * get layoutId
     * @return layoutId
     */
    int layoutId();

    /**
     * subclass override this method to set something to do beforeSetContentView
     */
    void beforeSetContentView();
}
