/*
 * Fades and shrinks ViewPager pages as they move away from the center. Within one page width of
 * the center, alpha and scale are interpolated linearly up to 1. Beyond that they stay at their
 * minimums. The pivot sits at 60% of the page height, so pages shrink toward a point just below
 * their middle.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ItemScalePagerTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_ALPHA = 0.65f;
    private static final float DEFAULT_SCALE = 0.85f;

    /**
     * Minimum alpha and scale; only alpha has a setter, so scale always stays 0.85.
     */
    private float alpha = DEFAULT_ALPHA;
    private float scale = DEFAULT_SCALE;

    public void setAlpha(float alpha) {
        // Values outside 0 to 1 are silently ignored, keeping the previous alpha.
        if (alpha >= 0 && alpha <= 1.0f) {
            this.alpha = alpha;
        }
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight() * 0.6f);

        if (position < -1.0f) {
            page.setAlpha(alpha);
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else if (position <= 1.0f) {
            if (position < 0) {
                page.setAlpha(alpha + (1.0f - alpha) * (1.0f + position));
                page.setScaleX(scale + (1.0f - scale) * (1.0f + position));
                page.setScaleY(scale + (1.0f - scale) * (1.0f + position));
            } else {
                page.setAlpha(alpha + (1.0f - alpha) * (1.0f - position));
                page.setScaleX(scale + (1.0f - scale) * (1.0f - position));
                page.setScaleY(scale + (1.0f - scale) * (1.0f - position));
            }
        } else {
            page.setAlpha(alpha);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
