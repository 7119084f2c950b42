package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text with a drawable beside it (the right compound drawable, else the top one), kept in
 * mRightDrawable for subclasses to tint or animate.
 */
public class DrawableTextView extends TextView {

    protected Drawable mRightDrawable;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawables();
        mRightDrawable = drawables[2] != null ? drawables[2] : drawables[1];
    }
}
