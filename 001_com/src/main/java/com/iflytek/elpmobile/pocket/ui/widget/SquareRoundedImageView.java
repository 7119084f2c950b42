/*
 * Rounded image view whose height is its width times a ratio attribute, which defaults to 1 for a
 * square.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;

public class SquareRoundedImageView extends RoundedImageView {
    private float widthAndHeightRatio = 1.0f;

    public SquareRoundedImageView(Context context) {
        this(context, null);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is recycled right after reading, as the styled-attribute API requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareRoundedImageView, defStyleAttr, 0);
        setWidthAndHeightRatio(a.getFloat(R.styleable.SquareRoundedImageView_ratio,1f));
        a.recycle();
    }

    /**
     * Only stores the value; it is applied in onMeasure, on the next measure pass.
     */
    public void setWidthAndHeightRatio(float widthAndHeightRatio) {
        this.widthAndHeightRatio = widthAndHeightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: width 300 with ratio 0.75 gives height (int) 225.0 = 225, and ratio 1 gives a
        // 300 by 300 square.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Under an UNSPECIFIED mode the spec size carries no bound, so the superclass's measured
        // width is used instead.
        int widthSize = widthMode == MeasureSpec.UNSPECIFIED ? getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);

        // 高度按宽高比由宽度计算
        setMeasuredDimension(widthSize, (int)(widthSize * widthAndHeightRatio));
    }

}
