/*
 * Implements a freehand drawing surface: finished strokes are flattened into an off-screen bitmap,
 * and the stroke in progress is a separate Path that onDraw paints over it. onTouchEvent starts,
 * extends and ends a stroke. Each finished stroke is kept with its Path, so undo and redo can
 * rebuild the bitmap by replaying the stroke list. Finishing a stroke empties the redo list and
 * notifies the StrokeListener.
 */
package com.iflytek.elpmobile.assignment.ui.component;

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

/**草稿纸*/
public class DraftPaperView extends View {

	private Paint paint;
	private Canvas canvas;
	private Bitmap bitmap;
	private Path path;
	private float lastX, lastY;
	private List<Stroke> strokes;
	private List<Stroke> redoStrokes;
	private Stroke currentStroke;
	private StrokeListener listener;
	private final float touchTolerance = 12f;
	
	public DraftPaperView(Context context) {
		super(context);
		initPaint();
	}
	
	public DraftPaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	
	public void setListener(StrokeListener listener) {
		this.listener = listener;
	}
	
	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3f);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		path = new Path();
		strokes = new ArrayList<DraftPaperView.Stroke>();
		redoStrokes = new ArrayList<DraftPaperView.Stroke>();
	}
	
	private void initBitmap() {
		// Needs a non-zero view size, as createBitmap rejects a zero width or height; the new
		// bitmap is blank, which is how clear, undo and redo wipe the old drawing.
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
	}
	
	
	public void clear() {
		initBitmap();
		strokes.clear();
		redoStrokes.clear();
		invalidate();
	}
	
	public void undo() {
		if(canUndo()) {
			initBitmap();
			// The bitmap cannot erase a single stroke, so the last stroke moves to the redo list
			// and all remaining strokes are redrawn onto a blank bitmap.
			Stroke last = strokes.remove(strokes.size()-1);
			redoStrokes.add(last);
			for(Stroke stroke : strokes) {
				canvas.drawPath(stroke.path, stroke.paint);
			}
			invalidate();
		}
	}
	
	public void redo() {
		if(canRedo()) {
			initBitmap();
			Stroke redo = redoStrokes.remove(redoStrokes.size()-1);
			strokes.add(redo);
			for(Stroke stroke : strokes) {
				canvas.drawPath(stroke.path, stroke.paint);
			}
			invalidate();
		}
	}
	
	
	public boolean canUndo() {
		return strokes!=null && strokes.size()>0;
	}
	
	public boolean canRedo() {
		return redoStrokes!=null && redoStrokes.size()>0;
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(this.canvas == null) {
			initBitmap();
		}
		canvas.drawBitmap(bitmap, 0, 0, paint);
		if(path != null) {
			canvas.drawPath(path, paint);
		}
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path = new Path();
			currentStroke = new Stroke();
			currentStroke.path = this.path;
			// Every stroke shares this one Paint, so changing paint would also alter the strokes
			// that undo or redo replays.
			currentStroke.paint = this.paint;
			startStroke(x, y);
			break;
			
		case MotionEvent.ACTION_MOVE:
			moveStroke(x, y);
			break;
			
		case MotionEvent.ACTION_UP:
			endStroke();
			break;
		}
		invalidate();
		return true;
	}
	
	
	private void startStroke(float x, float y) {
		path.moveTo(x, y);
		lastX = x;
		lastY = y;
	}
	
	private void moveStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(lastY - y);
		// Moves under 12 px on both axes are dropped. From (100,100), a move to (105,110) is
		// ignored, while a move to (100,120) adds a curve ending at the midpoint (100,110).
		if(dx>=touchTolerance||dy>=touchTolerance) {
			path.quadTo(lastX, lastY, (lastX+x)/2, (lastY+y)/2);
			lastX = x;
			lastY = y;
		}
	}
	
	private void endStroke() {
		path.lineTo(lastX, lastY);
		canvas.drawPath(path, paint);
		strokes.add(currentStroke);
		redoStrokes.clear();
		// Set to null so onDraw does not paint the stroke a second time over its copy in the
		// bitmap.
		path = null;
		if(listener != null) {
			listener.onStrokeAdded();
		}
	}
	
	private class Stroke{
		private Path path;
		private Paint paint;
	}
	
	public interface StrokeListener {
		void onStrokeAdded();
	}

}
