/*
 * Holds the crop window rectangle and the limits it may move within, and turns a touch point into
 * a CropWindowMoveHandler for the part of the window that was touched. setFromOptions supplies the
 * minimum position and the size limits, and setBounds supplies the maximum position and the scale.
 * The get*Bound methods combine these two groups into the edges the window may reach. Rectangle
 * shapes are hit-tested against corners, edges and the interior within a touch radius, while ovals
 * use a fixed 3x3 grid over the window.
 */
package com.iflytek.elpmobile.correcting.correction.cropper.cropwindow;

import android.graphics.RectF;

final class CropWindowHelper {

    /**
     * Both sides must be at least this many pixels for the window to count as large enough, which
     * changes how interior touches are classified for rectangles.
     */
    private static final int MIN_CROP_LENGTH_PX = 100;

    private final RectF mRect = new RectF();

    private float mMinX;
    private float mMaxX;
    private float mMinY;
    private float mMaxY;

    private float mMinWidth;
    private float mMaxWidth;
    private float mMinHeight;
    private float mMaxHeight;

    private final RectF mTempRect = new RectF();

    private float mScaleX = 1;
    private float mScaleY = 1;

    /**
     * Copies the window into the shared mTempRect, so callers can change the result without moving
     * the window, but the next call overwrites what an earlier caller received.
     */
    public RectF getRect() {
        mTempRect.set(mRect);
        return mTempRect;
    }

    public float getLeftBound() {
        // Takes the larger of the minimum X and the minimum width scaled down, e.g. mMinX 0,
        // mMinWidth 40 and mScaleX 2 give 20.
        return Math.max(mMinX, mMinWidth / mScaleX);
    }

    public float getTopBound() {
        return Math.max(mMinY, mMinHeight / mScaleY);
    }

    public float getRightBound() {
        // Takes the smaller of the maximum X and the maximum width scaled down, e.g. mMaxX 500,
        // mMaxWidth 800 and mScaleX 2 give 400.
        return Math.min(mMaxX, mMaxWidth / mScaleX);
    }

    public float getBottomBound() {
        return Math.min(mMaxY, mMaxHeight / mScaleY);
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getScaleY() {
        return mScaleY;
    }


    public void setMinSize(int minWidth, int minHeight) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
    }

    public void setMaxSize(int maxWidth, int maxHeight) {
        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    /**
     * The scale values become divisors in the bound getters, and a zero scale gives infinite float
     * bounds rather than an exception.
     */
    public void setBounds(float maxWidth, float maxHeight, float scaleX, float scaleY) {
        mMaxX = maxWidth;
        mMaxY = maxHeight;
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    /**
     * Leaves mMaxX, mMaxY and the scale untouched, since those come only from setBounds.
     */
    public void setFromOptions(CropImageOptions options) {
        mMinX = options.minX;
        mMinY = options.minY;
        mMinWidth = options.minWidth;
        mMinHeight = options.minHeight;
        mMaxWidth = options.maxWidth;
        mMaxHeight = options.maxHeight;
    }


    public void setRect(RectF rect) {
        mRect.set(rect);
    }

    public boolean isLargeEnough() {
        // A side of exactly 100 still counts as large enough, because only a strictly smaller side
        // fails.
        return !(mRect.width() < MIN_CROP_LENGTH_PX || mRect.height() < MIN_CROP_LENGTH_PX);
    }

    public CropWindowMoveHandler createMoveHandler(float x, float y, float targetRadius, CCropImageView.CropShape shapetype) {
        CropWindowMoveHandler.Type type;
        if (shapetype == CCropImageView.CropShape.OVAL) {
            type = getOvalHandleType(x, y);
        } else {
            type = getRectHandleType(x, y, targetRadius);
        }

        // Only the rectangle test can yield no type, so only a rectangle touch can produce a null
        // handler.
        return type != null ? new CropWindowMoveHandler(type, this, x, y) : null;
    }

    /**
     * The order decides overlaps: corners win over edges, and in a small window an interior touch
     * drags the whole window before any edge is checked. For example, with a window of
     * (0,0,300,300) and radius 20, the touch (10,150) misses every corner, is not on the top or
     * bottom edge, and lies within 20 of the left edge, so it returns LEFT.
     */
    private CropWindowMoveHandler.Type getRectHandleType(float x, float y, float targetRadius) {
        if (isNear(x, y, mRect.left, mRect.top, targetRadius))
            return CropWindowMoveHandler.Type.TOP_LEFT;
        if (isNear(x, y, mRect.right, mRect.top, targetRadius))
            return CropWindowMoveHandler.Type.TOP_RIGHT;
        if (isNear(x, y, mRect.left, mRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        if (isNear(x, y, mRect.right, mRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        if (isInside(x, y, mRect.left, mRect.top, mRect.right, mRect.bottom) && isTooSmall())
            return CropWindowMoveHandler.Type.CENTER;
        if (isOnHorizontalEdge(x, y, mRect.left, mRect.right, mRect.top, targetRadius))
            return CropWindowMoveHandler.Type.TOP;
        if (isOnHorizontalEdge(x, y, mRect.left, mRect.right, mRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.BOTTOM;
        if (isOnVerticalEdge(x, y, mRect.left, mRect.top, mRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.LEFT;
        if (isOnVerticalEdge(x, y, mRect.right, mRect.top, mRect.bottom, targetRadius))
            return CropWindowMoveHandler.Type.RIGHT;
        return isInside(x, y, mRect.left, mRect.top, mRect.right, mRect.bottom) && !isTooSmall() ? CropWindowMoveHandler.Type.CENTER : null;
    }

    private CropWindowMoveHandler.Type getOvalHandleType(float x, float y) {
        // Each outer band is one sixth of the size, e.g. width 120 from left 0 puts the split
        // lines at 20 and 100.
        float dx1 = mRect.width() / 6;
        float dx2 = dx1 * 5;
        float dy1 = mRect.height() / 6;
        float dy2 = dy1 * 5;

        float left = mRect.left + dx1;
        float right = mRect.left + dx2;
        float top = mRect.top + dy1;
        float bottom = mRect.top + dy2;

        // Points outside the window still fall into the nearest outer band, so this method never
        // returns null.
        if (x < left) {
            if (y < top) return CropWindowMoveHandler.Type.TOP_LEFT;
            if (y < bottom) return CropWindowMoveHandler.Type.LEFT;
            return CropWindowMoveHandler.Type.BOTTOM_LEFT;
        } else if (x < right) {
            if (y < top) return CropWindowMoveHandler.Type.TOP;
            if (y < bottom) return CropWindowMoveHandler.Type.CENTER;
            return CropWindowMoveHandler.Type.BOTTOM;
        } else {
            if (y < top) return CropWindowMoveHandler.Type.TOP_RIGHT;
            if (y < bottom) return CropWindowMoveHandler.Type.RIGHT;
            return CropWindowMoveHandler.Type.BOTTOM_RIGHT;
        }
    }

    private static boolean isNear(float x, float y, float left, float top, float radius) {
        float dx = x - left;
        float dy = y - top;
        // The near-test is a square of side twice the radius, not a circle.
        return Math.abs(dx) <= radius && Math.abs(dy) <= radius;
    }

    private static boolean isOnHorizontalEdge(float x, float y, float left, float right, float k, float radius) {
        // The x range is strict, so a point level with a corner's x is never taken as an edge
        // touch.
        return x > left && x < right && Math.abs(y - k) <= radius;
    }

    private static boolean isOnVerticalEdge(float x, float y, float k, float top, float bottom, float radius) {
        return Math.abs(x - k) <= radius && y > top && y < bottom;
    }

    private static boolean isInside(float x, float y, float left, float top, float right, float bottom) {
        return x > left && x < right && y > top && y < bottom;
    }

    private boolean isTooSmall() {
        return !isLargeEnough();
    }
}
