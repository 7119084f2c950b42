package com.iflytek.elpmobile.framework.ui.widget.roundimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's name for the image view with rounded corners: the same widget as paper's
 * learningresource.widget.roundedimageview.RoundedImageView.
 */
public class RoundedImageView extends com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
