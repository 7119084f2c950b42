/*
 * Provides a finger-drawing surface for rough work, with undo and redo. Finished strokes are drawn
 * once into an offscreen bitmap, and each frame paints that bitmap with the stroke in progress on
 * top. A touch-down starts a new Stroke. Moves extend it with smoothed curve segments, and
 * touch-up commits it to the bitmap and the undo list. Undo and redo move the last stroke between
 * the two lists and rebuild the bitmap by replaying every remaining stroke in order.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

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

	private StrokeListener listener;

	/**
	 * Holds the committed strokes only. resetCanvas replaces it with a blank bitmap at the view's
	 * current size.
	 */
	private Bitmap bitmap;

	private Canvas canvas;

	private Paint paint;

	private Path path;

	private float lastX;
	private float lastY;
	/**
	 * Minimum movement in pixels along either axis before a segment is added. From (0,0), a move
	 * to (5,10) is ignored, while a move to (5,12) adds a segment.
	 */
	private final float touchSlop = 12;

	/**
	 * Kept in drawing order, because undo replays them from first to last.
	 */
	private List<Stroke> strokes;
	/**
	 * Used as a stack: redo takes back the most recently undone stroke first.
	 */
	private List<Stroke> undoneStrokes;
	/**
	 * The stroke being drawn between touch-down and touch-up.
	 */
	private Stroke currentStroke;

	public DraftPaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This one Paint object is given to every Stroke, so a later change to it also changes how
		// old strokes look when they are replayed.
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		path = new Path();
		strokes = new ArrayList<DraftPaperView.Stroke>();
		undoneStrokes = new ArrayList<DraftPaperView.Stroke>();
	}

    // 注册画线完成时的监听
	public final void setStrokeListener(StrokeListener l) {
		listener = l;
	}

	/**
	 * Needs a laid-out view, because Bitmap.createBitmap rejects a zero width or height. Any
	 * earlier drawing in the bitmap is discarded.
	 */
	private void resetCanvas() {
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}

    // 清除画布
	public final void clear() {
		// Both histories are emptied, so afterwards neither undo nor redo has anything to do.
		resetCanvas();
		strokes.clear();
		undoneStrokes.clear();
		invalidate();
	}

    // 撤销画线
	public final void undo() {
		if (strokes == null || strokes.size() <= 0) {
			return;
		}
		// With strokes [A,B,C], C is moved to the redo stack and the fresh bitmap is redrawn with
		// A then B.
		resetCanvas();
		Stroke stroke = strokes.remove(strokes.size() - 1);
		undoneStrokes.add(stroke);
		for (Stroke str : strokes) {
			canvas.drawPath(str.path, str.paint);
		}
		invalidate();
	}

    // 重新画线
	public final void redo() {
		if (undoneStrokes == null || undoneStrokes.size() <= 0) {
			return;
		}
		// After undoing C and then B, the redo stack is [C,B]. Redo restores B first, giving
		// strokes [A,B].
		resetCanvas();
		Stroke stroke = undoneStrokes.remove(undoneStrokes.size() - 1);
		strokes.add(stroke);
		for (Stroke str : strokes) {
			canvas.drawPath(str.path, str.paint);
		}
		invalidate();
	}

    // 是否可以撤销
	public final boolean canUndo() {
		if (strokes != null && strokes.size() > 0) {
			return true;
		}
		return false;
	}

    // 是否可以重新划线
	public final boolean canRedo() {
		if (undoneStrokes != null && undoneStrokes.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The bitmap is created lazily on the first draw, when the view already has a size.
		if (this.canvas == null) {
			resetCanvas();
		}
		uncheckedOnDraw(canvas);
	}

	private void uncheckedOnDraw(Canvas canvas) {
		// The committed bitmap is drawn first so that the live stroke appears above it. path is
		// null between gestures, so only the bitmap is drawn then.
		canvas.drawBitmap(bitmap, 0, 0, paint);
		if (path != null) {
			canvas.drawPath(path, paint);
		}
	}

    // 处理事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float currentX = event.getX();
		float currentY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 选中开始点
			path = new Path(); // 暂时路径

			currentStroke = new Stroke(); // 当前线段区域
			currentStroke.path = path;
			currentStroke.paint = paint;

			path.moveTo(currentX, currentY); // 选中开始点
			lastX = currentX;
			lastY = currentY;
			break;
		case MotionEvent.ACTION_MOVE: // 滑动途中的点
			float dx = Math.abs(currentX - lastX);
			float dy = Math.abs(lastY - currentY);

			if (dx >= touchSlop || dy >= touchSlop) { // 移动达到阈值才画线
				// The last accepted point is the control point and the midpoint is the end point,
				// which smooths corners. From (0,0) to (20,10), the control is (0,0) and the end
				// is (10,5).
				path.quadTo(lastX, lastY, (lastX + currentX) / 2,
						(lastY + currentY) / 2);
				lastX = currentX;
				lastY = currentY;
			}
			break;
		case MotionEvent.ACTION_UP: // 松开
			// The line goes to the last accepted point, not to where the finger lifted. Movement
			// under the slop is therefore dropped.
			path.lineTo(lastX, lastY); // 添加最后的线
            // Commits the stroke into the bitmap, so later frames draw it from there.
            canvas.drawPath(path, paint); // 画线
			strokes.add(currentStroke);
			// A new stroke clears the redo history, so undone strokes cannot come back after fresh
			// drawing.
			undoneStrokes.clear();
			// Clearing path stops onDraw from painting the stroke a second time over the bitmap.
			path = null;
			if (listener != null) {
				listener.onStrokeFinished();
			}
			break;
		}

		invalidate();
		// Returning true claims the gesture, so the move and up events keep arriving here.
		return true;
	}

	/**
	 * Pairs a path with its paint so undo and redo can replay it.
	 */
	private class Stroke {
		Path path;
		Paint paint;
	}

}
