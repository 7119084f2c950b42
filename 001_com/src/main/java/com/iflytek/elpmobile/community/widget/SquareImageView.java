/*
 * Forces the view to be square by measuring as the base ImageView would, then using the measured
 * width for both sides.
 */
package com.iflytek.elpmobile.community.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
    // 自定义控件边界大小，与图片比例无关
    protected Point size = new Point();

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // size keeps the width and the height measured before squaring, so size.y can differ from
        // the final height.
        setMeasuredDimension(width, width);
        size.x = width;
        size.y = height;
    }

    public Point getSize() {
        return size;
    }
}
