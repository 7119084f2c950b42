/*
 * Sizes the image view so that its height follows the drawable's aspect ratio at whatever width
 * the parent offers. Each computed height is reported to an optional listener. The same listener
 * also hears when the view leaves its window, before the base class detaches it. Without a
 * drawable, measuring falls back to the normal image view rules and no height is reported.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ResizableHeightImageView extends AppCompatImageView {

    private HeightListener listener;

    public ResizableHeightImageView(Context context) {
        super(context);
    }

    public ResizableHeightImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableHeightImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // Keep the drawable's aspect ratio for the given width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the intrinsic height over the intrinsic width, rounded up,
            // and the height spec is not consulted. Example: a width of 300 with a 400x200
            // drawable gives 150.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight()
                    / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
            if (listener != null) {
                listener.onHeightMeasured(height);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    public void setListener(HeightListener listener) {
        this.listener = listener;
    }

    public interface HeightListener {
        void onHeightMeasured(int height);
        void onDetachedFromWindow();
    }
}
