/*
 * Implements a vertically scrolling notice bar on ViewFlipper. init sets the flip interval and the
 * in and out animations once, at construction. setViews swaps in a list of child views and starts
 * or stops automatic flipping according to how many there are.
 */
package com.iflytek.elpmobile.pocket.ui.view.homeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.iflytek.elpmobile.pocket.R;

import java.util.List;

/**
 * 上下滚动的公告栏
 */
public class UPMarqueeView extends ViewFlipper {

    private Context mContext;
    private boolean isSetAnimDuration = true;
    /**
     * This is the time between flips in milliseconds. Field initializers run before the
     * constructor body, so init sees 3000 here and 1000 for the animation duration.
     */
    private int interval = 3000;
    private int animDuration = 1000;

    public UPMarqueeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        setFlipInterval(interval);
        Animation animInTop = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) animInTop.setDuration(animDuration);
        setInAnimation(animInTop);

        Animation animOutBottom = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOutBottom.setDuration(animDuration);
        setOutAnimation(animOutBottom);
    }

    public void setViews(List<View> views) {
        // A null or empty list returns early and keeps the views already shown.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            addView(views.get(i));
        }
        // Flipping only runs with two or more views; a single view stops any flipping left over
        // from an earlier list.
        if (views.size() > 1) {
            startFlipping();
        } else {
            if (isFlipping()) {
                stopFlipping();
            }
        }
    }
}
