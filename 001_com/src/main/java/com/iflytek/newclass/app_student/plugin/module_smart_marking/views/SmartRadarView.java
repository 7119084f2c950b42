/*
 * Draws a radar chart: concentric rings and two axes as background, plus a filled polygon whose
 * vertices sit on evenly spaced spokes at distances set by each value over a maximum.
 * onSizeChanged fixes the centre and radius. setData and setDataWithAnim fill mValueList and
 * mMaxValue and adjust the spoke count, and onDraw renders from that shared state. Animation works
 * by self-scheduled redraws: each drawFgArea pass advances mCurrentDrawTimes and posts another
 * invalidate until it reaches DRAW_TIMES, moving from mOldValueList to mValueList.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图类控件.
 * 以相交于一点的多个坐标轴代表各个特征维度
 */
public class SmartRadarView extends View {

    private Paint mBgFramePaint;//背景边框画笔
    private Paint mFgFillPaint;//实时区域填充画笔
    private Paint mFgFramePaint;//实时区域边框画笔
    private int mCenterX;//圆心x
    private int mCenterY;//圆心y
    private int BG_FRAME_COLOR = Color.parseColor("#DBE5F2");//边框颜色
    private int FG_FILL_COLOR = Color.parseColor("#6006C1AE");//填充颜色
    private int FG_FRAME_COLOR = Color.parseColor("#06C1AE");//实时区域边框颜色
    private int AREA_COUNT = 5;//递进区间
    private List<Integer> mValueList = new ArrayList<>();//存储各坐标数值的list
    private int mMaxValue = 0;//最大值
    private int mCount = 4;//坐标轴个数(默认为4)
    /**
     * setData recomputes this whenever mCount may have changed.
     */
    private float mAngle = (float) (2 * Math.PI / mCount);//相邻坐标轴之间的角度
    private float mRadius = 0;//半径
    private int DRAW_TIME = 600;//绘制总时间
    private int DRAW_TIMES = 50;//绘制次数
    private int mCurrentDrawTimes = 0;//当前绘制次数
    private boolean mWithAnim = false;//是否有动画
    private List<Integer> mOldValueList = new ArrayList<>();//旧的valueList

    public SmartRadarView(Context context) {
        super(context);

        init();
    }

    public SmartRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SmartRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    //根据效果图，控件需要的变量初始化
    private void init() {
        mBgFramePaint = new Paint();
        mBgFramePaint.setStrokeWidth(2);
        mBgFramePaint.setAntiAlias(true);
        mBgFramePaint.setColor(BG_FRAME_COLOR);
        mBgFramePaint.setStyle(Paint.Style.STROKE);
        //------------------------------
        mFgFillPaint = new Paint();
        mFgFillPaint.setAntiAlias(true);
        mFgFillPaint.setColor(FG_FILL_COLOR);
        mFgFillPaint.setStyle(Paint.Style.FILL);
        //------------------------------
        mFgFramePaint = new Paint();
        mFgFramePaint.setStrokeWidth(3);
        mFgFramePaint.setAntiAlias(true);
        mFgFramePaint.setColor(FG_FRAME_COLOR);
        mFgFramePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBgFrame(canvas);

        //是否存在结果数据
        if (!CommonUtils.isEmpty(mValueList)) {
            drawFgArea(canvas);//绘制实时区域图
        }
    }

    //绘制背景边框
    private void drawBgFrame(Canvas canvas) {
        //根据递进区间绘制同心圆
        float mGap = mRadius / AREA_COUNT;
        // Rings sit at radius/5, 2*radius/5 and so on up to the full radius.
        for (int i = 1; i <= AREA_COUNT; i++) {
            canvas.drawCircle(mCenterX, mCenterY, mGap * i, mBgFramePaint);
        }
        //画X轴（横坐标轴）
        canvas.drawLine(0, mCenterY, 2 * mCenterX, mCenterY, mBgFramePaint);
        //画Y轴（纵坐标轴）
        canvas.drawLine(mCenterX, 0, mCenterX, 2 * mCenterY, mBgFramePaint);
    }

    //根据value list绘制区域图
    private void drawFgArea(Canvas canvas) {
        //生成点路径
        Path path = new Path();
        for (int i = 0; i < mCount; i++) {
            // Spoke i lies at angle mAngle*i clockwise from straight up: with 4 spokes, i=0 points
            // up, 1 right, 2 down, 3 left.
            double percent = (double) mValueList.get(i) / mMaxValue;
            if (mWithAnim) {
                double oldValue = i < mOldValueList.size() ? mOldValueList.get(i) : 0;
                // Linear interpolation by step: old 2, new 6 at step 25 of 50 gives 4, and step 50
                // gives exactly the new value; oldValue is a double, so nothing is cut off by
                // integer division.
                percent = ((mValueList.get(i) - oldValue) * mCurrentDrawTimes / DRAW_TIMES + oldValue) / mMaxValue;
            }
            float x = (float) (mCenterX + mRadius * Math.sin(mAngle * i) * percent);
            float y = (float) (mCenterY - mRadius * Math.cos(mAngle * i) * percent);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        //path闭合，绘制数据边框
        path.close();
        //根据点路径完成数据边框的绘制
        canvas.drawPath(path, mFgFramePaint);
        //根据点路径完成数据填充的绘制
        canvas.drawPath(path, mFgFillPaint);
        // Each frame waits 600/50 = 12 ms, so a full animation runs about 50 frames; without
        // animation mCurrentDrawTimes already equals DRAW_TIMES and nothing is rescheduled.
        if (mCurrentDrawTimes < DRAW_TIMES) {
            mCurrentDrawTimes++;
            postInvalidateDelayed(DRAW_TIME / DRAW_TIMES);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //根据宽、高中的较小值计算半径
        mRadius = Math.min(w, h) / 2 * mCount / ((float) mCount + 0.5f);
        //中心坐标设置
        mCenterX = w / 2;
        mCenterY = h / 2;
        // Restarts the animation from step 0 when one is set, otherwise jumps straight to the
        // final frame.
        mCurrentDrawTimes = mWithAnim ? 0 : DRAW_TIMES;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 传递参与绘制的数据，以计算每个坐标的位置
     *
     * @param valueList 输入值
     */
    public void setData(List<Integer> valueList) {
        mValueList.clear();
        mValueList.addAll(valueList);
        if (valueList != null) {
            for (int value : valueList) {
                // mMaxValue only grows: the max passed to the overloads acts as a floor, and a
                // later list with smaller values keeps the earlier maximum.
                mMaxValue = Math.max(value, mMaxValue);
            }
            // mCount never shrinks: longer lists add spokes, and shorter ones are padded with
            // zeros up to the current count.
            if (valueList.size() > mCount) {
                mCount = valueList.size();
            } else {
                for (int i = valueList.size(); i < mCount; i++) {
                    mValueList.add(0);
                }
            }
            mAngle = (float) (2 * Math.PI / mCount);
            // Before the first layout mRadius is 0, and onSizeChanged will trigger the draw;
            // mWithAnim keeps whatever the last setDataWithAnim call chose.
            if (mRadius != 0) {
                mCurrentDrawTimes = mWithAnim ? 0 : DRAW_TIMES;
                postInvalidate();
            }
        }
    }

    public void setData(List<Integer> valueList, int max) {
        mMaxValue = max;
        setData(valueList);
    }

    public void setDataWithAnim(List<Integer> valueList) {
        mOldValueList.clear();
        // Animates only from existing values, copied before setData overwrites them; the first
        // call draws directly.
        if (!CommonUtils.isEmpty(mValueList)) {
            mWithAnim = true;
            mOldValueList.addAll(mValueList);
        } else {
            mWithAnim = false;
        }
        setData(valueList);
    }

    public void setDataWithAnim(List<Integer> valueList, int max) {
        mMaxValue = max;
        setDataWithAnim(valueList);
    }
}
