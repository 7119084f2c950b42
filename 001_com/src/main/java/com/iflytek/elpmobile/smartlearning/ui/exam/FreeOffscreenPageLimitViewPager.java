package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.smartlearning.pointstore.PointStoreActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.PointStoreViewPagerAdapter;

public class FreeOffscreenPageLimitViewPager extends ViewPager {
    public FreeOffscreenPageLimitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(PointStoreActivity arg0) {
    }


}
