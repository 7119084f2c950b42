/*
 * Zooms and pans all children of a RelativeLayout by drawing them through a matrix, and delivers
 * taps to those children itself. Gestures change suppMatrix; computeDisplayMatrix applies it after
 * baseMatrix, which no code here changes, and dispatchDraw draws with the result. Every pan or
 * zoom step is followed by checkAndCenter, and lifting a finger snaps the zoom back into the range
 * 1 to MAX_SCALE. Children see only pointer-down and pointer-up events, so on ACTION_UP without a
 * drag the layout hit-tests them against their transformed bounds and calls callOnClick.
 */
package com.iflytek.app_student.widget;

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

public class TouchLayout extends RelativeLayout {

    private static final String TAG = "TouchLayout";

    private static final int MAX_SCALE = 3;

    /**
     * The down position is kept as ints only to measure distance against the touch slop.
     */
    private int downX;

    private int downY;

    private boolean dragging;


    private final Matrix displayMatrix = new Matrix();
    /**
     * A scratch buffer shared by every getMatrixValue call, so each read overwrites the previous
     * one.
     */
    private final float[] matrixValues = new float[9];
    private boolean zooming = false;
    private float lastX;
    private float lastY;
    private float lastDistance;
    /**
     * The midpoint of the two fingers when the second one goes down; every scale step of that
     * pinch uses it as the fixed centre.
     */
    private PointF pivot = new PointF();
    private Matrix baseMatrix = new Matrix();
    private Matrix suppMatrix = new Matrix();

    private Matrix tempMatrix = new Matrix();

    private PointF currentMidPoint = new PointF();

    private Bitmap bitmap = null;

    private RectF bounds = null;

    private boolean pinchEnabled = true;

    public TouchLayout(Context context) {
        this(context, null);
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouch(context);
    }

    private void initTouch(Context context) {
        bounds = new RectF();
    }

    // Hit test against the child's bounds as transformed by the current zoom and pan
    private boolean isChildTouched(View childAt, MotionEvent event, int i) {
        // The child rect is scaled by the zoom and shifted by suppMatrix's translation. Example:
        // scale 2, translation (-100, 0), child left 80 and width 50 give left 60 and width 100,
        // so x must lie strictly between 60 and 160.
        float scale = getScale();
        float l =  getMatrixValue(suppMatrix, Matrix.MTRANS_X);
        float t =  getMatrixValue(suppMatrix, Matrix.MTRANS_Y);
        int childTop = childAt.getTop();
        int left = (int) (l+(int) (scale * childAt.getLeft()));
        int top = (int) (t+(int) (scale * childTop));
        int width = (int) (scale * childAt.getWidth());
        int height = (int) (scale * childAt.getHeight());
        float x = event.getX();
        float y = event.getY();
        boolean isTouched = false;

        if (x > left && x < (left + width) && y > top && y < (top + height)) {
            Log.d(TAG, "dispatchTouchEvent: 点击的位置在子view上" + childAt.toString().substring(childAt.toString().length() - 5, childAt.toString().length() - 1));
            isTouched = true;
        }
        return isTouched;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Defaults to true so the layout keeps receiving the whole gesture, even though
        // ACTION_DOWN and ACTION_MOVE never reach the children.
        boolean handled = true;
        boolean changed = false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;

                downX = (int) event.getX();
                downY = (int) event.getY();
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = getSpacingOrLast(event, lastDistance);
                computeMidPoint(pivot, event);
                // A pinch starts only when pinching is enabled; otherwise zooming stays false and
                // moves keep panning.
                zooming = pinchEnabled;
                lastX = pivot.x;
                lastY = pivot.y;
                handled = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    float newDistance = getSpacingOrLast(event, lastDistance);
                    computeMidPoint(currentMidPoint, event);
                    // This is a 10 px dead band. lastDistance moves only when a step is applied,
                    // so a slow pinch accumulates until it crosses the band. Example: going from
                    // 200 to 215 scales by 1.075 around pivot.
                    if (newDistance > 10 + lastDistance || newDistance + 10 < lastDistance) {
                        float scaleFactor = newDistance / lastDistance;

                        suppMatrix.postScale(scaleFactor, scaleFactor, pivot.x, pivot.y);
                        checkAndCenter(true, true);
                        changed = true;
                        lastDistance = newDistance;
                    }
                    lastX = currentMidPoint.x;
                    lastY = currentMidPoint.y;
                } else {


                    // Dragging starts only once the horizontal or vertical distance from the down
                    // point reaches the touch slop. lastX is not advanced before that, so the first
                    // drag step includes the movement since down.
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (dragging || Math.abs(downX - event.getX()) >= touchSlop
                            || Math.abs(downY - event.getY()) >= touchSlop) {
                        dragging = true;
                        scrollBy(x - lastX, y - lastY);
                        checkAndCenter(true, true);
                        lastX = x;
                        lastY = y;
                    } else {
                        dragging = false;
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                float currentScale = getScale();
                // Snaps the zoom back into range around pivot. Example: at 4.5 the factor is 3 /
                // 4.5, about 0.667, giving 3; at 0.5 the factor is 2, giving 1.
                if (currentScale > MAX_SCALE) {
                    float max = MAX_SCALE / currentScale;
                    suppMatrix.postScale(max, max, pivot.x, pivot.y);
                    checkAndCenter(true, true);
                    changed = true;
                } else if (currentScale < 1) {
                    float max = 1 / currentScale;
                    suppMatrix.postScale(max, max, pivot.x, pivot.y);
                    checkAndCenter(true, true);
                    changed = true;
                } else {
                    handled = false;
                }
                updateBounds();
                zooming = false;
                // Resumes panning from the finger that is still down, so the next move does not
                // jump from the midpoint.
                int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remainingIndex);
                lastY = event.getY(remainingIndex);
                handled = super.dispatchTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                zooming = false;
                updateBounds();

                // A gesture that crossed the slop counts as a drag and clicks nothing. Otherwise,
                // the first child in index order that is hit and has a click listener gets
                // clicked; hit children without a listener are passed over.
                if (!dragging) {
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = getChildAt(i);
                        if (isChildTouched(childAt, event, i)) {
                            if (childAt.hasOnClickListeners()) {
                                handled = childAt.callOnClick();
                                break;
                            }
                        }
                    }
                }
                dragging = false;
                break;
        }
        if (changed) {
            invalidate();
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Concatenated before the children draw so they all share the zoom and pan. Touch
        // coordinates are not transformed, hence the manual hit test.
        canvas.concat(computeDisplayMatrix());

        super.dispatchDraw(canvas);
    }


    /**
     * Turns a view coordinate into a content coordinate by removing the mapped origin and dividing
     * by the scale. Example: scale 2 with the origin at -100 maps 50 to 75.
     */
    private PointF mapTouchPoint(float touchX, float touchY) {
        float zoom = 1 / getScale();
        RectF displayRect = new RectF(0, 0, getWidth(), getHeight());
        displayMatrix.mapRect(displayRect);
        return new PointF(zoom * (touchX - displayRect.left), zoom * (touchY - displayRect.top));
    }

    /**
     * MSCALE_X equals the zoom because every postScale here uses the same factor on both axes and
     * nothing rotates.
     */
    public float getScale() {
        Matrix matrix = computeDisplayMatrix();

        RectF rectf = new RectF(0, 0, getWidth(), getHeight());

        matrix.mapRect(rectf);
        return getMatrixScale(matrix);
    }

    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    private float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    /**
     * Returns the shared displayMatrix, which is rebuilt on every call, so a caller's reference
     * changes whenever anyone calls this again.
     */
    public Matrix computeDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    // Centres the content when smaller than the view, otherwise keeps it against the edges
    public void checkAndCenter(boolean horizontal, boolean vertical) {
        // The local named suppMatrix holds the combined display matrix; the correction itself is
        // posted to the field through postTranslate.
        float deltaX = 0, deltaY = 0;
        Matrix suppMatrix = computeDisplayMatrix();
        RectF displayRect = new RectF(0, 0, getWidth(), getHeight());

        suppMatrix.mapRect(displayRect);
        float height = displayRect.height();
        float width = displayRect.width();

        if (vertical) {
            int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - displayRect.top;
            } else if (displayRect.top > 0) {
                deltaY = -displayRect.top;
            } else if (displayRect.bottom < viewHeight) {
                deltaY = getHeight() - displayRect.bottom;
            }
        }
        if (horizontal) {
            int viewWidth = getWidth();
            // Example with a 1000 px wide view: content 800 wide with left 50 moves by 50 to
            // centre. Content 2000 wide with left 100 moves by -100. Content 2000 wide with right
            // at 900 moves by 100.
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - displayRect.left;
            } else if (displayRect.left > 0) {
                deltaX = -displayRect.left;
            } else if (displayRect.right < viewWidth) {
                deltaX = viewWidth - displayRect.right;
            }
        }
        postTranslate(deltaX, deltaY);
    }

    private void postTranslate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Uses pointers 0 and 1 only; any further fingers are ignored.
     */
    private float measureSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void updateBounds() {
        RectF rectF = new RectF();
        rectF.set(bounds);
        Matrix matrix = computeDisplayMatrix();
        if (matrix != null) {
            matrix.mapRect(rectF);
        }
    }

    private float getSpacingOrLast(MotionEvent event, float lastDistance) {
        return (event.getPointerCount() >= 2) ? measureSpacing(event) : lastDistance;
    }

    /**
     * With fewer than two pointers, result keeps its previous value.
     */
    private void computeMidPoint(PointF result, MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            result.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        }
    }

    /**
     * This float overload is separate from View.scrollBy(int, int). It translates the content
     * matrix, leaves scrollX and scrollY untouched and does no bounds check of its own.
     */
    public void scrollBy(final float distanceX, final float distanceY) {

        postTranslate(distanceX, distanceY);
        invalidate();

    }


    /**
     * Read at the next second-finger down, so a pinch already in progress carries on.
     */
    public void setPinchEnabled(boolean pinchEnabled) {
        this.pinchEnabled = pinchEnabled;
    }
}
