/*
 * Animates fish sprites on a transparent surface stacked above the window, one fish per integer
 * position. setPositions stores the positions and rebuildFishes turns each one into a sprite with
 * a computed column x and a randomly chosen row y. The rebuild also sets drawState, which the
 * render thread polls: 2 animates every frame, 1 clears the surface once and drops to 0, and 0
 * idles. surfaceCreated allocates the offscreen bitmap, rebuilds and starts that thread;
 * surfaceDestroyed stops it and joins it. rebuildFishes and drawFishes both synchronize on the
 * view, so the fish list is never rebuilt while a frame is drawing it.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FishsSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceHolder holder;
	private Thread thread;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Loop flag for the render thread; volatile so the UI thread's write in surfaceDestroyed is
	 * seen by the loop.
	 */
	private volatile boolean running = false;

	private List<FishSprite> fishes;
	private Bitmap bitmap;

	/**
	 * 0 idle, 1 clear the surface once, 2 animate; written by the UI thread and read by the render
	 * thread.
	 */
	private volatile int drawState = 0;

	private List<Integer> positions;

	int spriteState;

	private int counter = 0;
	private Object lock = new Object();

	public FishsSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder = getHolder();
		holder.addCallback(this);
		fishes = new ArrayList<FishSprite>();
		paint = new Paint();
		// A CLEAR-mode paint wipes the surface to fully transparent before each frame is posted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Placing the surface above the window with a transparent format lets content behind the
		// view show through the unpainted areas.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
	}

	/**
	 * Can be called before the surface exists; surfaceCreated rebuilds again from the stored
	 * positions once the view has been measured.
	 */
	public final void setPositions(List<Integer> positions) {
		this.positions = positions;
		rebuildFishes();
	}

	public final int getCounter() {
		synchronized (lock) {
			return counter;
		}
	}

	@Override
	public void run() {
		long beginTime = 0;
		
		while (running) {
			if (drawState == 2) {
				beginTime = System.currentTimeMillis();
				// lockCanvas returns null when the surface is not ready; that iteration is then
				// skipped without sleeping.
				canvas = holder.lockCanvas();
				if (canvas != null) {
					// Fishes are drawn into the offscreen bitmap, then the surface is cleared and
					// the bitmap is copied onto it in one post.
					Canvas c = new Canvas(bitmap);
					drawFishes(c);
					canvas.drawPaint(paint);
					canvas.drawBitmap(bitmap, 0, 0, null);
					holder.unlockCanvasAndPost(canvas);
					long nowTime = System.currentTimeMillis();
					// 每帧至少间隔100ms
					if (nowTime - beginTime < 100) {
						try {
							Thread.sleep(100 - (nowTime - beginTime));
						} catch (Exception e) {
						}
					}
				}
			} else if (drawState == 1) {
				// 没有鱼时清空画面
				canvas = holder.lockCanvas();
				if (canvas != null && bitmap != null) {
				 	canvas.drawPaint(paint);
				}
				if (canvas != null) {
					holder.unlockCanvasAndPost(canvas);
				}
				// The check and reset are made under the same monitor as rebuildFishes, so a
				// rebuild that set state 2 during the clear is not overwritten with 0.
				synchronized (this) {
					if (drawState == 1) {
						drawState = 0;
					}
				}
			}

		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log("FishsSurfaceView");
		// join waits for the loop to finish its current frame, so nothing draws on the surface
		// after it is destroyed.
		running = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.log("FishsSurfaceView");
		running = true;
		// The bitmap takes the measured view size, so the fish coordinates and the posted image
		// share one frame of reference.
		bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		rebuildFishes();
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.log("FishsSurfaceView");
	}

	// 根据位置重建鱼列表
	private synchronized void rebuildFishes() {
		fishes.clear();
		
		if (positions == null || positions.size() == 0) {
			drawState = 1;
			return;
		}
		
 		for (Integer position : positions) {
			FishSprite fish;
			// 按位置计算鱼的横坐标
			float startX = ((float) getMeasuredWidth() - 2 * this.getResources()
					.getDimensionPixelOffset(R.dimen.sa_fish_view_margin))
					/ ((float) 14)
					* ((float) (position * 2 + 1))
					+ ((float) this.getResources().getDimensionPixelOffset(
							R.dimen.sa_fish_view_margin));
			int area = new Random().nextInt(3);
			// 生成三行之间鱼的位置
			float startY = ((float) getMeasuredHeight()) / 6 * (area * 2 + 1)
					- ((float) this.getResources().getDimensionPixelOffset(
							R.dimen.sa_fish_half_height));
			if (area == 0) {
				startY = startY
						+ ((float) this.getResources().getDimensionPixelOffset(
								R.dimen.sa_fish_view_y_extend));
			} else if (area == 2) {
				startY = startY
						- ((float) this.getResources().getDimensionPixelOffset(
								R.dimen.sa_fish_view_y_extend));
			}
			
			// Positions 0 and 6, the outermost columns, use the constructor with an extra argument
			// of 0 or 1 respectively.
			if (position == 0) {
				fish = new FishSprite(this, this.getMeasuredWidth(), startX,
						startY, 0);
			} else if (position == 6) {
				fish = new FishSprite(this, this.getMeasuredWidth(), startX,
						startY, 1);
			} else {
				fish = new FishSprite(this, this.getMeasuredWidth(), startX,
						startY);
			}
			fishes.add(fish);
			// The list is re-sorted with the comparator after each add, so it ends in comparator
			// order.
			Collections.sort(this.fishes, new FishSpriteComparator(this));
		}
		
		drawState = 2;
		
	}

	// 画鱼
	private synchronized void drawFishes(Canvas c) {
		if (fishes == null || fishes.size() == 0) {
			return;
		}
		for (int i = 0; i < fishes.size(); i++) {
			FishSprite fish = fishes.get(i);
			fish.move();
			fish.nextFrame();
			// Only the first fish in sorted order is drawn with the flag set to true.
			if (i == 0) {
				fish.draw(true, c);
			} else {
				fish.draw(false, c);
			}
		}

	}


	/** The fishes to draw (see setPositions). */
	public final void setFishes(List<Integer> fishes) {
		setPositions(fishes);
	}
}
