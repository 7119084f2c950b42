package com.iflytek.elpmobile.pocketplayer.base;

import android.os.Bundle;

/**
 * 绑定视图与初始化视图
 */
interface KDKTIBaseComponent {

    /**
     * 绑定一个布局资源文件
     */
    int bindLayout();

    /**
     * 初始化视图
     */
    void initView(Bundle savedInstanceState);

}
