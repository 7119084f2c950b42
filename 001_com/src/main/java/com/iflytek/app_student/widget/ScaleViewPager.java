/*
 * Gives a ViewPager a carousel look, in which pages scale down, and optionally fade, in proportion
 * to their distance from the centred page. The transformer reads the scale, alpha factor and fade
 * flag from the outer pager's fields on each call, so the setters take effect on the next
 * transform pass. Construction fixes the transformer, keeps three pages on each side alive and
 * sets the gap between pages from a dimension resource.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.R;

public class ScaleViewPager extends ViewPager {

    private static final int OFFSCREEN_LIMIT = 3;

    /**
     * -1 means unset; the transformer replaces it with 0.8 for scale and 0.5 for alpha on its
     * first call.
     */
    private float scale = -1;
    private float alphaScale = -1;
    private boolean fadeEnabled = false;

    public ScaleViewPager(Context context) {
        super(context);
        initPager(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager(context);
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void setScales(float scale, float alphaScale) {
        this.scale = scale;
        this.alphaScale = alphaScale;
    }

    private void initPager(Context context) {
        setPageTransformer(false, new ScaleTransformer());
        setOffscreenPageLimit(OFFSCREEN_LIMIT);
        int mPageMargin = (int) context.getResources().getDimension(R.dimen.dimen_30);
        setPageMargin(mPageMargin);
    }

    class ScaleTransformer implements PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            if (scale == -1) {
                scale = 0.8f;
            }
            if (alphaScale == -1) {
                alphaScale = 0.5f;
            }
            // Pages shrink linearly with their distance from the centre
            float scaleValue = 1;
            float alphaValue = 1;
            if (position < 0) {
                // Both factors are linear in position and reach the configured value one page
                // away. With a scale of 0.8, position -0.5 gives 0.9 and position 1 gives 0.8.
                scaleValue = (1 - scale) * position + 1f;
                alphaValue = (1 - alphaScale) * position + 1f;
            } else {
                scaleValue = (scale - 1) * position + 1f;
                alphaValue = (alphaScale - 1) * position + 1f;
            }
            if (position < 0) {
                // Pages on the left pivot on their right edge and pages on the right pivot on
                // their left edge, so shrinking pulls them toward the centre page.
                ViewCompat.setPivotX(page, page.getWidth());
                ViewCompat.setPivotY(page, page.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(page, 0);
                ViewCompat.setPivotY(page, page.getHeight() / 2);
            }
            ViewCompat.setScaleX(page, scaleValue);
            ViewCompat.setScaleY(page, scaleValue);
            if (fadeEnabled) {
                // Abs keeps the alpha non-negative. With an alpha factor of 0.5, position 1 gives
                // 0.5 and position 2 gives 0.
                ViewCompat.setAlpha(page, Math.abs(alphaValue));
            }
        }

    }

}
