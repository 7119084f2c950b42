/*
 * Makes a view follow the finger. drag installs a touch listener that records the press point,
 * then on each later move shifts the view's bounds by how far the finger has drifted from that
 * point inside the view. Moves are ignored until a delay has passed since the press, and lifting
 * the finger reports the view to an optional callback.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public class KDKTDragViewUtil {

    /**
     * 拖动 view
     *
     * @param view  被拖动 view
     * @param delay 延时多久移动 view
     */
    public static void drag(final View view, final long delay, final TouchListener.OnMoveListener onMoveListener) {
        // The view holds one touch listener, so installing this one replaces any listener it
        // already had.
        TouchListener touchListener = new TouchListener(delay);
        touchListener.setOnMoveListener(onMoveListener);
        view.setOnTouchListener(touchListener);
    }

    public static class TouchListener implements View.OnTouchListener {

        /**
         * Touch coordinates are relative to the view, and the view moves with the finger, so the
         * finger stays near this point; pressing at (10,10) and moving to (25,10) shifts the view
         * 15 pixels right.
         */
        private int downX, downY;
        private long delay;
        private long downTime;

        private OnMoveListener onMoveListener;

        private TouchListener(long delay) {
            this.delay = delay;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false for a disabled view leaves its events to other handlers.
            if (!v.isEnabled()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With a delay of 300, a move 200 ms after the press is ignored and a move at
                    // 350 ms shifts the view.
                    if (System.currentTimeMillis() - downTime >= delay) {
                        int moveX = (int) event.getX();
                        int moveY = (int) event.getY();
                        int offsetX = moveX - downX;
                        int offsetY = moveY - downY;
                        // The view is repositioned when either axis changed.
                        if (offsetX != 0 || offsetY != 0) {
                            int left = v.getLeft() + offsetX;
                            int right = v.getRight() + offsetX;
                            int top = v.getTop() + offsetY;
                            int bottom = v.getBottom() + offsetY;
                            v.layout(left, top, right, bottom);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Called on every release, whether or not the view moved.
                    if (onMoveListener != null) {
                        onMoveListener.onMoved(v);
                    }
                    break;
            }
            // Returning true claims the whole gesture, so later move and up events reach this
            // listener.
            return true;
        }

        void setOnMoveListener(OnMoveListener onMoveListener) {
            this.onMoveListener = onMoveListener;
        }

        public interface OnMoveListener {

            void onMoved(View v);

        }

    }
}
