package com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter;

import android.util.AttributeSet;

import android.content.Context;

import android.support.v4.view.ViewPager;

public class GalleryViewPager extends ViewPager {
    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGalleryType(String arg0) {
    }
}
