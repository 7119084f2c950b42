/*
 * Makes a ViewPager that shrinks each page, and optionally fades it, in proportion to its distance
 * from the centre, so neighbouring pages show smaller at the sides. Both constructors run init,
 * which installs the transformer, keeps three pages attached on each side and sets the page
 * margin. The scale and alpha minimums start as -1 and are replaced with defaults on the first
 * transformPage call, so setScaleRange takes effect whenever it is called.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.R;

public class ScaleViewPager extends ViewPager {
    public ScaleViewPager(Context context) {
        super(context);
        init(context);
    }

    public ScaleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * -1 means unset; transformPage swaps in 0.8 for scale and 0.5 for alpha.
     */
    private float minScale = -1;
    private float minAlpha = -1;

    // 两侧子项是否需要淡入淡出效果
    private boolean fadeEnabled = false;

    private static final int offscreenPageLimit = 3;

    public void setFadeEnabled(boolean enabled) {
        this.fadeEnabled = enabled;
    }

    public void setScaleRange(float minScale, float minAlpha) {
        this.minScale = minScale;
        this.minAlpha = minAlpha;
    }

    private void init(Context context) {
        setPageTransformer(false, new ZoomOutPageTransformer());
        setOffscreenPageLimit(offscreenPageLimit);
        setPageMargin((int) context.getResources().getDimension(R.dimen.dimen_30));
    }

    class ZoomOutPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (minScale == -1) {
                minScale = 0.8f;
            }
            if (minAlpha == -1) {
                minAlpha = 0.5f;
            }
            float scaleFactor = 1;
            // Linear in position with no clamp: 1 at the centre and minScale at ±1, so minScale
            // 0.8 gives 0.9 at -0.5 and 0.6 at 2.
            if (position < 0) {
                scaleFactor = (1 - minScale) * position + 1;
            } else {
                scaleFactor = (minScale - 1) * position + 1;
            }


            float alphaFactor = 1;
            if (position < 0) {
                alphaFactor = (1 - minAlpha) * position + 1;
            } else {
                alphaFactor = (minAlpha - 1) * position + 1;
            }

            // Pivot on the edge facing the current page, vertically centred, so side pages shrink
            // toward it.
            if (position < 0) {
                ViewCompat.setPivotX(view, view.getWidth());
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            } else {
                ViewCompat.setPivotX(view, 0);
                ViewCompat.setPivotY(view, view.getHeight() / 2);
            }

            ViewCompat.setScaleX(view, scaleFactor);
            ViewCompat.setScaleY(view, scaleFactor);

            if (fadeEnabled) {
                // abs because far pages drive alphaFactor negative: minAlpha 0.5 at position 3
                // gives -0.5, shown as 0.5.
                ViewCompat.setAlpha(view, Math.abs(alphaFactor));
            }
        }
    }
}
