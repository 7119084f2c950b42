package com.iflytek.elpmobile.smartlearning.guess;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circle-cut head portrait view under the name the score screens use (same view as the
 * framework's CCircleImageView).
 */
public class CCircleImageView extends com.iflytek.elpmobile.framework.ui.widget.CCircleImageView {

    public CCircleImageView(Context context) {
        super(context);
    }

    public CCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
