/*
 * Watches three views for touch gestures and, when one of two fixed code sequences is entered,
 * turns on logging and buzzes the device. Flings and long presses on the first view and single
 * taps on the other two are turned into codes and fed to doAction, which walks the shared
 * nowDoType/nowDoIndex state through ACTIVE1 or ACTIVE2. nextActive advances that state and, on
 * the last code, resets it and calls active1 or active2. setBackDoorView must run first, since it
 * creates the detectors and stores the context used for the vibrator.
 */
package com.iflytek.icola.lib_utils.special;

import android.content.Context;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.icola.lib_utils.MyLogUtil;

public class BackDoorUtils {

    private Context mContext;
    private GestureDetector mFlingGestureDetector;
    private GestureDetector mTap1GestureDetector;
    private GestureDetector mTap2GestureDetector;

    /**
     * Read with the codes below, ACTIVE1 is right, left, bottom, up, tap A, tap B; ACTIVE2 is five
     * long presses (code 7, sent by onLongPress), then tap B, then tap A.
     */
    private static int[] ACTIVE1 = {2, 4, 3, 1, 5, 6};//打开日志的振动组合 1-up 2-right 3-bottom 4-left 5-A 6-B
    private static int[] ACTIVE2 = {7, 7, 7, 7, 7, 6, 5};//打开日志导出的振动组合
    private static int TYPE_NONE = 0;
    private static int TYPE_ACTIVE1 = 1;
    private static int TYPE_ACTIVE2 = 2;
    /**
     * nowDoType names the array being matched and nowDoIndex is the position of the next expected
     * code; both return to NONE and 0 after a mismatch or a finished sequence.
     */
    private int nowDoType = TYPE_NONE;
    private int nowDoIndex = 0;

    public void setBackDoorView(Context context, View fview, View tview1, View tview2) {
        mContext = context;

        mFlingGestureDetector = new GestureDetector(new FlingGestureListener());
        mTap1GestureDetector = new GestureDetector(new Tap1GestureListener());
        mTap2GestureDetector = new GestureDetector(new Tap2GestureListener());

        fview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mFlingGestureDetector.onTouchEvent(event);
            }
        });
        // SimpleOnGestureListener.onDown returns false, so the detector does not claim
        // ACTION_DOWN; the view's own onTouchEvent consumes it only because the view is clickable,
        // which keeps the rest of the gesture reaching this listener. The same holds for the two
        // tap views.
        fview.setFocusable(true);
        fview.setClickable(true);
        fview.setLongClickable(true);

        tview1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTap1GestureDetector.onTouchEvent(event);
            }
        });
        tview1.setFocusable(true);
        tview1.setClickable(true);
        tview1.setLongClickable(true);

        tview2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mTap2GestureDetector.onTouchEvent(event);
            }
        });
        tview2.setFocusable(true);
        tview2.setClickable(true);
        tview2.setLongClickable(true);
    }

    private void doAction(int i) {
        // From idle, a code that matches neither first element is ignored and the state stays
        // idle.
        if (nowDoType == TYPE_NONE && nowDoIndex == 0) {
            if (ACTIVE1[nowDoIndex] == ACTIVE2[nowDoIndex]) {
                nextActive();
            } else if (i == ACTIVE1[nowDoIndex]) {
                nowDoType = TYPE_ACTIVE1;
                nextActive();
            } else if (i == ACTIVE2[nowDoIndex]) {
                nowDoType = TYPE_ACTIVE2;
                nextActive();
            }
        } else if (nowDoType == TYPE_ACTIVE1) {
            if (ACTIVE1[nowDoIndex] == i) {
                nextActive();
            } else {
                // On a mismatch the state is reset and the same code is tried again from idle, so
                // it can start a new sequence; for example, after right, left, a long press (7)
                // abandons ACTIVE1 and begins ACTIVE2.
                nowDoType = TYPE_NONE;
                nowDoIndex = 0;
                doAction(i);
            }
        } else if (nowDoType == TYPE_ACTIVE2) {
            if (ACTIVE2[nowDoIndex] == i) {
                nextActive();
            } else {
                nowDoType = TYPE_NONE;
                nowDoIndex = 0;
                doAction(i);
            }
        } else {
            nowDoType = TYPE_NONE;
            nowDoIndex = 0;
        }
    }

    private void nextActive() {
        // The index is checked before it is incremented: ACTIVE1 has six codes, so a match at
        // index 5 fires active1; ACTIVE2 has seven, so index 6 fires active2.
        if ((nowDoType == TYPE_ACTIVE1) && (nowDoIndex >= ACTIVE1.length - 1)) {//最后一个
            nowDoType = TYPE_NONE;
            nowDoIndex = 0;
            active1();
        } else if ((nowDoType == TYPE_ACTIVE2) && (nowDoIndex >= ACTIVE2.length - 1)) {//最后一个
            nowDoType = TYPE_NONE;
            nowDoIndex = 0;
            active2();
        } else {
            nowDoIndex++;
        }
    }

    private void active1() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates wait and vibrate times in milliseconds: 100 ms wait, one 1000 ms
        // buzz, 100 ms off; repeat -1 plays it once.
        final long[] pattern = {100, 1000, 100};
        vibrator.vibrate(pattern, -1);
        MyLogUtil.setIsAbleLog(true);
    }

    private void active2() {
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Three 300 ms buzzes, and file logging is enabled as well as normal logging.
        final long[] pattern = {100, 300, 100, 300, 100, 300};
        vibrator.vibrate(pattern, -1);
        MyLogUtil.setIsAbleLog(true);
        MyLogUtil.setIsAbleFileLog(true);
    }

    private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
        final int FLING_MIN_DISTANCE = 50;//移动最小距离
        final int FLING_MIN_VELOCITY = 150;//移动最小速度

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The axis with the larger speed decides, then the drag along it must exceed 50 px at
            // more than 150 px/s; for example, x going from 300 to 200 at -800 px/s reports left
            // (4).
            if (Math.abs(velocityX) >= Math.abs(velocityY)) {//水平移动
                if ((e1.getX() - e2.getX() > FLING_MIN_DISTANCE) && (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
                    MyLogUtil.i("Fling left");
                    doAction(4);
                } else if ((e2.getX() - e1.getX() > FLING_MIN_DISTANCE) && (Math.abs(velocityX) > FLING_MIN_VELOCITY)) {
                    MyLogUtil.i("Fling right");
                    doAction(2);
                }
            } else {//竖直移动
                if ((e1.getY() - e2.getY() > FLING_MIN_DISTANCE) && (Math.abs(velocityY) > FLING_MIN_VELOCITY)) {
                    MyLogUtil.i("Fling top");
                    doAction(1);
                } else if ((e2.getY() - e1.getY() > FLING_MIN_DISTANCE) && (Math.abs(velocityY) > FLING_MIN_VELOCITY)) {
                    MyLogUtil.i("Fling bottom");
                    doAction(3);
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            MyLogUtil.i("LongPress");
            doAction(7);
        }
    }

    private class Tap1GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            doAction(5);
            MyLogUtil.i("A");
            return true;
        }
    }

    private class Tap2GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            doAction(6);
            MyLogUtil.i("B");
            return true;
        }
    }
}
