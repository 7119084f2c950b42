package com.iflytek.elpmobile.smartlearning.pointstore.view.slidebanner;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.framework.utils.FixedSpeedScroller;

import java.lang.reflect.Field;

/** Slows the banner's page change (each change takes the scroller's fixed time) by giving the pager this scroller. */
public class PagerScroller {
    private final FixedSpeedScroller scroller;

    public PagerScroller(Context context) {
        scroller = new FixedSpeedScroller(context);
    }

    /** The scroller handed to the pager, or null when the pager keeps its own. */
    public Object applyTo(ViewPager pager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
            return scroller;
        } catch (Exception e) {
            return null;
        }
    }
}
