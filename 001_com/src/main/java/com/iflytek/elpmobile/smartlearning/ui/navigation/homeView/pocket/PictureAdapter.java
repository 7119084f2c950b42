package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView.pocket;

public interface PictureAdapter {
    void setPictureClickListener(PopularPocketViewB arg0);

    public interface PictureClickListener {
    }
}
