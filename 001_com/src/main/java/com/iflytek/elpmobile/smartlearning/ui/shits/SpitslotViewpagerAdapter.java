package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.support.v4.view.PagerAdapter;

import android.view.View;
import java.util.List;

public class SpitslotViewpagerAdapter extends PagerAdapter {
    public SpitslotViewpagerAdapter(List<View> arg0) {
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
