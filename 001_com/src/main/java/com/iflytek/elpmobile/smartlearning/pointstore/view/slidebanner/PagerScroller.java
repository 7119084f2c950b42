package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.smartlearning.duiba.pointstore.ViewPagerScroller;

/** The same slowed page change as the points store's banner (ViewPagerScroller), under the name this banner calls. */
public class PagerScroller extends ViewPagerScroller {

    public PagerScroller(Context context) {
        super(context);
    }

    /** The scroller handed to the pager, or null when the pager keeps its own. */
    public Object applyTo(ViewPager pager) {
        return attachTo(pager);
    }
}
