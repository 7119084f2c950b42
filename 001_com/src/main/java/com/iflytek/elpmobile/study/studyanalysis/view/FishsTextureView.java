/*
 * Draws a scaled sea background and a set of swimming fish into an offscreen bitmap on a
 * background thread, then copies that bitmap onto the view's surface. When the SurfaceTexture
 * becomes available, the view wraps it in a Surface, sizes the buffer to the measured view,
 * rebuilds the fish and starts the render loop. setFishIndexes and clearFishIndexes rebuild the
 * fish list and pick a draw state. DRAW_FISHS animates about every 100 ms, DRAW_NORMAL paints the
 * background once and then drops to DRAW_NONE. refreshFishes and drawFishes both lock on the view,
 * so the list is never rebuilt in the middle of a frame. Destroying the texture stops the loop and
 * joins the thread before the Surface is released.
 */
package com.iflytek.elpmobile.study.studyanalysis.view;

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

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Description: [学情分析只有鱼的前景视图]
 */
public class FishsTextureView extends TextureView implements TextureView.SurfaceTextureListener, Runnable{
    private static final String TAG = "FishsTextureView";
    /**
     * Target frame period in milliseconds; a frame that took 30 ms is followed by a 70 ms sleep,
     * while a frame slower than 100 ms gets no sleep.
     */
    private static final int FRAME_DELAY = 100;//每帧间隔时间

    /**
     * DRAW_NONE leaves the loop idle, DRAW_NORMAL paints only the background once, and DRAW_FISHS
     * paints the background and animated fish every frame.
     */
    private static final int DRAW_NONE = 0;
    private static final int DRAW_NORMAL = 1;
    private static final int DRAW_FISHS = 2;

    private Thread renderThread;
    /**
     * Written by the surface callbacks on the UI thread and read by the render thread, hence
     * volatile.
     */
    private volatile boolean running = false;
    /**
     * Set by refreshFishes on the caller's thread and lowered to DRAW_NONE by the render thread
     * after a single background frame.
     */
    private volatile int drawState = DRAW_NONE;

    private Surface surface;
    /**
     * Canvas returned by lockCanvas; it must be handed back through unlockCanvasAndPost in the
     * finally blocks of run.
     */
    private Canvas lockedCanvas;

    private Paint paint;
    /**
     * Offscreen ARGB_8888 frame sized when the texture becomes available; each frame is composed
     * here first and then copied in one draw.
     */
    private Bitmap buffer;

    /**
     * Each index selects one of seven equal columns, 0 to 6, for one fish; the list is stored by
     * reference, not copied.
     */
    private List<Integer> fishIndexes; // 记录需要绘制鱼的坐标集合

    /**
     * Rebuilt by refreshFishes and walked by drawFishes, both synchronized on this view.
     */
    private List<Fish> fishes = new ArrayList<>();

    public FishsTextureView(Context context){
        this(context, null);
    }

    public FishsTextureView(Context context, AttributeSet attrs){
        super(context, attrs);
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The surface callbacks below are what start and stop the render thread.
        setSurfaceTextureListener(this);
    }

    public List<Integer> getFishIndexes(){
        return fishIndexes;
    }

    /**
     * Positions are derived from the measured size, so a call made before layout is redone by the
     * refreshFishes call in onSurfaceTextureAvailable.
     */
    public void setFishIndexes(List<Integer> fishIndexes){
        this.fishIndexes = fishIndexes;
        refreshFishes();
    }

    /**
     * A null list makes refreshFishes select DRAW_NORMAL, so one fish-free background frame is
     * drawn.
     */
    public void clearFishIndexes(){
        this.fishIndexes = null;
        refreshFishes();
    }

    @Override
    public Bitmap getBitmap(){
        return buffer;
    }

    @Override
    public void run(){
        while (running){
            if (drawState == DRAW_FISHS){
                long start = System.currentTimeMillis();
                try{
                    if(surface != null){
                        if(surface.isValid()){
                            // Locks the full measured area of the view.
                            lockedCanvas = surface.lockCanvas(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
                        }
                    }
                    if(lockedCanvas != null && buffer != null){
                        Canvas localCanvas = new Canvas(buffer);
                        // The background is decoded from resources and stretched to the measured
                        // view size on every frame.
                        Bitmap seaBg = BitmapFactory.decodeResource(getResources(), AppResources.drawable.study_analysis_only_sea_bg);
                        localCanvas.drawBitmap(seaBg, new Rect(0, 0, seaBg.getWidth(), seaBg.getHeight()), new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);

                        // Fish go on top of the freshly painted background, in the depth order set
                        // by refreshFishes.
                        drawFishes(localCanvas);

                        // The finished buffer is copied in one call, so the surface shows a whole
                        // frame.
                        lockedCanvas.drawBitmap(buffer, 0, 0, null);
                    }
                } catch (Exception e){}
                finally {
                    try{
                        // Skipped once running is false, which onSurfaceTextureDestroyed sets
                        // before it joins this thread and releases the surface.
                        if(surface != null && lockedCanvas != null && running){
                            surface.unlockCanvasAndPost(lockedCanvas);
                        }
                    } catch (Exception e){}
                }
                long end = System.currentTimeMillis();
                if(end - start < FRAME_DELAY){
                    try{
                        Thread.sleep(FRAME_DELAY - (end - start));
                    } catch (Exception e){}
                }
            } else if (drawState == DRAW_NORMAL){
                    try{
                        if(surface != null){
                            if(surface.isValid()){
                                lockedCanvas = surface.lockCanvas(new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()));
                            }
                        }
                        if(lockedCanvas != null && buffer != null){
                            Canvas localCanvas = new Canvas(buffer);
                            Bitmap seaBg = BitmapFactory.decodeResource(getResources(), AppResources.drawable.study_analysis_only_sea_bg);
                            localCanvas.drawBitmap(seaBg, new Rect(0, 0, seaBg.getWidth(), seaBg.getHeight()), new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight()), null);

                            lockedCanvas.drawBitmap(buffer, 0, 0, null);
                        }
                    } catch (Exception e){}
                    finally {
                        try{
                            if(surface != null && lockedCanvas != null && running){
                                surface.unlockCanvasAndPost(lockedCanvas);
                            }
                        } catch (Exception e){}
                    }
                    // The check and the reset hold the same lock as refreshFishes, so a DRAW_FISHS
                    // written by a concurrent refresh is not overwritten with DRAW_NONE.
                    synchronized (this){
                        if(drawState == DRAW_NORMAL){
                            drawState = DRAW_NONE;
                        }
                    }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2){
        // lockCanvas and unlockCanvasAndPost in run act on this Surface.
        surface = new Surface(surfaceTexture);
        Logger.debug(TAG, "onSurfaceTextureAvailable");
        // Must be true before the thread starts, or run would return at once.
        running = true;
        // Bitmap.createBitmap throws when either measured dimension is zero.
        buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // Rebuilds the fish now that the real view size is known.
        refreshFishes();
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2){

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture){
        Logger.debug(TAG, "onSurfaceTextureDestroyed");
        // The loop exits after its current frame, and join waits for that frame before the Surface
        // is released.
        running = false;
        if(renderThread != null){
            try{
                renderThread.join();
            } catch (InterruptedException e){
                // Restores the interrupt flag that join cleared.
                Thread.currentThread().interrupt();
            }
        }
        if(surface != null){
            surface.release();
        }
        // Returning true lets the view release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture){

    }

    /**
     * Column centres split the width minus two px60 margins into 14 slices and take the odd ones:
     * with a width of 720 and px60 at 60, that is 600 / 14 ≈ 42.86, so index 3 gives 42.86 × 7 +
     * 60 = 360 and index 0 gives about 102.9.
     */
    private synchronized void refreshFishes(){
        fishes.clear();
        if(fishIndexes != null && fishIndexes.size() != 0){
            for (Integer index : fishIndexes){
                float posX = ((float) getMeasuredWidth() - getResources().getDimensionPixelOffset(AppResources.dimen.px60) * 2)/14f*(2 * index + 1)
                        + getResources().getDimensionPixelOffset(AppResources.dimen.px60);//等分得到x
                // Rows are centred at 1/6, 3/6 and 5/6 of the height, all raised by px3; the top
                // row is then pushed down and the bottom row pulled up by px6.
                int fishIdx = new Random().nextInt(3);//获取0、1、2当鱼在第几行游动
                float posY = (getMeasuredHeight() / 6f * (2 * fishIdx + 1)) - getResources().getDimensionPixelOffset(AppResources.dimen.px3);
                if(fishIdx == 0){
                    posY += getResources().getDimensionPixelOffset(AppResources.dimen.px6);
                } else if(fishIdx == 2){
                    posY -= getResources().getDimensionPixelOffset(AppResources.dimen.px6);
                }
                Fish fish;
                // Edge columns start facing inward: index 0 swims right (direction 0) and index 6
                // swims left (direction 1), while the others get a random direction.
                if(index == 0){
                    fish = new Fish(getMeasuredWidth(), posX, posY, 0);
                } else if(index == 6) {
                    fish = new Fish(getMeasuredWidth(), posX, posY, 1);
                } else {
                    fish = new Fish(getMeasuredWidth(), posX, posY);
                }
                fishes.add(fish);
                //根据鱼的y坐标（深度）进行排序，实现鱼的深度游动
                Collections.sort(fishes, new DepthComparator());
            }
            // Set while still holding the lock, so the render loop cannot see the new state before
            // the list is complete.
            drawState = DRAW_FISHS;
        } else {
            drawState = DRAW_NORMAL;
        }
    }

    // 绘制鱼
    private synchronized void drawFishes(Canvas canvas){
        if(fishes != null){
            if(fishes.size() == 0){
                return ;
            }
            for (int i=0; i<fishes.size(); i++){
                Fish fish = fishes.get(i);
                fish.animate();
                fish.advance();
                fish.draw(canvas);
            }
        }
    }

    /**
     * One fish with a vertical centre and a horizontal anchor: posX is the left edge while it
     * swims right and the right edge while it swims left, which is how draw places the bitmap.
     */
    class Fish{
        /**
         * Resource ids, resolved to pixels each time they are used.
         */
        private final int moveStepRes = AppResources.dimen.px5;
        private final int turnDistanceRes = AppResources.dimen.px90;
        /**
         * Each of the four animations has eight frames; frameIndex walks whichever array matches
         * the current turning and direction.
         */
        private int[] goingLeftFrames = {AppResources.drawable.going_left_fish_1, AppResources.drawable.going_left_fish_2,
                AppResources.drawable.going_left_fish_3, AppResources.drawable.going_left_fish_4, AppResources.drawable.going_left_fish_5,
                AppResources.drawable.going_left_fish_6, AppResources.drawable.going_left_fish_7, AppResources.drawable.going_left_fish_8};
        private int[] goingRightFrames = {AppResources.drawable.going_right_fish_1, AppResources.drawable.going_right_fish_2,
                AppResources.drawable.going_right_fish_3, AppResources.drawable.going_right_fish_4, AppResources.drawable.going_right_fish_5,
                AppResources.drawable.going_right_fish_6, AppResources.drawable.going_right_fish_7, AppResources.drawable.going_right_fish_8};
        private int[] turningLeftFrames = {AppResources.drawable.turning_left_fish_1, AppResources.drawable.turning_left_fish_2,
                AppResources.drawable.turning_left_fish_3, AppResources.drawable.turning_left_fish_4, AppResources.drawable.turning_left_fish_5,
                AppResources.drawable.turning_left_fish_6, AppResources.drawable.turning_left_fish_7, AppResources.drawable.turning_left_fish_8};
        private int[] turningRightFrames = {AppResources.drawable.turning_right_fish_1, AppResources.drawable.turning_right_fish_2,
                AppResources.drawable.turning_right_fish_3, AppResources.drawable.turning_right_fish_4, AppResources.drawable.turning_right_fish_5,
                AppResources.drawable.turning_right_fish_6, AppResources.drawable.turning_right_fish_7, AppResources.drawable.turning_right_fish_8};
        private float screenWidth;
        private Paint paint;
        private float posX;
        private float posY;
        private Bitmap currentFrame;
        private int frameWidth;
        private boolean turning; // 是否在转向状态
        private int direction; // 1表示向左游动，0表示向右游动
        private int frameIndex;

        public Fish(float sWidth, float pX, float pY){
            // Random direction, 0 or 1.
            this(sWidth, pX, pY, new Random().nextInt(2));
        }

        public Fish(float sWidth, float pX, float pY, int dir){
            screenWidth = sWidth;
            posY = pY;
            turning = false;//初始化为非转向状态
            direction = dir;
            if(direction == 0){
                // A random starting frame keeps fish from moving in step; posX is shifted by half
                // the frame width so that pX becomes the frame's centre.
                frameIndex = new Random().nextInt(goingRightFrames.length);//获取随机index
                currentFrame = BitmapFactory.decodeResource(getResources(), goingRightFrames[frameIndex]);
                frameWidth = currentFrame.getWidth();
                posX = pX - frameWidth/2;//将X定位在图片中心
            } else {
                frameIndex = new Random().nextInt(goingLeftFrames.length);//获取随机index
                currentFrame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[frameIndex]);
                frameWidth = currentFrame.getWidth();
                posX = pX + frameWidth/2;//将X定位在图片中心
            }
            paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        }

        public void draw(Canvas canvas) {
            if(direction == 0){
                canvas.drawBitmap(currentFrame, posX, posY - currentFrame.getHeight()/2, paint);
            } else {
                canvas.drawBitmap(currentFrame, posX - currentFrame.getWidth(), posY - currentFrame.getHeight()/2, paint);
            }
        }

        /**
         * A fish does not move while a turn is playing.
         */
        public void advance(){
            if(!turning){
                if(direction == 0) {
                    posX += getResources().getDimensionPixelOffset(moveStepRes);//每次向右移动一步
                }else{
                    posX -= getResources().getDimensionPixelOffset(moveStepRes);//每次向左移动一步
                }
            }
        }

        public void animate() {
            if(turning){//转向状态
                if(direction == 0){//当前为向右游的方向，改为向左游的方向
                    // After the last turning frame the anchor switches from the left edge to the
                    // right edge, so posX jumps by the current frame width plus one step.
                    if(frameIndex == turningLeftFrames.length - 1){//最后一帧
                        frameIndex = 0;//循环设置
                        posX = posX + currentFrame.getWidth() + getResources().getDimensionPixelOffset(moveStepRes);
                        currentFrame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[frameIndex]);
                        turning = false;
                        direction = 1;//向左游动
                    } else {
                        frameIndex++;
                        currentFrame = BitmapFactory.decodeResource(getResources(), turningLeftFrames[frameIndex]);
                    }
                } else {//当前为向左游的方向，改为向右游的方向
                    if(frameIndex == turningRightFrames.length - 1){
                        frameIndex = 0;
                        // Mirror of the right-to-left case: the anchor moves from the right edge
                        // back to the left edge.
                        posX = posX - currentFrame.getWidth() - getResources().getDimensionPixelOffset(moveStepRes);
                        currentFrame = BitmapFactory.decodeResource(getResources(), goingRightFrames[frameIndex]);
                        turning = false;
                        direction = 0;//向右游动
                    } else {
                        frameIndex++;
                        currentFrame = BitmapFactory.decodeResource(getResources(), turningRightFrames[frameIndex]);
                    }
                }
            } else {//非转向状态
                if(direction == 0){//当前为向右游的方向
                    if (frameIndex == goingRightFrames.length - 1) {
                        frameIndex = 0;//循环设置
                        // A turn is considered only at the end of each eight-frame cycle, using
                        // the gap to the right edge; frameWidth is the width of the first frame,
                        // fixed in the constructor.
                        boolean toChange = shouldTurn((int)(screenWidth - posX - frameWidth));
                        if (toChange) {//设置转向
                            currentFrame = BitmapFactory.decodeResource(getResources(), turningLeftFrames[frameIndex]);
                            turning = true;
                        } else {
                            currentFrame = BitmapFactory.decodeResource(getResources(), goingRightFrames[frameIndex]);
                        }
                    } else {
                        frameIndex++;
                        currentFrame = BitmapFactory.decodeResource(getResources(), goingRightFrames[frameIndex]);
                    }
                } else {//当前为向左游的方向
                    if (frameIndex == goingLeftFrames.length - 1) {
                        frameIndex = 0;//循环设置
                        // Because posX is the right edge while swimming left, this is the gap
                        // between the left edge and the view's left side.
                        boolean toChange = shouldTurn((int)(posX - frameWidth));
                        if (toChange) {//设置转向
                            currentFrame = BitmapFactory.decodeResource(getResources(), turningRightFrames[frameIndex]);
                            turning = true;
                        } else {
                            currentFrame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[frameIndex]);
                        }
                    } else {
                        frameIndex++;
                        currentFrame = BitmapFactory.decodeResource(getResources(), goingLeftFrames[frameIndex]);
                    }
                }
            }
        }

        /**
         * A turn is certain inside the turn distance; beyond it the chance is 1 in distance × 8 /
         * turnDistance, so with a turn distance of 90 a gap of 180 gives nextInt(16), a 1-in-16
         * chance.
         */
        private boolean shouldTurn(int distance) {
            int turnDistance = getResources().getDimensionPixelOffset(turnDistanceRes);
            if (distance < turnDistance) {
                return true;
            }
            int rand = new Random().nextInt(distance * 8 / turnDistance);
            return rand == 0;
        }
    }

    /**
     * Uses the raw Comparator type; arguments are cast to Fish.
     */
    class DepthComparator implements Comparator {
        @Override
        public int compare(Object arg0, Object arg1) {
            Fish fish0 = (Fish) arg0;
            Fish fish1 = (Fish) arg1;
            return compareDepth(fish0, fish1);
        }

        public int compareDepth(Fish f1, Fish f2) {
            // The float difference is truncated to int, so fish less than one pixel apart in posY
            // compare as equal.
            return (int) (f2.posY - f1.posY);
        }
    }

}
