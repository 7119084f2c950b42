/*
 * Animates fish sprites on a background thread over a transparent SurfaceView that is placed on
 * top of the window. setPositions or resetPositions rebuild the fish list through createFishes,
 * which sets state to 2 (draw every frame) or 1 (clear the surface once). run() polls that state,
 * drawing each frame into an offscreen bitmap and copying it to the surface. surfaceCreated
 * allocates that bitmap, builds the fish and starts the thread; surfaceDestroyed stops the thread
 * and joins it. Drawing reads the list scroll set through setListScrollY, under its own lock, to
 * crop fish scrolled above the top.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 鱼群画面的 SurfaceView
 * 
 */
public class FishsSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private static final String TAG = "FishsSurfaceView";

	// 帧动画间隔时间，单位 ms
	private static final int FRAME_DELAY_MS = 100;

	// 当前动画所滚动到的 y 轴位置
	private int scrollY = 0;
	// 鱼群画面的 y 轴偏移量
	private int offsetTop;

	// 同步 scrollY 的锁
	private Object lock = new Object();

	// 当前线程执行状态
	private volatile boolean running = false;
	// 当前状态：0 空闲，1 需要清空画面，2 绘制鱼群
	private volatile int state = 0;

	private SurfaceHolder holder;
	private Bitmap buffer;
	private Canvas canvas;

	private List<Fish> fishes;
	private List<Integer> positions;

	// 画笔，作用在于：清除画布的内容
	private Paint paint;

	public FishsSurfaceView(Context context) {
		this(context, null);
	}

	public FishsSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		holder = getHolder();
		holder.addCallback(this);

		fishes = new ArrayList<FishsSurfaceView.Fish>();

		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		// 使该 SurfaceView 永远置于窗口上方
		this.setZOrderOnTop(true);
		// 使该 SurfaceView 支持透明色
		this.holder.setFormat(PixelFormat.TRANSPARENT);
	}

	public List<Integer> getPositions() {
		return positions;
	}

	public void setPositions(List<Integer> positions) {
		this.positions = positions;
		createFishes();
	}

	/**
	 * 重置鱼群的位置。
	 */
	public void resetPositions() {
		this.positions = null;
		createFishes();
	}

	public void setListScrollY(int scrollY) {
		synchronized (lock) {
			this.scrollY = scrollY;
		}
	}

	public int getListScrollY() {
		synchronized (lock) {
			return scrollY;
		}
	}

	public void setOffsetTop(int offsetTop) {
		this.offsetTop = offsetTop;
	}

	public Bitmap getBuffer() {
		return buffer;
	}

	@Override
	public void run() {
		long start;
		long end;

		// Only states 2 and 1 do work; in state 0 the loop keeps polling until createFishes
		// changes the state or surfaceDestroyed clears running.
		while (running) {
			if (state == 2) {
				start = System.currentTimeMillis();
				try {
					canvas = holder.lockCanvas();
					// When the surface is not ready the frame is skipped; the finally block still
					// runs but has no canvas to post.
					if (canvas == null) {
						continue;
					}

					// Fish are drawn into the persistent buffer bitmap first, and the surface is
					// wiped with the CLEAR paint before the buffer is copied onto it.
					Canvas bufferCanvas = new Canvas(buffer);

					// 绘制鱼群
					drawFishes(bufferCanvas);

					// 清空 canvas 后将 buffer 中的内容绘制上去
					canvas.drawPaint(paint);
					canvas.drawBitmap(buffer, 0, 0, null);

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
				end = System.currentTimeMillis();
				// 控制帧数
				if ((end - start) < FRAME_DELAY_MS) {
					try {
						Thread.sleep(FRAME_DELAY_MS - (end - start));
					} catch (Exception e) {
					}
				}

			} else if (state == 1) {
				try {
					canvas = holder.lockCanvas();

					if (canvas != null && buffer != null) {
						// 清除 canvas 里的内容
						canvas.drawPaint(paint);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						holder.unlockCanvasAndPost(canvas);
					}
				}
				// Uses the same monitor as createFishes and resets to idle only if the state is
				// still 1, so a createFishes call that set state 2 during the clear is not undone.
				synchronized (this) {
					if (state == 1) {
						state = 0;
					}
				}
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.debug(TAG, "surfaceDestroyed");
		running = false;
		// join blocks the caller until run() leaves its loop, so the thread does not lock the
		// canvas again after the surface is gone.
		if (drawThread != null) {
			try {
				drawThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.debug(TAG, "surfaceCreated");
		running = true;

		// 创建 SurfaceView 的缓冲画面
		buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);

		// Fish are rebuilt here because their coordinates depend on the measured width and height.
		createFishes();

		// 启动绘制线程
		drawThread = new Thread(this);
		drawThread.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.debug(TAG, "surfaceChanged");
	}

	private Thread drawThread;

	/**
	 * 根据位置创建鱼，位置 0 的鱼固定向右游，位置 6 的鱼固定向左游，其余方向随机。
	 */
	private synchronized void createFishes() {
		fishes.clear();

		if (positions == null || positions.size() == 0) {
			state = 1;
			return;
		}

		for (Integer pos : positions) {
			// 记录鱼类所在的位置
			float fishX = ((float) getMeasuredWidth() - getResources().getDimensionPixelOffset(R.dimen.px60) * 2) / 14
					* (pos * 2 + 1)
					+ (float) getResources().getDimensionPixelOffset(R.dimen.px60);
			Random random = new Random();
			int randomInt = random.nextInt(3);
			// Picks one of three rows centred at H/6, H/2 and 5H/6, all raised by px3. The top row
			// is then pushed down by px6 and the bottom row pulled up by px6, toward the middle:
			// with H=300 and randomInt 2, y = 250 - px3 - px6.
			float fishY = (float) getMeasuredHeight() / 6 * (randomInt * 2 + 1)
					- getResources().getDimensionPixelOffset(R.dimen.px3);
			if (randomInt == 0) {
				fishY += getResources().getDimensionPixelOffset(R.dimen.px6);
			} else if (randomInt == 2) {
				fishY -= getResources().getDimensionPixelOffset(R.dimen.px6);
			}

			Fish fish = null;

			if (pos == 0) {
				fish = new Fish(getMeasuredWidth(), fishX, fishY, 0);
			} else if (pos == 6) {
				fish = new Fish(getMeasuredWidth(), fishX, fishY, 1);
			} else {
				fish = new Fish(getMeasuredWidth(), fishX, fishY);
			}

			fishes.add(fish);

			// 使 FishDepthComparator 按 y 降序排序，使得 y 坐标最大的鱼总是最先被处理。
			Collections.sort(fishes, new FishDepthComparator());
		}

		// A non-empty position list always ends in state 2, so the draw loop starts animating.
		state = 2;
	}

	/**
	 * 绘制鱼游动画面
	 */
	private synchronized void drawFishes(Canvas canvas) {
		if (fishes == null || fishes.size() == 0) {
			return;
		}

		for (int i = 0; i < fishes.size(); i++) {
			Fish fish = fishes.get(i);

			fish.advanceFrame();

			fish.move();

			// After the sort the first fish has the largest y. It clears the buffer, and the rest
			// draw with DST_OVER, which paints behind existing pixels, so fish lower on screen
			// appear in front.
			if (i == 0) {
				fish.draw(true, canvas);
			} else {
				fish.draw(false, canvas);
			}
		}
	}

	/**
	 * 按 y 降序排序
	 */
	class FishDepthComparator implements Comparator {

		@Override
		public int compare(Object fish1, Object fish2) {
			return compareDepth((Fish) fish1, (Fish) fish2);
		}

		public int compareDepth(Fish fish1, Fish fish2) {
			// The float difference is truncated to int, so fish whose centres differ by less than
			// 1 px compare equal: 100.7 against 100.2 gives 0.
			return (int) (fish2.centerY - fish1.centerY);
		}
	}

	/**
	 * One animated fish: direction 0 swims right with x at the image's left edge, and 1 swims left
	 * with x at its right edge. It loops through 8 swim frames, may start an 8-frame turn at the
	 * end of each loop, and then switches direction.
	 */
	class Fish {
		// 游动转向区域
		private final int turnThresholdPx = R.dimen.px90;
		// 固定步长
		private final int stepPx = R.dimen.px5;

		// 渲染画笔
		private Paint paint;

		// 朝右的动画帧
		private int[] goingRightFrames = { R.drawable.going_right_fish_1, R.drawable.going_right_fish_2,
				R.drawable.going_right_fish_3, R.drawable.going_right_fish_4, R.drawable.going_right_fish_5,
				R.drawable.going_right_fish_6, R.drawable.going_right_fish_7, R.drawable.going_right_fish_8 };
		// 向左的动画帧
		private int[] goingLeftFrames = { R.drawable.going_left_fish_1, R.drawable.going_left_fish_2,
				R.drawable.going_left_fish_3, R.drawable.going_left_fish_4, R.drawable.going_left_fish_5,
				R.drawable.going_left_fish_6, R.drawable.going_left_fish_7, R.drawable.going_left_fish_8 };
		// 向左转向的动画帧
		private int[] turningLeftFrames = { R.drawable.turning_left_fish_1, R.drawable.turning_left_fish_2,
				R.drawable.turning_left_fish_3, R.drawable.turning_left_fish_4, R.drawable.turning_left_fish_5,
				R.drawable.turning_left_fish_6, R.drawable.turning_left_fish_7, R.drawable.turning_left_fish_8 };
		// 向右转向的动画帧
		private int[] turningRightFrames = { R.drawable.turning_right_fish_1, R.drawable.turning_right_fish_2,
				R.drawable.turning_right_fish_3, R.drawable.turning_right_fish_4, R.drawable.turning_right_fish_5,
				R.drawable.turning_right_fish_6, R.drawable.turning_right_fish_7, R.drawable.turning_right_fish_8 };

		// 渲染在画布上的图像
		private Bitmap frame;
		// 鱼图像宽度
		private int frameWidth;

		// 游动方向
		private int direction;

		// 右边界
		private float rightBound;
		// 中心 y 坐标
		private float centerY;

		// 鱼图像的 x 坐标（向右游时为左边缘，向左游时为右边缘）
		private float x;

		// 是否正在转向
		private boolean turning;

		// 动画帧编号
		private int frameIndex;

		/**
		 * 初始化一条鱼的行为
		 * 
		 * @param rightBound
		 *            右边界
		 * @param x
		 *            要显示的鱼图像的中心 x 坐标
		 * @param y
		 *            要显示的鱼图像的中心 y 坐标
		 */
		public Fish(float rightBound, float x, float y) {
			// Picks direction 0 or 1 at random.
			this(rightBound, x, y, new Random().nextInt(2));
		}

		public Fish(float rightBound, float x, float y, int direction) {
			this.rightBound = rightBound;
			this.centerY = y;

			// 初始化鱼的游动方向，0 为向右，1 为向左
			turning = false;
			this.direction = direction;
			if (this.direction == 0) {
				// 随机设置从哪一帧开始
				frameIndex = new Random().nextInt(goingRightFrames.length);
				frame = BitmapFactory.decodeResource(getResources(), goingRightFrames[frameIndex]);
				frameWidth = frame.getWidth();

				// Turns the given centre into the edge that x tracks: with a width of 80 and a
				// centre of 200, x becomes 160 when swimming right and 240 when swimming left.
				this.x = x - frameWidth / 2;
			} else {
				frameIndex = new Random().nextInt(goingLeftFrames.length);
				frame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[frameIndex]);
				frameWidth = frame.getWidth();

				this.x = x + frameWidth / 2;
			}

			paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		}

		/**
		 * 绘制当前动画的下一帧图像
		 * 
		 * @param clear
		 *            是否清理画布中的所有内容(加载的第一条鱼执行 clear)
		 */
		public void draw(boolean clear, Canvas canvas) {
			// The turning rule fields hold dimension resource ids, not pixels, and
			// getDimensionPixelOffset converts them at each use.
			if (clear) {
				// 清空背景，因为是使用 SurfaceView 渲染，所以如果不清背景，图像会出现重叠；
				this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				canvas.drawPaint(this.paint);
			}

			// DST_OVER paints under what is already on the canvas, which is why draw order sets
			// the depth.
			this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

			// 根据滚动位置裁去鱼图像上方被越过的部分
			int listViewTop = FishsSurfaceView.this.getListScrollY();
			// fishTop adds offsetTop so the fish is compared with the scroll position in the same
			// coordinates. With a scroll of 120, fishTop 100 and height 60, src.top is 20 and the
			// top 20 px are hidden. Once the scroll is more than a full height past fishTop,
			// src.top equals the height and nothing is drawn.
			int fishTop = (int) (FishsSurfaceView.this.offsetTop + this.centerY - frame.getHeight() / 2);

			Rect src = new Rect();
			src.left = 0;
			src.right = frame.getWidth();
			if (listViewTop < fishTop) {
				src.top = 0;
			} else {
				if (listViewTop - fishTop > frame.getHeight()) {
					src.top = frame.getHeight();
				} else {
					src.top = listViewTop - fishTop;
				}
			}
			src.bottom = frame.getHeight();

			// The destination top is moved down by src.top so the uncropped part keeps its place
			// on screen.
			if (this.direction == 0) {
				Rect testDst = new Rect();
				testDst.left = (int) this.x;
				testDst.right = (int) (this.x + frame.getWidth());
				testDst.top = (int) (this.centerY - frame.getHeight() / 2 + src.top);
				testDst.bottom = (int) (this.centerY + frame.getHeight() / 2);

				// 根据偏移量重绘图片
				canvas.drawBitmap(frame, src, testDst, this.paint);
			} else {
				Rect testDst = new Rect();
				testDst.left = (int) (this.x - frame.getWidth());
				testDst.right = (int) this.x;
				testDst.top = (int) (this.centerY - frame.getHeight() / 2 + src.top);
				testDst.bottom = (int) (this.centerY + frame.getHeight() / 2);

				// 根据偏移量重绘图片
				canvas.drawBitmap(frame, src, testDst, this.paint);
			}
		}

		/**
		 * 更改当前鱼的位置
		 */
		public void move() {
			// The fish stays still during turning frames and otherwise moves one px5 step per
			// frame in its direction.
			if (!this.turning) {
				if (this.direction == 0) {
					this.x += getResources().getDimensionPixelOffset(this.stepPx);
				} else {
					this.x -= getResources().getDimensionPixelOffset(this.stepPx);
				}
			}
		}

		/**
		 * 推进当前的帧动画。 另包含掉头逻辑，根据鱼和边界的相对位置决定转向概率。
		 */
		public void advanceFrame() {
			// At the last turning frame, x flips from one edge to the other: swimming right with
			// x=500 and a width of 80, x becomes 580 minus one step. Then direction reverses and
			// the swim frames start again at 0.
			if (this.turning) {
				if (this.direction == 0) {
					if (this.frameIndex == turningLeftFrames.length - 1) {
						this.frameIndex = 0;

						// 因为转向后是向左
						this.x = this.x + frame.getWidth() - getResources().getDimensionPixelOffset(this.stepPx);

						frame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[this.frameIndex]);

						this.turning = false;
						this.direction = 1;
					} else {
						this.frameIndex++;
						frame = BitmapFactory.decodeResource(getResources(), turningLeftFrames[this.frameIndex]);
					}
				} else {
					if (this.frameIndex == turningRightFrames.length - 1) {
						this.frameIndex = 0;

						// 因为转向后是向右
						this.x = this.x - frame.getWidth() + getResources().getDimensionPixelOffset(this.stepPx);

						frame = BitmapFactory.decodeResource(getResources(), goingRightFrames[this.frameIndex]);

						this.turning = false;
						this.direction = 0;
					} else {
						this.frameIndex++;
						frame = BitmapFactory.decodeResource(getResources(), turningRightFrames[this.frameIndex]);
					}
				}
			} else {
				// A turn is considered only after a full 8-frame swim loop. Right-moving fish pass
				// the gap from their right edge to rightBound; left-moving fish pass x -
				// frameWidth, the distance from their left edge to 0.
				if (this.direction == 0) {
					if (this.frameIndex == goingRightFrames.length - 1) {
						this.frameIndex = 0;

						// 检查是否需要转向
						if (canTurnAround((int) (this.rightBound - this.x - this.frameWidth))) {
							frame = BitmapFactory.decodeResource(getResources(), turningLeftFrames[this.frameIndex]);
							this.turning = true;
						} else {
							frame = BitmapFactory.decodeResource(getResources(), goingRightFrames[this.frameIndex]);
						}
					} else {
						this.frameIndex++;
						frame = BitmapFactory.decodeResource(getResources(), goingRightFrames[this.frameIndex]);
					}
				} else {
					if (this.frameIndex == goingLeftFrames.length - 1) {
						this.frameIndex = 0;

						// 检查是否需要转向
						if (canTurnAround((int) (this.x - this.frameWidth))) {
							frame = BitmapFactory.decodeResource(getResources(), turningRightFrames[this.frameIndex]);
							this.turning = true;
						} else {
							frame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[this.frameIndex]);
						}
					} else {
						this.frameIndex++;
						frame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[this.frameIndex]);
					}
				}
			}
		}

		/**
		 * 判断给定的到边界的距离是否能够触发转向。
		 */
		private boolean canTurnAround(int value) {
			boolean b = false;
			int stdPx = getResources().getDimensionPixelOffset(this.turnThresholdPx);
			// 1.如果可活动的区间小于正常的转向区域，则必定转向
			if (value < stdPx) {
				b = true;
			} else {
				// 2.否则按距离计算概率区间，距离边界越远，区间越大，转向概率越小
				int scale = value * 8 / stdPx;
				// 3.决定一个概率，如果满足要求，则转向
				Random r = new Random();
				if (r.nextInt(scale) == 0) {
					b = true;
				}
			}
			return b;
		}
	}
}
