/*
 * A vertical-only wheel picker built on TosGallery. The constructors run the gallery setup and
 * then initView, which sets the scroll, layout and touch defaults, forces the orientation and
 * loads the selector drawable. Each layout pass works out a band one item tall around the gallery
 * centre. dispatchDraw then paints the selector and two divider lines over that band after the
 * children are drawn.
 */
package com.iflytek.elpmobile.smartlearning.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 通用 Wheel 控件
 */
public class WheelView extends TosGallery {

    private static final int[] SHADOW_COLORS = new int[] {0xff111111, 0x00aaaaaa, 0x00aaaaaa };

    /**
     * These hold the horizontal extent and the top and bottom edges of the centre band. onLayout
     * fills them in and dispatchDraw reads them, so they stay 0 until the first layout.
     */
    int paddingLeftX, rightX;
    int topLineY, bottomLineY;
    int viewWidth;
    //Item View Height
    int itemHeight = 0;

    /**
     * 选中项视图
     */
    private Drawable selectorDrawable = null;
    private Rect selectorBounds = new Rect();

    /*
     * 头和尾的阴影效果
     */
    private GradientDrawable topShadow = null;
    private GradientDrawable bottomShadow = null;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gallery setup runs first so that the settings made in initView are applied after it.
        initGallery ();
        initView();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGallery ();
        initView();
    }

    private void initView() {

        // 不显示滚动条
        setVerticalScrollBarEnabled(false);

        applyScrollDefaults();
        // 垂直布局
        super.setOrientation (2);
        applyLayoutDefaults();
        applyTouchDefaults ();

        // 执行 onDraw
        setWillNotDraw(false);

        // 初始化蒙板(list中间, 当前选中项, 高亮)
        selectorDrawable = getContext().getResources().getDrawable(2130837582);

        // 顶部 阴影
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOW_COLORS);
        // 底部 阴影
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOW_COLORS);

        // 取消项滚动音效
        setSoundEffectsEnabled(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the selector and lines are painted over the items, not under
        // them.
        super.dispatchDraw(canvas);

        if (selectorDrawable != null) {
            // 绘制选择项框
            selectorDrawable.setBounds(selectorBounds);
            selectorDrawable.draw(canvas);
        }

        Paint topPaint = new Paint();
        Paint bottomPaint = new Paint();

        topPaint.setStrokeWidth(2);
        bottomPaint.setStrokeWidth(2);

        topPaint.setColor(Color.parseColor("#efefef"));

        canvas.drawLine(paddingLeftX, topLineY, rightX, topLineY, topPaint);

        bottomPaint.setColor(Color.parseColor("#efefef"));

        canvas.drawLine(paddingLeftX, bottomLineY, rightX, bottomLineY, bottomPaint);
    }

    @Override
    public final void setOrientation (int orientation) {

        // 1 为水平方向, 不允许
        if (1 == orientation) {
            throw new IllegalArgumentException
                ("The orientation must be VERTICAL");
        }

        super.setOrientation (orientation);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        super.onLayout(changed, l, t, r, b);

        int centerY = getCenterOfGallery();
        View child = getChildAt(0);

        paddingLeftX = getPaddingLeft ();

        // The first child's measured height is used as the item height, with 50 when there are no
        // children. For example, a centre of 200 and an item height of 50 give topLineY 175 and
        // bottomLineY 225.
        itemHeight = (child != null ? child.getMeasuredHeight () : 50);

        topLineY = centerY - itemHeight / 2;
        bottomLineY = topLineY + itemHeight;

        viewWidth = getWidth ();
        rightX = viewWidth - getPaddingRight ();

        // The selector fills the same band as the divider lines, inset by the horizontal padding.
        selectorBounds.set(getPaddingLeft (), topLineY,
            getWidth () - getPaddingRight (), bottomLineY);
    }

    @Override
    protected final void selectionChanged() {

        super.selectionChanged ();

        // item选中滚动音效
        playSoundEffect(0);
    }
}
