package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tab strip (PagerSlidingTabStrip) with a red point at the top right of the tabs that have
 * something new (setRedPointVisible), drawn while setShowRedPoint is on.
 */
public class PagerSlidingTabStripShowRedPoint extends PagerSlidingTabStrip {

    private final SparseBooleanArray redPoints = new SparseBooleanArray();
    private final Paint redPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showRedPoint;

    public PagerSlidingTabStripShowRedPoint(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripShowRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        redPaint.setColor(Color.RED);
        setWillNotDraw(false);
    }

    public void setRedPointVisible(int position, boolean visible) {
        redPoints.put(position, visible);
        invalidate();
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showRedPoint || getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup tabs = (ViewGroup) getChildAt(0);
        float radius = 3 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (redPoints.get(i)) {
                View tab = tabs.getChildAt(i);
                canvas.drawCircle(tabs.getLeft() + tab.getRight() - radius * 3, tab.getTop() + radius * 3, radius, redPaint);
            }
        }
    }
}
