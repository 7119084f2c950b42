package com.iflytek.elpmobile.pocket.ui.view.homeview;

/**
 *
 * 口袋首页布局模板
 */
public interface PocketViewTemplate {

    //创建View
    void onCreateView();

    //填充图片区
    void onFillPicView();

    //填充口袋课程区
    void onFillCourseView();

}
