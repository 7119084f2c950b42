/*
 * A `TextView` whose content is drawn tilted 10 degrees counter-clockwise around a point one third
 * of the way into the view.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rotation is applied before `super` draws so the text comes out tilted. Integer
        // division sets the pivot; for a 90×30 view it is (30, 10).
        canvas.rotate(-10.0f, getMeasuredWidth() / 3, getMeasuredHeight() / 3);
        super.onDraw(canvas);
    }
}
