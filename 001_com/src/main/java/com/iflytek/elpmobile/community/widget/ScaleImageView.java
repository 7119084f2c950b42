/*
 * Displays one image through a matrix that the user can pinch to zoom, drag, or tap to dismiss. On
 * each layout the frame size is captured, and the image is fitted inside the view and centred.
 * Touch events first go to the gesture detector. Events it declines feed the manual zoom and drag
 * code, which edits the shared imageMatrix and calls constrainMatrix to keep the edges in view.
 * Before a move event reaches the view, dispatchTouchEvent decides whether the parent may
 * intercept it, so a scrolling container can take the gesture when the image is unzoomed or pushed
 * to an edge. A short tap that ends within the touch slop of where it began notifies the dismiss
 * listener.
 */
package com.iflytek.elpmobile.community.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class ScaleImageView extends ImageView{
    /**
     * View size in pixels, set by setFrame or fitToView; scaleAround and constrainMatrix read it,
     * so it must be set before either of them runs.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Intrinsic drawable size, refreshed by initView; it keeps its old value when the drawable is
     * null, and it is the divisor in the fit-scale computations.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Fit-to-view factor from the last fit, not the live zoom; getScale() reads the live value
     * from the matrix.
     */
    private float scale;
    private Matrix imageMatrix;
    /**
     * Finger distance at the previous pinch event; each move compares against it and then replaces
     * it.
     */
    private float lastSpan;
    private boolean isZooming;

    //图片缩放最大值
    private float maxScale = 8f;
    //图片最小缩放
    private float minScale = 0.1f;
    //匹配view大小的基础比例
    private float baseScale = 0f;
    /**
     * Scratch buffer reused by getMatrixValue, so reading one entry does not allocate.
     */
    private final float[] matrixValues = new float[9];
    private final RectF imageBounds = new RectF();
    private Context context;
    private GestureDetector gestureDetector;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * downX/downY follow the finger for per-move drag deltas, while startX/startY keep the press
     * point for tap detection.
     */
    private int downX, downY;
    private int startX, startY;
    private float touchSlop;

    public ScaleImageView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initView();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initView();
    }

    /**
     * Runs from the constructors and after every new image, so the image size and gesture detector
     * always match the current drawable. The matrix is created once and kept across images, so it
     * stays in step with the one shown.
     */
    private void initView() {
        setScaleType(ImageView.ScaleType.MATRIX);
        if (imageMatrix == null) {
            imageMatrix = new Matrix();
        }
        Drawable drawable = getDrawable();
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        }
        gestureDetector = new GestureDetector(context, new ImageGestureListener(this));
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    //初始化图片时图片尽量适应view以全部显示为基准
    public void fitToView() {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Reset first so scaleAround starts from scale 1 and the factor applied equals the fit
        // scale; a fit below minScale is rejected there and leaves the identity matrix.
        imageMatrix.reset();
        // Fit by width first, then by height if the width fit overflows vertically: for a
        // 1080x1920 view and a 1000x3000 image, 1.08 gives a height of 3240, so 1920/3000 = 0.64
        // is used.
        scale = (float) viewWidth / (float) imageWidth;
        if (scale * imageHeight > viewHeight) {
            scale = (float) viewHeight / (float) imageHeight;
        }
        // Passing the view centre as the reference makes the offset-from-centre translation in
        // scaleAround zero, so the image is scaled about the centre and then clamped and centred.
        scaleAround(scale, viewWidth / 2, viewHeight / 2);
        constrainMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Refits on every frame change, before the base class applies the new bounds, so a resize
        // discards any user zoom and pan.
        viewWidth = r - l;
        viewHeight = b - t;
        imageMatrix.reset();
        scale = (float) (r - l) / (float) imageWidth;
        if (scale * imageHeight > viewHeight) {
            scale = (float) viewHeight / imageHeight;
        }
        scaleAround(scale, viewWidth / 2, viewHeight / 2);
        constrainMatrix();
        return super.setFrame(l, t, r, b);
    }
    /**
     * Copies all nine matrix entries into the shared buffer and returns one of them; idx is one of
     * the Matrix index constants.
     */
    protected float getMatrixValue(Matrix matrix, int idx) {
        matrix.getValues(matrixValues);
        return matrixValues[idx];
    }

    protected float getScale() {
        // The horizontal scale entry serves as the zoom because only uniform postScale calls and
        // translations are applied to this matrix.
        return getMatrixValue(imageMatrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getMatrixValue(imageMatrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getMatrixValue(imageMatrix, Matrix.MTRANS_Y);
    }
    /**
     * Toggles between the limits: unless the live scale is already within 0.1 of maxScale, the
     * factor takes it straight to maxScale (scale 2 gives factor 4); otherwise it goes to minScale
     * (scale 8 gives factor 0.0125).
     */
    protected void zoomAtPoint(int x, int y) {
        float goal;
        if ((maxScale != getScale()) && Math.abs(getScale() - maxScale) > 0.1f) {
            goal = maxScale / getScale();
        } else {
            goal = minScale / getScale();
        }
        scaleAround(goal, x, y);
    }

    /** 恢复原样 */
    public void resetMatrix() {
        // The identity matrix shows the image at its intrinsic size from the top-left corner; the
        // scale field becomes minScale, and dispatchTouchEvent copies that into baseScale only if
        // baseScale is still unset.
        imageMatrix.reset();
        scale = minScale;
        setImageMatrix(imageMatrix);
    }

    /**
     * @param goal  重置缩放比例
     * @param rx    缩放参考的x位置
     * @param ry    缩放参考的y位置
     */
    public void scaleAround(float goal, int rx, int ry) {
        //只允许0.1~8倍之间
        if ((getScale() * goal < minScale) || (goal >= 1f && (getScale() * goal > maxScale))) {
            // Rejects the whole step if it would drop below minScale or, for a zoom-in, exceed
            // maxScale; a zoom-out that starts above maxScale is still allowed.
            return;
        }
        // postScale scales about the origin, and the next translation moves the fixed point to the
        // view centre: for a 1000x800 view and factor 2 it shifts by (-500, -400).
        imageMatrix.postScale(goal, goal);
        imageMatrix.postTranslate(-(viewWidth * goal - viewWidth) / 2, -(viewHeight * goal - viewHeight) / 2);
        // Then shifts by the reference point's offset from the centre times the factor, so the
        // zoom centres on that point: rx = 700 gives -(700 - 500) * 2 = -400.
        imageMatrix.postTranslate(-(rx - viewWidth / 2) * goal, 0);
        imageMatrix.postTranslate(0, -(ry - viewHeight / 2) * goal);
        setImageMatrix(imageMatrix);
    }
    //边界检测,使图片不脱离原点
    public void constrainMatrix() {
        // Scaled sizes are truncated to whole pixels before the clamps use them.
        int scaledImageWidth = (int) (imageWidth * getScale());
        int scaledImageHeight = (int) (imageHeight * getScale());

        // hides constraints
        if (getTranslateX() < -(scaledImageWidth - viewWidth)) {
            imageMatrix.postTranslate((0 - (getTranslateX() + scaledImageWidth - viewWidth)), 0);
        }

        if (getTranslateX() > 0) {
            imageMatrix.postTranslate(-getTranslateX(), 0);
        }

        // Same pair of clamps vertically, keeping translateY in [-(scaled - view), 0] for a tall
        // image.
        if (getTranslateY() < -(scaledImageHeight - viewHeight))
            imageMatrix.postTranslate(0, (0 - (getTranslateY() + scaledImageHeight - viewHeight)));

        if (getTranslateY() > 0) {
            imageMatrix.postTranslate(0, -getTranslateY());
        }

        // center, keep this if after the hiding constraints
        if (scaledImageWidth < viewWidth) {
            imageMatrix.postTranslate((viewWidth - scaledImageWidth) / 2, 0);
        }

        if (scaledImageHeight < viewHeight) {
            imageMatrix.postTranslate(0, (viewHeight - scaledImageHeight) / 2);
        }

        setImageMatrix(imageMatrix);
    }

    /**
     * Takes both x values first, then both y values, which is how every caller passes them, and
     * returns the Euclidean distance.
     */
    private float distance(float x, float y, float x1, float y1) {
        float x_diff = x - y;
        float y_diff = x1 - y1;
        return (float) Math.sqrt(x_diff * x_diff + y_diff * y_diff);
    }
    /**
     * Pinch movement is divided by this, so the zoom rate does not depend on screen size.
     */
    private float getViewDiagonal() {
        return (float) Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean res;
        // On Gingerbread, and for any non-move event, dispatch is left unchanged.
        if (isGingerbread() || event.getAction() != MotionEvent.ACTION_MOVE) {
            res = super.dispatchTouchEvent(event);
        } else {
            // The first move captures the fit scale as the reference for canDragImage's small-zoom
            // test.
            if (baseScale == 0) {
                baseScale = scale;
            }
            // When the live scale is below about 1.01, or canDragImage allows it, the parent may
            // intercept the move; otherwise the view keeps the move for panning.
            float scaleRatio = getScale() - 1f;
            //当缩放倍数小于1时，不能进行平移
            if (scaleRatio < 0.01f || canDragImage(event)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            res = super.dispatchTouchEvent(event);
        }
        return res;

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Let the GestureDetector interpret this event
        boolean result = gestureDetector.onTouchEvent(event);

        // Only events the detector does not consume reach the manual zoom and drag code; the
        // method always returns true, so later events keep arriving.
        if (!result) {
            // Masking strips the pointer index, so secondary-finger actions match their constants.
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // For single and multi-touch, the calculation is different.
            int pc = event.getPointerCount();

            switch (action) {
                // First finger down
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN: {
                    // A second finger starts a pinch from the current span; a single finger
                    // records the press point for both drag and tap.
                    if (pc >= 2) {
                        lastSpan = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                        isZooming = true;
                    } else {
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        startX = downX;
                        startY = downY;
                    }
                    break;
                }
                // First finger up
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_2_UP: {
                    // When the last finger lifts, the pinch ends and the tap check runs; when a
                    // finger lifts while others are still down, isZooming stays true, so the
                    // remaining finger neither drags nor zooms until all fingers are up.
                    if (event.getPointerCount() <= 1) {
                        isZooming = false;
                        handleTap(event);
                    } else if (baseScale == 0) {
                        baseScale = scale;
                    }
                    // Clears the tracking so the next press starts fresh; returning here skips the
                    // zoom and drag block.
                    lastSpan = 0;
                    downX = 0;
                    downY = 0;
                    startX = 0;
                    startY = 0;
                    return true;
                }
                case MotionEvent.ACTION_MOVE:
                    break;
                // Other actions are consumed without change.
                default:
                    return true;
            }
            // Down and move events both update zoom or drag
            if (pc >= 2 && isZooming) {
                float x = event.getX(0);
                float y = event.getY(0);
                float x1 = event.getX(1);
                float y1 = event.getY(1);
                float span = distance(x, x1, y, y1);
                // Span change divided by the diagonal, plus one, then squared: with a 1000 px
                // diagonal and 50 px more spread, p = 1.05² ≈ 1.10; scaling is always about the
                // view centre, not between the fingers.
                float p = (span - lastSpan) / getViewDiagonal();
                lastSpan = span;
                p += 1;
                p *= p;
                scaleAround(p, viewWidth / 2, viewHeight / 2);
                constrainMatrix();
            } else if (!isZooming) {
                // Handle Drag
                int xDiff = (downX - (int) event.getX());
                int yDiff = (downY - (int) event.getY());
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Moves the image by how far the finger travelled since the last event, in whole
                // pixels; constrainMatrix then keeps the image from leaving the view.
                imageMatrix.postTranslate(-xDiff, -yDiff);
                constrainMatrix();
            }
        }
        return true;
    }

    private void handleTap(MotionEvent event) {
        // Measures from the press point to the release point; under touchSlop it counts as a tap,
        // and the dismiss listener is called with a null dialog.
        float d = distance(startX, event.getX(), startY, event.getY());
        int diff = (int) d;
        if (diff < touchSlop) {
            if(dismissListener != null){
                dismissListener.onDismiss(null);
            }
        }
    }

    private boolean canDragImage(MotionEvent event) {
        boolean res = false;
        if (isGingerbread()) {
            res = super.dispatchTouchEvent(event);
        } else {
            // Each test only ever sets true, so the result is true when the left edge is within
            // touchSlop of the view's left, when the right edge is within touchSlop of the view's
            // width, or when the live scale exceeds baseScale by at most 0.5.
            getImageBounds();
            if (Math.abs(imageBounds.left) <= touchSlop) {
                res = true;
            } else if ((Math.abs(imageBounds.left) > touchSlop) && (getScale() - baseScale <= 0.5f)) {
                res = true;
            }
            if (Math.abs(imageBounds.right - getWidth()) < touchSlop) {
                res = true;
            } else if ((Math.abs(imageBounds.right - getWidth()) >= touchSlop) && (getScale() - baseScale <= 0.5f)) {
                res = true;
            }
        }
        return res;
    }

    private RectF getImageBounds() {
        RectF res = null;
        Drawable d = getDrawable();
        if (d != null) {
            // Maps the intrinsic rectangle through the displayed matrix into the shared
            // imageBounds; with no drawable it returns null and leaves the previous bounds, which
            // canDragImage reads regardless.
            imageBounds.set(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());

            getImageMatrix().mapRect(imageBounds);
            res = imageBounds;
        }
        return res;
    }

    private boolean isGingerbread() {
        // True only for API level 9 exactly, not for later versions.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD;
    }
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }
}
