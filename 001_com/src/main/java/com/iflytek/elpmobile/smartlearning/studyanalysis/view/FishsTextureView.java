/*
 * Animates fish sprites over a scaled background image on a TextureView, one fish per integer
 * position. When the SurfaceTexture becomes available, it is wrapped in a Surface, the offscreen
 * bitmap is allocated, the fish list is rebuilt and a render thread is started. That thread polls
 * drawState: state 2 redraws background plus moving fishes at no more than ten frames a second,
 * state 1 paints the background once and drops to 0, and state 0 idles. setPositions and
 * resetFishes change the state through rebuildFishes. Both rebuildFishes and drawFishes
 * synchronize on the view. Destroying the texture stops the thread, joins it, then releases the
 * Surface.
 */
package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FishsTextureView extends TextureView implements
		TextureView.SurfaceTextureListener, Runnable {

	private Thread thread;
	private Paint paint;
	private Canvas canvas;
	private volatile boolean running = false;

	private List<TextureFishSprite> fishes;
	private Bitmap bitmap;
	/**
	 * Surface wrapped around the SurfaceTexture; the render thread locks and posts canvases on it.
	 */
	private Surface surface;

	/**
	 * 0 idle, 1 paint the background once, 2 animate; written by the UI thread and read by the
	 * render thread.
	 */
	private volatile int drawState = 0;

	private List<Integer> positions;

	public FishsTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		fishes = new ArrayList<TextureFishSprite>();
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		setSurfaceTextureListener(this);
	}

	/**
	 * Can be called before the texture exists; onSurfaceTextureAvailable rebuilds again from the
	 * stored positions once the view has been measured.
	 */
	public final void setPositions(List<Integer> positions) {
		this.positions = positions;
		rebuildFishes();
	}

	/**
	 * Clearing the positions sets state 1, so the thread paints the background without fishes once
	 * and then idles.
	 */
	public final void resetFishes() {
		positions = null;
		rebuildFishes();
	}
	
	@Override
	public Bitmap getBitmap(){
		return bitmap;
	}

	@Override
	public void run() {
		long beginTime = 0;

		//分支2画背景和鱼，分支1只画背景
		while (running) {
			if (drawState == 2) {
				beginTime = System.currentTimeMillis();
				try {
					// If the surface is missing or invalid, canvas stays null, nothing is drawn
					// this pass, and the frame pacing below still applies.
					if (surface != null && surface.isValid()) {
						canvas = surface.lockCanvas(new Rect(0, 0,
								getMeasuredWidth(), getMeasuredHeight()));
					}
					
					if (canvas != null && bitmap != null) {
						Canvas c = new Canvas(bitmap);
						// The background is decoded on every frame and scaled from its own size to
						// the view's measured size before the fishes are drawn on top.
						Bitmap background = BitmapFactory.decodeResource(
								getResources(), R.drawable.sa_fish_background);
						//先画背景
						c.drawBitmap(
								background,
								new Rect(0, 0,
										background.getWidth(),
										background.getHeight()), new Rect(0, 0,
										getMeasuredWidth(),
										getMeasuredHeight()), null);
						//再在上面画鱼
						drawFishes(c);
						canvas.drawBitmap(bitmap, 0, 0, null);
					}
				} catch (Exception e) {
				} finally {
					// finally posts any canvas that was locked, even after an exception, and then
					// nulls the field. Without the reset, the null check above would reuse a
					// canvas from an earlier frame that was already posted.
					if (surface != null && canvas != null) {
						surface.unlockCanvasAndPost(canvas);
					}
					canvas = null;
				}
				long nowTime = System.currentTimeMillis();

				// 每帧至少间隔100ms
				if (nowTime - beginTime < 100) {
					try {
						Thread.sleep(100 - (nowTime - beginTime));
					} catch (Exception e) {
					}
				}
			} else if (drawState == 1) {
				try {
					if (surface != null && surface.isValid()) {
						canvas = surface.lockCanvas(new Rect(0, 0,
								getMeasuredWidth(), getMeasuredHeight()));
					}
					if (canvas != null && bitmap != null) {
						Canvas c = new Canvas(bitmap);
						Bitmap background = BitmapFactory.decodeResource(
								getResources(), R.drawable.sa_fish_background);
						//先画背景
						c.drawBitmap(
								background,
								new Rect(0, 0,
										background.getWidth(),
										background.getHeight()), new Rect(0, 0,
										getMeasuredWidth(),
										getMeasuredHeight()), null);
						canvas.drawBitmap(bitmap, 0, 0, null);
					}
				} catch (Exception e) {
				} finally {
					if (surface != null && canvas != null) {
						surface.unlockCanvasAndPost(canvas);
					}
					canvas = null;
				}
				// Checked and reset under the view's monitor, so a rebuild that set state 2 during
				// this pass keeps state 2.
				synchronized (this) {
					if (drawState == 1) {
						drawState = 0;
					}
				}
			}

		}

	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// The SurfaceTexture is wrapped in a Surface so the render thread can lock a software
		// canvas on it.
		this.surface = new Surface(surface);
		Logger.log("FishsSurfaceView");
		running = true;
		// The bitmap takes the measured view size, matching the lock rectangle and the fish
		// coordinates.
		bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		rebuildFishes();
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.log("FishsSurfaceView");
		// Joining before release ensures the thread is no longer locking or posting canvases on
		// the Surface when it is released.
		running = false;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (this.surface != null) {
			this.surface.release();
		}
		// Returning true lets the view release the SurfaceTexture.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	// 根据位置重建鱼列表
	private synchronized void rebuildFishes() {
		fishes.clear();

		if (positions == null || positions.size() == 0) {
			drawState = 1;
			return;
		}

		for (Integer position : positions) {
			TextureFishSprite fish;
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
				fish = new TextureFishSprite(this, this.getMeasuredWidth(), startX,
						startY, 0);
			} else if (position == 6) {
				fish = new TextureFishSprite(this, this.getMeasuredWidth(), startX,
						startY, 1);
			} else {
				fish = new TextureFishSprite(this, this.getMeasuredWidth(), startX,
						startY);
			}
			fishes.add(fish);
			// Re-sorted after each add, so the final draw order is the comparator's order.
			Collections.sort(this.fishes, new TextureFishComparator(this));
		}

		drawState = 2;

	}

	// 画鱼
	private synchronized void drawFishes(Canvas c) {
		if (fishes == null || fishes.size() == 0) {
			return;
		}
		for (int i = 0; i < fishes.size(); i++) {
			TextureFishSprite fish = fishes.get(i);
			fish.move();
			fish.nextFrame();
			// Each fish is moved and advanced a frame before drawing, so the animation advances
			// only on frames the thread actually renders.
			fish.draw(c);
		}

	}

}
