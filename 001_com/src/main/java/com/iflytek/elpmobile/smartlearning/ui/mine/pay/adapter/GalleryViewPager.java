package com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pay success page's guide pages: the paper part's gallery (its two pages and dots), themed by the kind of
 * purchase ("VIP" or "TRIAL").
 */
public class GalleryViewPager extends com.iflytek.elpmobile.paper.widget.GalleryViewPager {
    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGalleryType(String type) {
        applyTheme(type);
    }
}
