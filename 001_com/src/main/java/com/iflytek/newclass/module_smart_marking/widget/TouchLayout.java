/*
 * Draws its children through a zoom-and-pan matrix and turns raw touches into gestures itself.
 * dispatchTouchEvent consumes down, move and up, and passes only second-pointer down and up to
 * super. One finger pans once it passes touch slop, two fingers scale around the midpoint where
 * the second finger landed, and lifting a finger snaps the scale back into the range 1 to
 * MAX_ZOOM. Every change goes into userMatrix, constrainBounds then centers the content or pins it
 * to the edges, and dispatchDraw draws through baseMatrix followed by userMatrix. A release
 * without movement calls onClick on the first child whose transformed bounds contain the point.
 */
package com.iflytek.newclass.module_smart_marking.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 能处理图片缩放与移动的布局
 */
public class TouchLayout extends RelativeLayout {

    private final static String TAG = "TouchLayout";
    /**
     * Scratch matrix that each getDisplayMatrix call rebuilds and returns, so a later call
     * overwrites what an earlier caller holds.
     */
    private final Matrix combinedMatrix = new Matrix();
    /**
     * Upper scale limit, applied only when a second finger lifts; during a pinch the scale may go
     * past it for a while.
     */
    private final static int MAX_ZOOM = 3;
    /**
     * Shared buffer that each getMatrixValue call overwrites.
     */
    private final float[] m = new float[9];
    /**
     * The slop test measures the x and y distance from this point and downY.
     */
    private int downX;
    private int downY;
    /**
     * Origin of the next pan delta: the last single-finger position, or the pinch midpoint while
     * two fingers are down.
     */
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Set once the slop is passed or a pinch step is applied; while true, ACTION_UP performs no
     * click.
     */
    private boolean hasMoved;
    /**
     * True from a second finger landing until a pointer lifts, and only if clickEnabled was true
     * then.
     */
    private boolean isZooming = false;
    /**
     * Finger distance at the last applied scale step, used as the denominator of the next ratio.
     */
    private float pinchSpan;
    /**
     * Scale pivot, taken only at ACTION_POINTER_DOWN and so fixed for the whole pinch.
     */
    private PointF midPoint = new PointF();
    private Matrix baseMatrix = new Matrix();
    /**
     * Holds every pan and scale step; all gesture code edits only this matrix.
     */
    private Matrix userMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();
    /**
     * Midpoint refreshed on each pinch move; it feeds lastTouchX and lastTouchY but is not used as
     * the pivot.
     */
    private PointF lastMidPoint = new PointF();
    private Bitmap cachedBitmap = null;
    /**
     * Copied into isZooming when a second finger lands, so false turns pinch scaling off and
     * two-finger drags then pan like one finger.
     */
    private boolean clickEnabled = true;

    /**
     * 内容矩形
     */
    private RectF contentRect = null;

    public TouchLayout(Context context) {
        this(context, null);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain into this one, so init runs once whichever constructor is used.
     */
    public TouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * 初始化,创建内容矩形
     *
     * @param context
     */
    private void init(Context context) {
        contentRect = new RectF();
    }

    /**
     * Maps the child's layout box by the display scale and the userMatrix translation, then tests
     * the touch strictly inside it. For example, with scale 2, translation -100, left 80 and width
     * 50, the box runs from 60 to 160, and an x of exactly 60 misses.
     */
    private boolean hitTestChild(View view, MotionEvent ev, int index) {
        boolean hit = false;
        float scale = this.getScale();
        float translateX = this.getMatrixValue(userMatrix, Matrix.MTRANS_X);
        float translateY = this.getMatrixValue(userMatrix, Matrix.MTRANS_Y);
        int top = view.getTop();
        top = (int) (scale * top);
        int left = (int) (translateX + (int) (scale * view.getLeft()));
        top = (int) (top + translateY);
        int width = (int) (scale * view.getWidth());
        int height = (int) (scale * view.getHeight());
        float evX = ev.getX();
        float evY = ev.getY();
        if (evX > left && evX < left + width && evY > top && evY < top + height) {
            Log.d(TAG, "dispatchTouchEvent: 点击的位置在子view上" + view.toString().substring(view.toString().length() - 5, view.toString().length() - 1));
            hit = true;
        }
        return hit;
    }

    /**
     * Returns true for ACTION_DOWN so the rest of the gesture keeps arriving here. Children get
     * their taps only through callOnClick on ACTION_UP.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        boolean invalidate = false;
        float x = event.getX();
        float y = event.getY();
        // Masking strips the pointer index, so second-finger events match the POINTER cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                hasMoved = false;
                // Slop origin; it stays fixed for the gesture, while lastTouchX moves with each
                // pan.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN://第二根手指按下屏幕
                pinchSpan = getSpanOrLast(event, pinchSpan); //得到两根手指间的距离存入pinchSpan
                setMidPoint(midPoint, event); //得到两根手指的中点存入midPoint
                // With clickEnabled false, the pinch branch never runs.
                isZooming = this.clickEnabled;
                // Pan origin moves to the midpoint so that a later pan measures from there.
                lastTouchX = midPoint.x;
                lastTouchY = midPoint.y;
                handled = super.dispatchTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isZooming) {  //isZooming是根据第二个手指落下后确定的，将该状态量传递过来
                    //手指滑动过程中，计算两指间的实时距离
                    float latestSpan = getSpanOrLast(event, pinchSpan);
                    //获取手指每次移动后的中点值
                    setMidPoint(lastMidPoint, event);
                    //设置滑动阈值
                    if (latestSpan > (pinchSpan + 10) || (latestSpan + 10 < pinchSpan)) {
                        // Steps of 10 pixels or less are ignored. For example, with pinchSpan 200
                        // a span of 205 changes nothing, while 215 scales by 1.075 and makes 215
                        // the new base.
                        float scale = latestSpan / pinchSpan; //计算两点间距离滑动的比例（缩放比例）
                        // Pivots on the midpoint saved when the second finger landed, not on the
                        // current one.
                        userMatrix.postScale(scale, scale, midPoint.x, midPoint.y); //设置缩放比例和中点坐标
                        constrainBounds(true, true); //限制在容器边界内
                        // Resetting the base keeps each step relative to the previous one, so the
                        // scales multiply instead of compounding from the start.
                        pinchSpan = latestSpan;
                        invalidate = true; //触发重绘操作
                        hasMoved = true; //缩放过的手势抬起时不算点击
                    }
                    lastTouchX = lastMidPoint.x;
                    lastTouchY = lastMidPoint.y;
                } else {
                    // Until the x or y distance reaches touch slop nothing pans, and a release then
                    // counts as a tap.
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // Once hasMoved is set it stays set, so panning goes on below the slop. With a
                    // slop of 8 and a down at x 100, a move to 106 does nothing; a move to 108
                    // pans 8 pixels in one go, because lastTouchX is still 100.
                    if (hasMoved || Math.abs(downX - event.getX()) >= touchSlop
                            || Math.abs(downY - event.getY()) >= touchSlop) {
                        hasMoved = true;
                        // Calls this class's float scrollBy, which moves userMatrix and
                        // invalidates; the view's own scroll offset is not changed.
                        scrollBy(x - lastTouchX, y - lastTouchY);//移动看图
                        constrainBounds(true, true);
                        lastTouchX = x;
                        lastTouchY = y;
                    } else {
                        hasMoved = false;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP://手指抬起
                float currentScale = getScale(); //得到当前显示图片的缩放比例
                // Snaps into range around the pinch pivot. For example, a scale of 4.5 is
                // multiplied by 3 / 4.5 to give 3, and a scale of 0.5 by 2 to give 1.
                if (currentScale > MAX_ZOOM) { //超过3倍，回弹到3倍
                    float scale = MAX_ZOOM / currentScale;
                    userMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    constrainBounds(true, true);
                } else if (currentScale < 1.0F) {
                    float scale = 1 / currentScale;
                    userMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    constrainBounds(true, true);
                } else
                    handled = false;
                updateContentRect();
                isZooming = false;
                // The pan origin jumps to the finger still down, so a one-finger drag goes on
                // without a jump; only indices 0 and 1 are considered.
                int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastTouchX = event.getX(remainingIndex);
                lastTouchY = event.getY(remainingIndex);
                //发生回弹时需要重绘
                invalidate = handled;
                // invalidate has just kept whether a snap happened; handled is then replaced by
                // the children's own result.
                handled = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                isZooming = false;
                updateContentRect();
                // Children are checked in index order, and the first one that is hit, clickable
                // and has a listener takes the click. Its callOnClick result becomes the return
                // value.
                if (!hasMoved) {
                    for (int i = 0, count = this.getChildCount(); i < count; i++) {
                        View view = this.getChildAt(i);
                        if (this.hitTestChild(view, event, i)
                                && view.hasOnClickListeners() && view.isClickable()) {
                            handled = view.callOnClick();
                            break;
                        }
                    }
                }

                // Reset here so that the next gesture starts as a possible tap.
                hasMoved = false;
                break;

            default:
                break;
        }

        // Only a scale step or snap asks for a redraw here; pans have already invalidated inside
        // scrollBy.
        if (invalidate)
            this.invalidate(); //刷新，将触发dispatchDraw();

        return handled;
    }

    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only drawing is transformed, not touch coordinates, so hitTestChild applies the scale
        // and offset by hand.
        canvas.concat(getDisplayMatrix()); //给画布设置矩阵信息，每次图片变化都会再次调到这个方法
        super.dispatchDraw(canvas);
    }

    /**
     * view坐标转为内容坐标。
     */
    private PointF toContentPoint(float x, float y) {
        // getScale rebuilds combinedMatrix, so it must run before mapRect reads that field. With
        // scale 2 and offset (-100,-50), the view point (100,150) maps to (100,100). Rotation and
        // skew are not handled.
        float invertedScale = 1 / getScale(); //缩放比例的倒数，与下面进行乘法得到除法的值
        //创建矩形rect，宽高为视图宽高
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight()); //矩形，左，上，右，下
        //组合矩阵将rect中的四个点映射为一个长方形
        this.combinedMatrix.mapRect(rect);
        //矩形左边坐标
        float translateX = rect.left;
        //矩形上边坐标
        float translateY = rect.top;
        //左右边距偏移值，换算后的坐标
        x = (x - translateX) * invertedScale;
        //上下边距偏移值，换算后的坐标
        y = (y - translateY) * invertedScale;
        return new PointF(x, y);
    }

    /**
     * @return 视图的缩放比例
     */
    public float getScale() {
        // Reads entry 0 of the display matrix, which holds the scale only while the matrix has no
        // rotation or skew.
        Matrix displayMatrix = getDisplayMatrix();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        displayMatrix.mapRect(rect);
        return getScaleFromMatrix(displayMatrix);
    }

    /**
     * 获取矩阵中某一参数的值
     *
     * @param paramIndex 矩阵参数下标
     */
    public float getMatrixValue(Matrix matrix, int paramIndex) {
        // Writes into the shared m buffer and returns the requested entry as a value.
        matrix.getValues(m);
        return m[paramIndex];
    }

    /**
     * 获取指定矩阵的缩放比例（只能是0,0位置）
     */
    private float getScaleFromMatrix(Matrix matrix) {
        // Entry 0 is Matrix.MSCALE_X; the y scale is taken to equal it.
        return this.getMatrixValue(matrix, 0);
    }

    /**
     * 获取显示矩阵
     */
    public Matrix getDisplayMatrix() {
        //将基础矩阵信息拷贝到实例矩阵combinedMatrix中
        combinedMatrix.set(baseMatrix);
        //左乘用户矩阵信息, 用户信息放到新矩阵的左边
        combinedMatrix.postConcat(userMatrix);
        // The same instance comes back every time, so copy it before another call if it must be
        // kept.
        return combinedMatrix;
    }

    /**
     * 检查是否超出边界
     */
    public void constrainBounds(boolean xAxis, boolean yAxis) {
        // Treats the content as the view's own bounds mapped by the display matrix. With a view
        // 1000 wide: at width 800 and left 50, dx is 50, which centers it at 100; at width 2000
        // and left 30, dx is -30; at left -1200 the right edge is at 800, so dx is 200.
        float dx = 0;
        float dy = 0;
        Matrix displayMatrix = getDisplayMatrix();
        RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
        displayMatrix.mapRect(rect);
        float height = rect.height();
        float width = rect.width();
        if (yAxis) {
            int viewHeight = this.getHeight();
            if (height < viewHeight) {
                //如果图片高小于容器高度，居中显示
                dy = ((viewHeight - height) / 2 - rect.top);
            } else if (rect.top > 0) {
                //如果图片顶部低于容器顶部，上移使顶部贴近容器顶部
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                //如果图片底部高于容器底部，下移使底部贴近容器底部
                dy = this.getHeight() - rect.bottom;
            }
        }
        if (xAxis) {
            int viewWidth = this.getWidth();
            if (width < viewWidth) {
                //如果图片宽小于容器宽度，左右居中显示
                dx = ((viewWidth - width) / 2 - rect.left);
            } else if (rect.left > 0) {
                //如果图片左边在容器左边之内，左移使左边贴近容器左边
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                //如果图片右边在容器右边之内，右移使右边贴近容器右边
                dx = viewWidth - rect.right;
            }
        }
        // Both axes come from the same mapped rect and are applied in a single translation.
        this.translate(dx, dy);
    }

    /**
     * 移动矩阵
     */
    private void translate(float dx, float dy) {
        // postTranslate moves the content in view pixels at any scale; it does not redraw.
        this.userMatrix.postTranslate(dx, dy);
    }

    /**
     * @return 计算两指间的距离
     */
    private float getSpan(MotionEvent ev) {
        // Needs at least two pointers and only measures pointers 0 and 1; callers go through
        // getSpanOrLast.
        float x = ev.getX(0) - ev.getX(1);
        float y = ev.getY(0) - ev.getY(1);
        return (float) Math.sqrt((x * x + y * y));
    }

    /**
     * 更新矩形轮廓
     */
    public void updateContentRect() {
        // Maps a copy, so contentRect itself keeps its untransformed value.
        RectF rect = new RectF();
        rect.set(contentRect);
        Matrix matrix = getDisplayMatrix();
        if (matrix != null)
            matrix.mapRect(rect);

    }

    /**
     * 计算两指间的距离，如果只有一根手指，返回上一次的距离
     */
    private float getSpanOrLast(MotionEvent event, float lastSpan) {
        // With one pointer the old span comes back, so the pinch ratio is 1 and no scale is
        // applied.
        return event.getPointerCount() >= 2 ? getSpan(event) : lastSpan;
    }

    /**
     * 设置两指的中间值
     */
    private void setMidPoint(PointF dst, MotionEvent event) {
        // With fewer than two pointers dst is left as it was.
        if (event.getPointerCount() >= 2) {
            float x = (event.getX(0) + event.getX(1)) / 2;
            float y = (event.getY(0) + event.getY(1)) / 2;
            dst.set(x, y);
        }
    }

    /////////////////////////////// 以下为public方法

    /**
     * 滚动View
     */
    public void scrollBy(float dx, float dy) {
        // Moves the content through userMatrix instead of View's integer scroll offset, then
        // redraws.
        this.translate(dx, dy);
        this.invalidate();
    }

    /**
     * Read only when a second finger lands, so a change takes effect from the next pinch.
     */
    public void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

}
