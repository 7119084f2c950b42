/*
 * Makes a RelativeLayout pannable and pinch-zoomable by drawing its children through a transform
 * matrix while they keep their laid-out positions. dispatchTouchEvent handles down and move events
 * itself, turning one-finger drags into translations and two-finger spreads into scaling of
 * mSuppMatrix, and after each change center() pulls the content back against the view edges.
 * dispatchDraw applies the combined matrix when drawing, so drawn positions no longer match layout
 * bounds. On a tap, inRangeOfView maps each child's bounds through the current scale and offset,
 * and the first clickable child with a listener gets callOnClick. When a finger lifts, the zoom is
 * snapped back into the 1 to SCALE_MAX range.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.widget;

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
 * 考卷触摸拦截View
 */
public class TouchLayout extends RelativeLayout {
    private static final String TAG="TouchLayout";
    /**
     * Upper zoom bound; a pinch can go past it, and the bound is enforced only when a finger lifts
     * in ACTION_POINTER_UP.
     */
    private static final int SCALE_MAX = 3;
    /**
     * Shared result object of getImageViewMatrix(); its contents are overwritten on each call, so
     * callers must read it before asking again.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    /**
     * Scratch buffer reused by every getValue() call.
     */
    private final float[] mMatrixValues = new float[9];

    /**
     * Finger distance at the last applied zoom step; each step scales by newDist/oldDist and then
     * replaces it.
     */
    private float oldDist;
    //是否处于缩放状态
    private boolean isZoom = false;
    /**
     * Pivot for every zoom step and snap-back, set only when a finger lands; tempMidPoint tracks
     * the live midpoint just to move the pan anchor.
     */
    private PointF midPoint = new PointF();
    /**
     * Nothing in this class modifies it, so the combined matrix reflects mSuppMatrix alone.
     */
    private Matrix mBaseMatrix = new Matrix();
    //视图缩放矩阵
    private Matrix mSuppMatrix = new Matrix();
    private Matrix mBitmapOriginMatrix = new Matrix();
    private PointF tempMidPoint = new PointF();
    private float mLastMotionX, mLastMotionY;
    /**
     * Set once a drag passes touch slop or a zoom step applies; ACTION_UP then skips the child
     * click.
     */
    private boolean isScrolling;
    private Bitmap mBitmap = null;
    private RectF mBitmapRect = null; //可操作区域矩形
    private boolean mCanZoom = true;

    public TouchLayout(Context context) {
        this(context,null);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBitmapRect = new RectF();
    }


    /**
     * 判断点击的位置是否在某个子view上
     */
    private boolean inRangeOfView(View view, MotionEvent ev,int index){
        boolean blnResult = false;
        // Maps the child's layout bounds the way dispatchDraw draws them: scale by ratio, then add
        // the translation (indices 2 and 5 are MTRANS_X and MTRANS_Y). Example: left 100, ratio 2,
        // offsetX -50 gives a drawn left edge of 150.
        float ratio=getRatio();
        float offsetX=getValue(mSuppMatrix,2);
        float offsetY=getValue(mSuppMatrix,5);
        int viewY=view.getTop();
        int viewX=(int) ((int) (view.getLeft()*ratio)+offsetX);
        viewY=(int) ((int) (viewY*ratio)+offsetY);
        int viewWidth=(int) (view.getWidth()*ratio);
        int viewHeight=(int)(view.getHeight()*ratio);
        float ex=ev.getX();
        float ey=ev.getY();

        // Strict comparisons, so a touch exactly on an edge is not inside.
        if(( ex > viewX ) && ( ex < viewX + viewWidth ) && ( ey > viewY ) && (ey < viewY+viewHeight))
        {
            blnResult = true;
            Log.d(TAG, "dispatchTouchEvent: 点击的位置在子view上"+view.toString().substring(view.toString().length()-5,view.toString().length()-1));
        }
        return blnResult;
    }
    /**
     * Returns true for down, move and cancel without calling super, so children never see those
     * events and cannot run their own click handling; taps are delivered by hand on ACTION_UP
     * instead. Only the pointer-down and pointer-up cases forward the event to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /****多点触摸缩放**/
        boolean handled =true;
        boolean invalidate=false;
        //处理多点触摸
        float x = ev.getX();
        float y = ev.getY();

        // Masking with 0xff strips the pointer index bits, so pointer down and up for any finger
        // match the cases below.
        switch (ev.getAction() & 0xff) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = x;
                mLastMotionY = y;
                isScrolling = false;
                isZoom = false;
                // Kept apart from mLastMotionX/Y so the slop test measures from where the finger
                // first landed, not from the last move.
                touchDownX = (int)ev.getX();
                touchDownY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //view的缩放
                if(isZoom)
                {
                    float newDist = spacing(ev, oldDist);
                    midPoint(tempMidPoint, ev);
                    //两指距离变化超过阈值时才缩放，以降低灵敏度
                    if (newDist > oldDist + 10F || newDist + 10f < oldDist) {
                        //缩放
                        float scale = newDist / oldDist;
                        // Example: oldDist 200 and newDist 215 pass the 10 px threshold and scale
                        // by 1.075 around the pivot; at 205 nothing happens and oldDist is kept,
                        // so a slow spread still takes effect once its total change passes 10 px.
                        mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        center(true, true);
                        invalidate = true;
                        isScrolling = true; //缩放过的手势抬起时不算点击
                        oldDist = newDist;
                    }
                    mLastMotionX = tempMidPoint.x;
                    mLastMotionY = tempMidPoint.y;
                }else{
                    //view 的平移，移动未超过触摸阈值时不平移
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // The slop check applies only until the first pan; once isScrolling is set,
                    // every move pans, even by tiny amounts.
                    if (!isScrolling && Math.abs(touchDownX - ev.getX()) < touchSlop
                            && Math.abs(touchDownY - ev.getY()) < touchSlop) {
                        isScrolling = false;
                        break;
                    }
                    float xx = x - mLastMotionX;
                    float yy = y - mLastMotionY;

                    isScrolling = true;
                    // The delta goes through postTranslate, so it is in screen pixels regardless
                    // of the current zoom.
                    panBy(xx, yy);
                    mLastMotionX = x;
                    mLastMotionY = y;
                    //平移后重新对齐边界
                    center(true, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                isZoom = false;
                sendZoom();
                // Only a gesture that never panned or zoomed counts as a tap; children are checked
                // in child order and the loop stops at the first hit that is clickable with a
                // listener.
                if (!isScrolling) {
                    // 当前捕获了事件，根据坐标范围决定事件由哪个子View处理
                    for (int i = 0; i < this.getChildCount(); i++) {
                        View v = this.getChildAt(i);

                        if (inRangeOfView(v, ev,i))
                        {
                            if(v.hasOnClickListeners() && v.isClickable()){
                                handled =   v.callOnClick();
                                break;
                            }
                        }
                    }
                }
                isScrolling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // With two fingers down this measures fingers 0 and 1; the fallback to the old
                // value applies only with fewer than two pointers.
                oldDist = spacing(ev, oldDist);
                midPoint(midPoint,ev);
                // Zoom mode starts only if setCanZoom allowed it; otherwise later moves keep
                // panning.
                isZoom = mCanZoom;
                mLastMotionX = midPoint.x;
                mLastMotionY = midPoint.y;
                handled=  super.dispatchTouchEvent(ev);

                break;

            case MotionEvent.ACTION_POINTER_UP:
                handled = false;
                float curRatio = getRatio();
                // Snaps the zoom back into range around the same pivot: ratio 4 gives a factor of
                // 0.75, back to 3; ratio 0.5 gives 2, back to 1.
                if (curRatio > SCALE_MAX) {
                    //还原到最大值
                    float xx = SCALE_MAX / curRatio;
                    mSuppMatrix.postScale(xx, xx, midPoint.x, midPoint.y);
                    center(true, true);
                    invalidate = true;
                    handled = true;
                } else if (curRatio < 1f) {
                    //还原
                    float xx = 1f / curRatio;
                    mSuppMatrix.postScale(xx, xx, midPoint.x, midPoint.y);
                    center(true, true);
                    invalidate = true;
                    handled = true;
                }

                sendZoom();
                isZoom = false;
                // Picks a finger that stays down (index 1 if index 0 is lifting, else 0) and moves
                // the pan anchor to it, so the next move of that finger does not jump.
                int remainingIndex = ev.getActionIndex() == 0 ? 1 : 0;
                mLastMotionX = ev.getX(remainingIndex);
                mLastMotionY = ev.getY(remainingIndex);
                handled = super.dispatchTouchEvent(ev);
                break;
        }
        // Zoom and snap-back redraw here once per event; panBy invalidates on its own.
        if(invalidate)
            invalidate();

        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Concatenating the matrix changes only how children are drawn, not their layout bounds,
        // which is why taps are hit-tested by hand.
        canvas.concat(getImageViewMatrix());
        super.dispatchDraw(canvas);
    }

    /**
     * Converts a touch point into unscaled layout coordinates by subtracting the mapped top-left
     * corner and dividing by the zoom; e.g. x 300 with a mapped left of -100 at ratio 2 gives 200.
     */
    private PointF getScalePoint(float x, float y) {
        float newX;
        float newY;
        float ratio = 1 / getRatio();
        RectF mRect = new RectF(0, 0, this.getWidth(), this.getHeight());
        mDisplayMatrix.mapRect(mRect);

        newX = (x - mRect.left) * ratio;
        newY = (y - mRect.top) * ratio;
        return new PointF(newX, newY);
    }

    /**
     * 获取当前缩放比例
     */
    public float getRatio() {
        // Returns MSCALE_X of the combined matrix; since this class applies only scale and
        // translate, that equals the uniform zoom factor.
        Matrix m = getImageViewMatrix();
        RectF drawableRect = new RectF(0, 0, this.getWidth(), this.getHeight());
        m.mapRect(drawableRect);
        return getScale(m);
    }

    /**
     * 获取指定Matrix中，某个位置的值
     *
     * @param matrix ：Matrix对象
     * @param whichValue ：一个int值。定义在Matrix中
     */
    public float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    private float getScale(Matrix matrix) {
        return getValue(matrix, Matrix.MSCALE_X);
    }

    //获取当前综合矩阵
    public Matrix getImageViewMatrix() {
        // Rebuilds the shared mDisplayMatrix as the base transform followed by the supplementary
        // one; callers get the same object each time.
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        return mDisplayMatrix;
    }


    /**
     * Shifts the translation so the scaled content sits centred when smaller than the view or
     * leaves no gap at an edge when larger. Example with width 1000: at ratio 2 and left 100, the
     * content is 2000 wide with a gap on the left, so deltaX is -100; at ratio 0.8 and left 0 it
     * is 800 wide, so deltaX is 100 to centre it.
     */
    public void center(boolean horizontal, boolean vertical) {
        Matrix m = getImageViewMatrix();
        RectF mRect = new RectF(0,0,this.getWidth(),this.getHeight());
        m.mapRect(mRect);

        float height = mRect.height();
        float width = mRect.width();

        float deltaX = 0, deltaY = 0;

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - mRect.top;
            } else if (mRect.top > 0) {
                deltaY = -mRect.top;
            } else if (mRect.bottom < viewHeight) {
                deltaY = getHeight() - mRect.bottom;
            }
        }

        if (horizontal) {
            int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - mRect.left;
            } else if (mRect.left > 0) {
                deltaX = -mRect.left;
            } else if (mRect.right < viewWidth) {
                deltaX = viewWidth - mRect.right;
            }
        }

        // Applied after the current transform, so the deltas are in screen pixels.
        postTranslate(deltaX, deltaY);
    }

    private void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
    }

    /**
     * Integer down position used by the touch-slop test in ACTION_MOVE.
     */
    private int touchDownX = 0;
    private int touchDownY = 0;

    /**
     * 获取两点之间的距离
     */
    private float spacing(MotionEvent event) {
        // Uses pointer indices 0 and 1 only, so a third finger is ignored; callers must ensure at
        // least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * 中心点坐标
     */
    private void midPoint(PointF point, MotionEvent event) {
        // With fewer than two pointers the point is left as it was, keeping the previous value.
        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }


    /**
     * Shifts content by screen-pixel deltas without clamping; dispatchTouchEvent calls center()
     * afterwards to pull it back within the edges.
     */
    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        invalidate();
    }


    //将可操作区域矩形映射到当前显示坐标
    public void sendZoom() {
        RectF dst = new RectF();
        dst.set(mBitmapRect);
        Matrix mDisplayMatrix = getImageViewMatrix();
        if (null != mDisplayMatrix) {
            mDisplayMatrix.mapRect(dst);
        }
    }

    private float spacing(MotionEvent event, float defaultSpace) {
        if (event.getPointerCount() >= 2) {
            return spacing(event);
        } else {
            return defaultSpace;
        }
    }
    /**
     * Read only at ACTION_POINTER_DOWN, so a change takes effect from the next second finger, not
     * during a pinch already under way.
     */
    public void setCanZoom(boolean canZoom) {
        mCanZoom = canZoom;
    }
}
