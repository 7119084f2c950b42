package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.Random;

/**
 * 一条鱼：向左或向右游动，游完一轮动画后按到边界的距离决定是否掉头（转向动画播放时原地不动）。
 * 方向 0 向右（x 为图像左边缘），1 向左（x 为图像右边缘）。
 */
public class FishSprite {

    // 朝右的动画帧
    private static final int[] GOING_RIGHT = { R.drawable.going_right_fish_1, R.drawable.going_right_fish_2,
            R.drawable.going_right_fish_3, R.drawable.going_right_fish_4, R.drawable.going_right_fish_5,
            R.drawable.going_right_fish_6, R.drawable.going_right_fish_7, R.drawable.going_right_fish_8 };
    // 向左的动画帧
    private static final int[] GOING_LEFT = { R.drawable.going_left_fish_1, R.drawable.going_left_fish_2,
            R.drawable.going_left_fish_3, R.drawable.going_left_fish_4, R.drawable.going_left_fish_5,
            R.drawable.going_left_fish_6, R.drawable.going_left_fish_7, R.drawable.going_left_fish_8 };
    // 向左转向的动画帧
    private static final int[] TURNING_LEFT = { R.drawable.turning_left_fish_1, R.drawable.turning_left_fish_2,
            R.drawable.turning_left_fish_3, R.drawable.turning_left_fish_4, R.drawable.turning_left_fish_5,
            R.drawable.turning_left_fish_6, R.drawable.turning_left_fish_7, R.drawable.turning_left_fish_8 };
    // 向右转向的动画帧
    private static final int[] TURNING_RIGHT = { R.drawable.turning_right_fish_1, R.drawable.turning_right_fish_2,
            R.drawable.turning_right_fish_3, R.drawable.turning_right_fish_4, R.drawable.turning_right_fish_5,
            R.drawable.turning_right_fish_6, R.drawable.turning_right_fish_7, R.drawable.turning_right_fish_8 };

    private final Resources resources;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float rightBound;
    private final int frameWidth;

    private Bitmap frame;
    private int direction;
    private boolean turning;
    private int frameIndex;
    private float x;
    private float y;

    public float getY() {
        return y;
    }

    public FishSprite(FishsSurfaceView view, int rightBound, float x, float y, int direction) {
        this(view.getResources(), rightBound, x, y, direction);
    }

    public FishSprite(FishsSurfaceView view, int rightBound, float x, float y) {
        this(view.getResources(), rightBound, x, y, new Random().nextInt(2));
    }

    /**
     * @param x 鱼图像中心的 x 坐标
     * @param y 鱼图像中心的 y 坐标
     */
    FishSprite(Resources resources, int rightBound, float x, float y, int direction) {
        this.resources = resources;
        this.rightBound = rightBound;
        this.y = y;
        this.direction = direction;
        // 随机设置从哪一帧开始
        int[] frames = direction == 0 ? GOING_RIGHT : GOING_LEFT;
        frameIndex = new Random().nextInt(frames.length);
        frame = BitmapFactory.decodeResource(resources, frames[frameIndex]);
        frameWidth = frame.getWidth();
        this.x = direction == 0 ? x - frameWidth / 2 : x + frameWidth / 2;
    }

    /** 更改当前鱼的位置（转向时不动） */
    public void move() {
        if (!turning) {
            int step = resources.getDimensionPixelOffset(R.dimen.px5);
            x += direction == 0 ? step : -step;
        }
    }

    /** 推进帧动画；一轮游动结束时按到边界的距离决定是否转向，转向动画结束后换方向 */
    public void nextFrame() {
        int step = resources.getDimensionPixelOffset(R.dimen.px5);
        if (turning) {
            int[] frames = direction == 0 ? TURNING_LEFT : TURNING_RIGHT;
            if (frameIndex == frames.length - 1) {
                frameIndex = 0;
                // 转向后 x 换到图像的另一边缘
                x = direction == 0 ? x + frame.getWidth() - step : x - frame.getWidth() + step;
                direction = 1 - direction;
                turning = false;
                frame = decode(direction == 0 ? GOING_RIGHT : GOING_LEFT);
            } else {
                frameIndex++;
                frame = decode(frames);
            }
        } else {
            int[] frames = direction == 0 ? GOING_RIGHT : GOING_LEFT;
            if (frameIndex == frames.length - 1) {
                frameIndex = 0;
                int room = (int) (direction == 0 ? rightBound - x - frameWidth : x - frameWidth);
                if (canTurnAround(room)) {
                    turning = true;
                    frame = decode(direction == 0 ? TURNING_LEFT : TURNING_RIGHT);
                } else {
                    frame = decode(frames);
                }
            } else {
                frameIndex++;
                frame = decode(frames);
            }
        }
    }

    /**
     * 绘制当前帧
     *
     * @param clear 是否先清空画布（先画的那条鱼清空）
     */
    public void draw(boolean clear, Canvas canvas) {
        if (clear) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        drawFrame(canvas, paint);
    }

    /** 把当前帧画在画布已有的内容之上 */
    void drawOver(Canvas canvas) {
        drawFrame(canvas, null);
    }

    private void drawFrame(Canvas canvas, Paint framePaint) {
        float left = direction == 0 ? x : x - frame.getWidth();
        canvas.drawBitmap(frame, left, y - frame.getHeight() / 2, framePaint);
    }

    private Bitmap decode(int[] frames) {
        return BitmapFactory.decodeResource(resources, frames[frameIndex]);
    }

    /** 到边界的距离小于转向区域时必定转向，否则距离越远转向的机会越小 */
    private boolean canTurnAround(int distance) {
        int threshold = resources.getDimensionPixelOffset(R.dimen.px90);
        if (distance < threshold) {
            return true;
        }
        return new Random().nextInt(distance * 8 / threshold) == 0;
    }
}
