/*
 * Runs a drawing loop for a SurfaceView. Once the surface is created, a RenderThread is built;
 * start() marks the view active and starts that thread. The thread then locks the holder's canvas
 * every pass, calls drawBackground and, while the view is active, hands the canvas either to each
 * Renderer or to drawFrame. pause and resume park and wake the thread on a lock shared by every
 * RenderView instance, and surfaceDestroyed ends its loop.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class RenderView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Null until the surface is created; a new thread object is built on each surfaceCreated, but
     * it is only started by ensureThreadRunning.
     */
    private RenderThread renderThread;

    /**
     * Gates content drawing only: while the thread runs but this is false, frames still get
     * drawBackground and nothing else.
     */
    private boolean active = false;

    private List<Renderer> renderers;

    /**
     * Static, so every RenderView and its thread synchronize on the same monitor. That covers
     * frame drawing, pause, resume and destroy.
     */
    private static final Object lock = new Object();

    public RenderView(Context context) {
        this( context, null );
    }

    public RenderView(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public RenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        // Without this registration surfaceCreated never runs, and no render thread exists.
        getHolder().addCallback( this );
    }

    // 背景绘制单独分出到 drawBackground 中。
    protected abstract void drawBackground(Canvas canvas);

    /**
     * frameInterval is the milliseconds elapsed since the render thread entered run, not the time
     * since the previous frame.
     */
    protected abstract void drawFrame(Canvas canvas, long frameInterval);

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null list means drawFrame draws every frame, and a non-empty list means the renderers
        // do. An empty list throws IllegalStateException.
        renderers = createRenderers();
        if (renderers == null || !renderers.isEmpty()) {
            renderThread = new RenderThread( this );
        } else {
            throw new IllegalStateException();
        }
    }


    /**
     * Clearing isPause alone would leave the thread blocked in lock.wait; notifyAll wakes it to
     * recheck the flag.
     */
    public void resume() {
        synchronized (lock) {
            if (renderThread != null) {
                renderThread.isPause = false;
                lock.notifyAll();
            }
        }
    }

    /**
     * Takes effect when the thread next enters its loop, so a frame already being drawn still
     * finishes.
     */
    public void pause() {
        synchronized (lock) {
            if (renderThread != null) {
                renderThread.isPause = true;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Setting destoryed and notifying lets a paused thread leave both its wait loop and its
        // outer loop.
        synchronized (lock) {
            renderThread.setRun( false );
            renderThread.destoryed = true;
            lock.notifyAll();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Regaining focus while active goes through start, which starts the thread if it was never
        // started.
        if (hasFocus && active) {
            start();
        }
        else {
            ensureThreadRunning();
        }
    }


    // 返回 null 时由 drawFrame 绘制每一帧
    protected List<Renderer> createRenderers() {
        return null;
    }


    /**
     * Each renderer draws in list order onto the same canvas, after the background.
     */
    private void dispatchRender(Canvas canvas, long frameInterval) {
        if (renderers != null) {
            int count = renderers.size();
            for (int i = 0; i < count; i++) {
                renderers.get( i ).onRender( canvas, frameInterval );
            }
        }
        else {
            drawFrame( canvas, frameInterval );
        }
    }

    private static class RenderThread extends Thread {

        /**
         * Pause after each pass, taken outside the lock, so one pass lasts at least 16 ms plus its
         * draw time.
         */
        private static final long SLEEP_TIME = 16;
        private boolean running = false;
        private boolean destoryed = false;
        /**
         * Held weakly so the thread does not keep the view alive; once the view is collected, run
         * clears running and stops drawing.
         */
        private WeakReference<RenderView> renderView;
        private boolean isPause = false;

        public RenderThread(RenderView view) {
            super( "RenderThread" );
            renderView = new WeakReference<RenderView>( view );
        }

        private SurfaceHolder getSurfaceHolder() {
            return getRenderView() != null ? getRenderView().getHolder() : null;
        }

        private RenderView getRenderView() {
            return renderView.get();
        }

        @Override
        public void run() {
            // Captured once, so 1000 ms after the thread starts, every renderer receives a
            // frameInterval of about 1000.
            long time = System.currentTimeMillis();
            while (!destoryed) {
                synchronized (lock) {

                    // 暂停时等待，直到被唤醒后再继续绘制
                    while (isPause && !destoryed) {
                        try {
                            // wait releases the shared lock, which lets resume or surfaceDestroyed
                            // acquire it and notify.
                            lock.wait();
                        } catch (Exception ex) {
                            ThrowableExtension.printStackTrace( ex );
                        }
                    }

                    if (running) {
                        SurfaceHolder holder = getSurfaceHolder();
                        if (holder != null && getRenderView() != null) {
                            // lockCanvas can return null when the surface is not ready; that pass
                            // is skipped and the loop continues.
                            Canvas canvas = holder.lockCanvas();
                            if (canvas != null) {
                                getRenderView().drawBackground( canvas );
                                if (getRenderView().active) {
                                    getRenderView().dispatchRender( canvas, System.currentTimeMillis() - time );
                                }
                                // Posts the frame and releases the canvas; every successful
                                // lockCanvas needs this call.
                                holder.unlockCanvasAndPost( canvas );
                            }
                        } else {
                            // holder 或视图已不可用，停止绘制
                            running = false;
                        }
                    }
                }

                // Sleeping outside the synchronized block gives other threads the lock between
                // frames; an interrupt from stop ends the sleep early and is logged.
                try {
                    Thread.sleep( SLEEP_TIME );
                } catch (Exception ex) {
                    ThrowableExtension.printStackTrace( ex );
                }
            }
        }

        public void setRun(boolean running) {
            this.running = running;
        }

    }

    public void start() {
        active = true;
        ensureThreadRunning();
    }

    private void ensureThreadRunning() {
        // A Thread can be started only once, so later calls just set running back to true on the
        // already started thread.
        if (renderThread != null && !renderThread.running) {
            renderThread.setRun( true );
            try {
                if (renderThread.getState() == Thread.State.NEW) {
                    renderThread.start();
                }
            } catch (RuntimeException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void stop() {
        active = false;
        if (renderThread != null && renderThread.running) {
            renderThread.setRun( false );
            // The interrupt only cuts short a sleep or wait; the thread keeps looping without
            // drawing until destoryed is set.
            renderThread.interrupt();
        }
    }

    public boolean isRunning() {
        // Reports false before the first surfaceCreated, because no thread exists yet.
        return renderThread != null ? renderThread.running : false;
    }

    public void release2() {
        if (getHolder() != null && getHolder().getSurface() != null) {
            // Removing the callback stops later surface lifecycle calls from reaching this view.
            getHolder().getSurface().release();
            getHolder().removeCallback(this);
        }
    }

    public interface Renderer {

        void onRender(Canvas canvas, long frameInterval);
    }

}
