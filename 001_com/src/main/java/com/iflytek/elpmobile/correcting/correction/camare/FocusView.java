package com.iflytek.elpmobile.correcting.correction.camare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the camera preview that draws a square where the camera focuses (after a tap),
 * green once the focus succeeded, for a moment.
 */
public class FocusView extends View {

    private static final long SHOW_MILLIS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX = -1;
    private float centerY = -1;
    private boolean focused;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            centerX = -1;
            invalidate();
        }
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Shows the square at the point (view coordinates) while the camera focuses there. */
    public void showFocus(float x, float y) {
        centerX = x;
        centerY = y;
        focused = false;
        removeCallbacks(hide);
        invalidate();
    }

    /** Marks the shown square as focused (or not) and hides it shortly after. */
    public void onFocusResult(boolean success) {
        focused = success;
        invalidate();
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerX < 0) {
            return;
        }
        float half = 36 * getResources().getDisplayMetrics().density;
        paint.setColor(focused ? Color.GREEN : Color.WHITE);
        canvas.drawRect(centerX - half, centerY - half, centerX + half, centerY + half, paint);
    }
}
