/*
 * Paints a ring split into colored arcs sized by integer weights, with a thin white divider after
 * each nonzero arc that has a nonzero arc later in the list. setData scales the weights, works out
 * a divider share and adds it to the total, then schedules a redraw. onDraw fills wedges from the
 * start angle within the view bounds and finally covers the center with a white circle, leaving a
 * band mRingWidth thick. onSizeChanged supplies the bounds and the outer radius that onDraw needs.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.app_student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 颜色环, 按比例绘制各色扇区
 */
public class ColorRingView extends View {

    private int mViewWidth = 0;
    private int mViewHeight = 0;

    /**
     * Half the view width, set in onSizeChanged; the white center's radius is this minus
     * mRingWidth.
     */
    private int mRingRadio = 0;
    private float mRingWidth = 0;   // 圆环的宽度

    /**
     * Arc colors are picked by index modulo the array length, so more weights than colors reuse
     * them in cycle.
     */
    private int[] mRingColor = {
            0xffffc602,
            0xff27d3b5,
            0xff00b4ff,
            0xffdddddd
    };

    private int mTotalPercent = 100;   //总百分比

    private float mStartAngle = -90f;      //开始角度, 默认 X轴顶部

    private List<Integer> mPercentList = new ArrayList<>();   //每段占比

    /**
     * Integer division of the scaled total by 360, so one divider spans about one degree of the
     * ring before dividers are added.
     */
    private int dividerPercent = 0;                    //分割线占比, 为总占比的1/360

    /**
     * This constructor skips init, so the ring width stays 0 and the white center covers the whole
     * wedge area.
     */
    public ColorRingView(Context context) {
        super(context);
    }

    public ColorRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorRingView);
        mRingWidth = array.getDimension(R.styleable.ColorRingView_ring_width, 20f);
        // Read as an integer, so a start angle in XML can only be a whole number of degrees.
        mStartAngle = array.getInteger(R.styleable.ColorRingView_ring_start_angle, -90);
        array.recycle();

    }

    @Override
    public void onDraw(Canvas canvas) {
        float startAngle;

        float mViewWidthF = (float) mViewWidth;
        float mViewHeightF = (float) mViewHeight;
        // 用于定义的圆弧的形状和大小的界限
        RectF oval = new RectF(0, 0, mViewWidthF, mViewHeightF);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        startAngle = mStartAngle;

        for (int i = 0; i < mPercentList.size(); i++) {
            int percent = mPercentList.get(i);
            // Each arc's angle is its share of the total times 360, rounded to two decimals. For
            // setData(1, 1), the total is 724, so each arc gets 179.01 and the divider 0.99.
            float eachAngle = ((float) percent / (float) mTotalPercent) * 360;
            eachAngle = (float) Math.round(eachAngle * 100) / 100;
            paint.setColor(mRingColor[i % mRingColor.length]);

            canvas.drawArc(oval, startAngle, eachAngle, true, paint);

            startAngle += eachAngle;

            //当前扇区非零且后面还有非零扇区时，绘制白色分割线
            if (0 != mPercentList.get(i) && checkNextIsNoneZero(i)) {
                eachAngle = ((float) dividerPercent / (float) mTotalPercent) * 360;
                eachAngle = (float) Math.round(eachAngle * 100) / 100;
                paint.setColor(Color.WHITE);
                canvas.drawArc(oval, startAngle, eachAngle, true, paint);
                startAngle += eachAngle;
            }
        }
        paint.setColor(Color.WHITE);
        // The center circle is sized from the width alone while the wedges fill the full width and
        // height, so the result is a true ring only when the view is square.
        canvas.drawCircle(mViewWidth / 2, mViewHeight / 2, mRingRadio - mRingWidth, paint);
    }

    /**
     * 检测当前位置，接下来的扇区是否有大于0的值
     * @param current 当前扇区位置
     * @return true:存在非零数据 false:不存在下一个非零数据
     */
    private boolean checkNextIsNoneZero(int current) {
        boolean retValue = false;
        for (int i = current + 1; i < mPercentList.size(); i++) {
            if (mPercentList.get(i) > 0) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }


    //设置数据及对应颜色, 两者长度不一致时不处理
    public void setDataAndColors(int[] data, int[] colors) {

        // Null arrays or differing lengths leave both the previous colors and the previous data in
        // place.
        if (data == null || colors == null || data.length != colors.length) {
            return;
        }
        this.mRingColor = colors;

        setData(data);
    }

    /**
     * 设置比例
     *
     * @param percents 百分比
     */
    public void setData(int... percents) {
        mPercentList.clear();
        mTotalPercent = 0;
        int validPercentCount = 0;
        for (int percent : percents) {
            // Multiplying by 360 keeps the divider share from truncating to zero: weights 30 and
            // 70 become 10800 and 25200, the total is 36000, and the divider share is 100.
            percent *= 360;
            mPercentList.add(percent);
            mTotalPercent += percent;
            if (percent > 0) validPercentCount++;
        }

        dividerPercent = mTotalPercent / 360;

        //为非零扇区之间的分割线预留占比, 具体方案见 checkNextIsNoneZero
        if (validPercentCount > 1) {
            // One divider per nonzero weight is reserved, and onDraw draws one fewer. In the 30/70
            // example the total becomes 36200, and the reserved share left over shows as a gap
            // where the ring closes.
            mTotalPercent += validPercentCount * dividerPercent;
        }
        // postInvalidate lets the data be set from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
        mViewHeight = h;

        mRingRadio = w / 2;
        // A redraw is requested only once data exists, since an empty list draws just the white
        // center.
        if (mPercentList != null && mPercentList.size() > 0) {
            postInvalidate();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
