/*
 * Shrinks pages as they move off centre: scale is 1 - |position| but never below 0.9, so the
 * centred page (0) is full size, a page at 0.05 is 0.95 and one at ±1 is 0.9.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class GalleryPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.90f;

    @Override
    public void transformPage(View page, float position) {
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // Pages beyond -1 keep whatever scale they last had.
        if (position < -1) {
            // This page is way off-screen to the left.
        } else {
            ViewHelper.setScaleX(page, scaleFactor);
            ViewHelper.setScaleY(page, scaleFactor);
        }
    }
}
