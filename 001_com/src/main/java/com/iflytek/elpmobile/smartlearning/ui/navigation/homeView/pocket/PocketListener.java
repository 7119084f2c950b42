package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

/** The steps a home pocket view takes to show its course info, in this order. */
public interface PocketListener {
    void initView();

    void bindBanner();

    void bindPicture();

    void bindCourses();
}
