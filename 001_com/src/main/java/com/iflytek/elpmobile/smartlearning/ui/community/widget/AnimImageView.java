/*
 * Image view that takes its height from the first measure pass only and ignores later height
 * specs, while its width keeps following the width spec of every pass.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 首次测量后固定高度的imageview
 */
@SuppressLint("AppCompatCustomView")
public class AnimImageView extends ImageView {

    private Context context;
    private int lockedHeight;

    /**
     * Cleared on the first onMeasure, so lockedHeight is captured once per instance; later passes
     * reuse it without checking the spec mode or the drawable size.
     */
    private boolean firstMeasure = true;

    public AnimImageView(Context context) {
        super(context);
        this.context = context;
    }

    public AnimImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (firstMeasure) {
            firstMeasure = false;
            lockedHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), lockedHeight);
    }

}
