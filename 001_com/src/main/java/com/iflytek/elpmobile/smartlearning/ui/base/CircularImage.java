package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round avatar image, the same view as the pay feedback screens' CircularImage.
 */
public class CircularImage extends com.iflytek.elpmobile.paper.pay.FeedBack.CircularImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
