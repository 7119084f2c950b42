package com.iflytek.elpmobile.correcting.correction.cropper.cropwindow;

import android.graphics.RectF;

/**
 * Moves the crop window of a CropWindowHelper while the user drags: a corner or an edge resizes
 * it, the centre moves it. Created by CropWindowHelper.createMoveHandler with the handle touched
 * and the touch point; each move keeps the window inside the helper's bounds and at least its
 * minimum size.
 */
public class CropWindowMoveHandler {

    /** The part of the crop window being dragged. */
    public enum Type {
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }

    private static final float MIN_SIZE = 40;

    private final Type type;
    private final CropWindowHelper helper;
    private float lastX;
    private float lastY;

    public CropWindowMoveHandler(Type type, CropWindowHelper helper, float touchX, float touchY) {
        this.type = type;
        this.helper = helper;
        this.lastX = touchX;
        this.lastY = touchY;
    }

    public Type getType() {
        return type;
    }

    /**
     * Applies a drag to the given point to the helper's crop window. Edges keep the window between
     * the helper's smallest and largest crop size (getLeftBound / getTopBound are the smallest
     * width / height, getRightBound / getBottomBound the largest); the centre moves it whole.
     */
    public void move(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;
        lastX = x;
        lastY = y;
        RectF rect = new RectF(helper.getRect());
        float minWidth = Math.max(MIN_SIZE, helper.getLeftBound());
        float minHeight = Math.max(MIN_SIZE, helper.getTopBound());
        float maxWidth = helper.getRightBound();
        float maxHeight = helper.getBottomBound();
        if (type == Type.CENTER) {
            rect.offset(dx, dy);
        } else {
            if (type == Type.LEFT || type == Type.TOP_LEFT || type == Type.BOTTOM_LEFT) {
                rect.left = clamp(rect.left + dx, rect.right - maxWidth, rect.right - minWidth);
            }
            if (type == Type.RIGHT || type == Type.TOP_RIGHT || type == Type.BOTTOM_RIGHT) {
                rect.right = clamp(rect.right + dx, rect.left + minWidth, rect.left + maxWidth);
            }
            if (type == Type.TOP || type == Type.TOP_LEFT || type == Type.TOP_RIGHT) {
                rect.top = clamp(rect.top + dy, rect.bottom - maxHeight, rect.bottom - minHeight);
            }
            if (type == Type.BOTTOM || type == Type.BOTTOM_LEFT || type == Type.BOTTOM_RIGHT) {
                rect.bottom = clamp(rect.bottom + dy, rect.top + minHeight, rect.top + maxHeight);
            }
        }
        helper.setRect(rect);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
