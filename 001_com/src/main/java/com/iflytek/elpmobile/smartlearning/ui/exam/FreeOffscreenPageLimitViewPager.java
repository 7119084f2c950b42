package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.smartlearning.pointstore.PointStoreActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.adapter.PointStoreViewPagerAdapter;

public class FreeOffscreenPageLimitViewPager {
    public void setPageListener(PointStoreActivity arg0) {
    }

    public void setAdapter(PointStoreViewPagerAdapter arg0) {
    }

    public void setCurrentItem(int arg0) {
    }
}
