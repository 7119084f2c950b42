package com.iflytek.elpmobile.smartlearning.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swipes on the paper analysis: a mostly horizontal fling longer than the fling width goes to the
 * next topic (to the left) or the previous one (to the right).
 */
public class GestureCallback extends GestureDetector.SimpleOnGestureListener {

    private final TopicParseActivity activity;

    public GestureCallback(TopicParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < activity.mFlingWidth || Math.abs(dy) > activity.mFlingHeight) {
            return false;
        }
        int index = activity.mTabSelIndex + (dx < 0 ? 1 : -1);
        if (index < 0 || index >= activity.mIndexInfos.size()) {
            return false;
        }
        activity.changeTopic(index);
        return true;
    }
}
