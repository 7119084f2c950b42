package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.GuideViewPagerAdapter;

import java.util.List;

/** Pages that are views built in advance: the guide's pager adapter does it. */
public class ViewListPagerAdapter extends GuideViewPagerAdapter {

    public ViewListPagerAdapter(Context context, List<View> views) {
        super(views);
    }
}
