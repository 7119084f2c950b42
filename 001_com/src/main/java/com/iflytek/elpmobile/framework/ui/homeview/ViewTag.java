/*
 * Home screen module kinds, each mapped to the string key returned by getValues; some keys differ
 * from the constant names.
 */
package com.iflytek.elpmobile.framework.ui.homeview;

public enum ViewTag {
    BANNER("banner"), //轮播图
    APP_MENU("appMenu"), //应用菜单
    POPULAR_BANNER("polular_banner"), //大众精品轮播图
    POPULAR("fineCourse"), //大众精品
    SECRET_PAPER("secretPaper"), //考前解密
    BRUSHING_PRACTICES("frontPagePractise"), //刷题试卷
    CLASS_REMIND("classRemind"), //班牌提醒
    HOT_THREAD_HEAD("hotPosts"), //精选帖子头
    RECENT_REPORT("stuRecentReport_key"); //学生最新报告

    /**
     * Package-private and set only by the constructor.
     */
    String values;

    private ViewTag(String values) {
        this.values = values;
    }

    public String getValues() {
        return values;
    }
}
