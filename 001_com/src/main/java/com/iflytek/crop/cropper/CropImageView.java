package com.iflytek.crop.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片的视图：图片按比例居中显示，上面是可拖动、可从四角缩放的裁剪框。
 * setFixedAspectRatio(true) 时缩放保持裁剪框的宽高比；setMinCropRatio 给出裁剪框相对图片的最小宽、高比例
 */
public class CropImageView extends View {

    private static final int CORNER_NONE = -1;
    private static final int MOVE = 4;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mBitmap;
    /** 图片在视图中的位置 */
    private final RectF mImageRect = new RectF();
    /** 裁剪框（视图坐标） */
    private final RectF mCropRect = new RectF();
    private boolean mFixedAspectRatio;
    private float mMinWidthRatio = 0.1f;
    private float mMinHeightRatio = 0.1f;

    /** When set, the first crop box is inset from the image by mPaddingValues (fractions of its width, height). */
    private boolean mInitAspectPadding;
    private float[] mPaddingValues = {0f, 0f};

    private int mTouchTarget = CORNER_NONE;
    private float mLastX;
    private float mLastY;
    private final float mTouchSlop;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = 24 * density;
        mShadePaint.setColor(0x99000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
        mBorderPaint.setColor(0xFFFFFFFF);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(4 * density);
        mCornerPaint.setColor(0xFF05C1AE);
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixedAspectRatio = fixed;
    }

    /**
     * @param ratio {最小宽度比例, 最小高度比例}，相对于图片在视图中的大小
     */
    public void setMinCropRatio(float[] ratio) {
        if (ratio != null && ratio.length >= 2) {
            mMinWidthRatio = ratio[0];
            mMinHeightRatio = ratio[1];
        }
    }

    public void setInitAspectPadding(boolean initAspectPadding) {
        mInitAspectPadding = initAspectPadding;
    }

    /**
     * @param values {horizontal inset, vertical inset} of the first crop box, as fractions of the image size
     */
    public void setPaddingValues(float[] values) {
        if (values != null && values.length >= 2) {
            mPaddingValues = new float[]{values[0], values[1]};
        }
    }

    /** Same as setBitmap. */
    public void setImageBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    /** Same as clearImage. */
    public void releaseBitmap() {
        clearImage();
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        layoutImage();
        invalidate();
    }

    public void clearImage() {
        mBitmap = null;
        mImageRect.setEmpty();
        mCropRect.setEmpty();
        invalidate();
    }

    /**
     * 旋转图片（度数，正数为顺时针），裁剪框重置为整张图
     */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        layoutImage();
        invalidate();
    }

    /**
     * @return 裁剪框内的图片，没有图片时为 null
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return null;
        }
        float scale = mBitmap.getWidth() / mImageRect.width();
        int left = clamp((int) ((mCropRect.left - mImageRect.left) * scale), 0, mBitmap.getWidth() - 1);
        int top = clamp((int) ((mCropRect.top - mImageRect.top) * scale), 0, mBitmap.getHeight() - 1);
        int width = clamp((int) (mCropRect.width() * scale), 1, mBitmap.getWidth() - left);
        int height = clamp((int) (mCropRect.height() * scale), 1, mBitmap.getHeight() - top);
        return Bitmap.createBitmap(mBitmap, left, top, width, height);
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private void layoutImage() {
        mImageRect.setEmpty();
        mCropRect.setEmpty();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mBitmap == null || vw <= 0 || vh <= 0) {
            return;
        }
        float scale = Math.min(vw / (float) mBitmap.getWidth(), vh / (float) mBitmap.getHeight());
        float w = mBitmap.getWidth() * scale;
        float h = mBitmap.getHeight() * scale;
        float left = getPaddingLeft() + (vw - w) / 2;
        float top = getPaddingTop() + (vh - h) / 2;
        mImageRect.set(left, top, left + w, top + h);
        mCropRect.set(mImageRect);
        if (mInitAspectPadding) {
            mCropRect.inset(w * mPaddingValues[0], h * mPaddingValues[1]);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        canvas.drawRect(mImageRect.left, mImageRect.top, mImageRect.right, mCropRect.top, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.bottom, mImageRect.right, mImageRect.bottom, mShadePaint);
        canvas.drawRect(mImageRect.left, mCropRect.top, mCropRect.left, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, mImageRect.right, mCropRect.bottom, mShadePaint);
        canvas.drawRect(mCropRect, mBorderPaint);
        float len = mTouchSlop;
        RectF r = mCropRect;
        canvas.drawLine(r.left, r.top, r.left + len, r.top, mCornerPaint);
        canvas.drawLine(r.left, r.top, r.left, r.top + len, mCornerPaint);
        canvas.drawLine(r.right, r.top, r.right - len, r.top, mCornerPaint);
        canvas.drawLine(r.right, r.top, r.right, r.top + len, mCornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left + len, r.bottom, mCornerPaint);
        canvas.drawLine(r.left, r.bottom, r.left, r.bottom - len, mCornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right - len, r.bottom, mCornerPaint);
        canvas.drawLine(r.right, r.bottom, r.right, r.bottom - len, mCornerPaint);
    }

    /** 0 左上，1 右上，2 左下，3 右下，MOVE 框内，CORNER_NONE 框外 */
    private int hitTest(float x, float y) {
        RectF r = mCropRect;
        boolean nearLeft = Math.abs(x - r.left) < mTouchSlop;
        boolean nearRight = Math.abs(x - r.right) < mTouchSlop;
        boolean nearTop = Math.abs(y - r.top) < mTouchSlop;
        boolean nearBottom = Math.abs(y - r.bottom) < mTouchSlop;
        if (nearLeft && nearTop) return 0;
        if (nearRight && nearTop) return 1;
        if (nearLeft && nearBottom) return 2;
        if (nearRight && nearBottom) return 3;
        if (r.contains(x, y)) return MOVE;
        return CORNER_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchTarget = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                if (mTouchTarget != CORNER_NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mTouchTarget != CORNER_NONE;
            case MotionEvent.ACTION_MOVE:
                if (mTouchTarget == MOVE) {
                    moveBy(x - mLastX, y - mLastY);
                } else if (mTouchTarget != CORNER_NONE) {
                    resizeCorner(mTouchTarget, x, y);
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchTarget = CORNER_NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveBy(float dx, float dy) {
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    private void resizeCorner(int corner, float x, float y) {
        float minW = Math.max(mImageRect.width() * mMinWidthRatio, 1f);
        float minH = Math.max(mImageRect.height() * mMinHeightRatio, 1f);
        float aspect = mCropRect.width() / Math.max(mCropRect.height(), 1f);
        x = Math.max(mImageRect.left, Math.min(mImageRect.right, x));
        y = Math.max(mImageRect.top, Math.min(mImageRect.bottom, y));
        RectF r = new RectF(mCropRect);
        if (corner == 0 || corner == 2) r.left = Math.min(x, r.right - minW);
        else r.right = Math.max(x, r.left + minW);
        if (corner == 0 || corner == 1) r.top = Math.min(y, r.bottom - minH);
        else r.bottom = Math.max(y, r.top + minH);
        if (mFixedAspectRatio) {
            float h = r.width() / aspect;
            if (corner == 0 || corner == 1) r.top = r.bottom - h;
            else r.bottom = r.top + h;
            if (r.top < mImageRect.top || r.bottom > mImageRect.bottom || r.height() < minH) {
                return;
            }
        }
        mCropRect.set(r);
    }
}
