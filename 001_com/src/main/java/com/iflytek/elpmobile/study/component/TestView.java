/*
 * A bare View whose drawing is just the default. After attachTouchListener it receives touch
 * events but returns false, so they are not consumed.
 */
package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TestView extends View implements View.OnTouchListener {

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    public TestView(Context context) {
        super(context);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touches are only delivered to onTouch after this is called.
     */
    public void attachTouchListener() {
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
