/*
 * Image view whose height follows its drawable's aspect ratio at the width it is given. It reports
 * each computed height and its own detachment to an optional CallBack. Without a drawable it
 * measures like a normal image view.
 */
package com.iflytek.newclass.app_student.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ResizableHeightImageView extends AppCompatImageView {

    public ResizableHeightImageView(Context context) {
        super(context);
    }

    public ResizableHeightImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableHeightImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The height spec is ignored. Example: width 1080 and a 400x300 drawable give
            // ceil(1080 * 300 / 400) = 810; ceil rounds a part pixel up.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight() / drawable
                    .getIntrinsicWidth());
            setMeasuredDimension(width, height);
            // Called on every measure pass, so it may report the same height more than once.
            if (callback != null) {
                callback.onHeightMeasured(height);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback hears of detachment before the superclass handles it.
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
        super.onDetachedFromWindow();
    }

    private CallBack callback;

    /**
     * Holds a single callback; a new one replaces the old, and null stops the reports.
     */
    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    public interface CallBack {
        void onHeightMeasured(int height);

        void onDetachedFromWindow();
    }
}
