/*
 * A freehand drawing surface that keeps finished strokes on an off-screen bitmap and draws the
 * stroke in progress on top of it. Touch events build a smoothed Path; on release the path is
 * painted into the bitmap and pushed onto the undo stack. Undo and redo move strokes between the
 * two stacks, then rebuild the bitmap from blank by replaying every stroke left on the undo stack.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DraftPaperView extends View {

    /**
     * Sized to the view when created; a new one is blank, which is how clearAll, undo and redo
     * wipe the old image.
     */
    private Bitmap bitmap;

    private Canvas canvas;

    private Paint paint;

    private Stroke currentStroke;

    private List<Stroke> undoStack;

    private List<Stroke> redoStack;

    private Path currentPath;

    private float lastX;

    private float lastY;

    /**
     * Minimum movement in pixels on either axis before a move event extends the path.
     */
    private final float touchTolerance = 12;

    private OnPaperChangeListener listener;

    public DraftPaperView(Context context) {
        super(context);
        initPaint();
    }

    public DraftPaperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setListener(OnPaperChangeListener listener) {
        this.listener = listener;
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        currentPath = new Path();
        undoStack = new ArrayList<Stroke>();
        redoStack = new ArrayList<Stroke>();
    }

    /**
     * Uses the current view size, so the first call happens from onDraw once the view has been
     * laid out.
     */
    private void createBitmap() {
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public void clearAll() {
        createBitmap();
        undoStack.clear();
        redoStack.clear();
        invalidate();
    }

    public void undo() {
        if (canUndo()) {
            createBitmap();
            Stroke stroke = undoStack.remove(undoStack.size() - 1);
            redoStack.add(stroke);
            // All strokes share the one paint object, so replayed strokes keep the same black
            // 3-pixel style.
            for (Stroke stroke1 : undoStack) {
                canvas.drawPath(stroke1.path, stroke1.paint);
            }
            invalidate();
        }
    }

    public void redo() {
        if (canRedo()) {
            createBitmap();
            Stroke stroke = redoStack.remove(redoStack.size() - 1);
            undoStack.add(stroke);
            for (Stroke stroke1 : undoStack) {
                canvas.drawPath(stroke1.path, stroke1.paint);
            }
            invalidate();
        }
    }

    public boolean canUndo() {
        return undoStack != null && undoStack.size() > 0;
    }

    public boolean canRedo() {
        return redoStack != null && redoStack.size() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.canvas == null) {
            createBitmap();
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (currentPath != null) {
            canvas.drawPath(currentPath, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentPath = new Path();
                currentStroke = new Stroke();
                currentStroke.path = currentPath;
                currentStroke.paint = paint;
                touchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                touchUp();
                break;
        }
        invalidate();
        return true;
    }

    private void touchStart(float x, float y) {
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    /**
     * Adds a quadratic segment whose control point is the last accepted point and whose end is the
     * midpoint to the new point, which rounds off corners. Example: last point (0,0) and a move to
     * (20,4) give dx 20, so quadTo(0,0,10,2) is added and the last point becomes (20,4). A
     * following move to (25,8) has dx 5 and dy 4 and is ignored.
     */
    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(lastY - y);
        if (dx >= touchTolerance || dy >= touchTolerance) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * Ends the path at the last accepted point, paints it into the bitmap and clears the redo
     * stack, so redo works only until a new stroke is drawn. currentPath becomes null, so onDraw
     * stops drawing it separately.
     */
    private void touchUp() {
        currentPath.lineTo(lastX, lastY);
        canvas.drawPath(currentPath, paint);
        undoStack.add(currentStroke);
        redoStack.clear();
        currentPath = null;
        if (listener != null) {
            listener.onPaperChanged();
        }
    }

    private class Stroke {
        private Path path;
        private Paint paint;
    }

    public interface OnPaperChangeListener {
        void onPaperChanged();
    }
}
