/*
 * Changes a Gallery so that each fling moves by one item. onFling turns the swipe direction into a
 * single DPAD left or right key press instead of a velocity-based fling, while onScroll keeps the
 * default dragging.
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {
    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        // A finger moving right (end x greater than start x) maps to DPAD_LEFT, the previous item.
        // Equal x falls through to DPAD_RIGHT.
        if (e2.getX() > e1.getX()) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
