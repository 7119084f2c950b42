package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.support.v4.app.FragmentManager;

import android.view.View;

import android.support.v4.view.PagerAdapter;

public class CompositionPagerAdapter extends PagerAdapter {
    public CompositionPagerAdapter(CompositionPageFragment arg0, FragmentManager arg1) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
