package com.iflytek.elpmobile.smartlearning.ui.navigation.homeView;

import android.content.Context;

public class HotThreadHeadView extends HomeHeaderBaseView {
    public HotThreadHeadView(Context arg0) {
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadCachedData() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void refreshData() {
    }
}
