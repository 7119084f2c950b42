package com.iflytek.elpmobile.pocket.ui.view.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pocket screens' name for the rounded-corner image view; the drawing is the paper module's
 * RoundedImageView (clips the picture to rounded corners, setCornerRadius in px).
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
