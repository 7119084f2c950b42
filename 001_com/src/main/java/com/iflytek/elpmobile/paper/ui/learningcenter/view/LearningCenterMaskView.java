/*
 * Draws a translucent dark layer over its area and cuts a rounded hole where a chosen view sits,
 * with a tip image just below the hole. highlightView must be given the target before the hole can
 * be drawn.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.R;

/**
 * 半透明遮罩覆盖界面，镂空显示特定的View
 */
public class LearningCenterMaskView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF highlightRect;
    private final Bitmap tipBitmap;

    public LearningCenterMaskView(@NonNull Context context) {
        super(context);
        // CLEAR erases whatever the shape covers, so the rounded rectangle becomes a see-through
        // hole in the dark background.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Setting a background also makes this ViewGroup run onDraw, which ViewGroups otherwise
        // skip.
        setBackgroundColor(Color.parseColor("#c0000000"));
        tipBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mask_tip_learning_center);
    }

    public void highlightView(View view) {
        if ( view != null ) {
            Rect bounds = new Rect();
            // The global visible rect's top and bottom are shifted up by the status bar height.
            // For example, a view spanning 300–400 with a 60 px bar gives a hole at 240–340.
            // Nothing is invalidated here, so the hole appears on the next draw.
            view.getGlobalVisibleRect(bounds);
            highlightRect = new RectF(bounds);
            int statusBarHeight = getStatusBarHeight();
            highlightRect.top = bounds.top - statusBarHeight;
            highlightRect.bottom = highlightRect.bottom - statusBarHeight;
        }
    }

    public int getStatusBarHeight() {
        int resourceId = getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getContext().getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlightRect != null) {
            float radius = 10.0f;
            canvas.drawRoundRect(highlightRect, radius, radius, paint);
            // The tip image is left-aligned with the hole and drawn 10 px below its bottom edge.
            canvas.drawBitmap(tipBitmap, highlightRect.left, highlightRect.bottom + 10, new Paint(Paint.ANTI_ALIAS_FLAG));
        }
    }
}
