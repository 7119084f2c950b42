package com.iflytek.elpmobile.smartlearning.ui.component;

import android.support.v4.view.PagerAdapter;

import android.content.Context;
import android.view.View;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    public ViewListPagerAdapter(Context arg0, List<View> arg1) {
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
