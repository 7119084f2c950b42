/*
 * A text view whose right-hand drawable switches between two states on each finger lift. Every
 * ACTION_UP toggles isRotate and animates the drawable's level up to 10000 or back down to 0. It
 * then tells the optional RotateListener the new state. The level property drives how the drawable
 * looks, so whatever drawable is set in the right slot decides what the turn looks like.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 单击控件，右侧图标开始旋转
 */
public class RightRotateDrawableTextView extends DrawableTextView {

    private RotateListener mRotateListener;
    /**
     * Top of the Drawable level range (0 to 10000), so each animation sweeps the full range.
     */
    private static final int MAX_LEVEL = 10000;
    private boolean isRotate = false;

    public RightRotateDrawableTextView(Context context){
        this(context,null);
    }
    public RightRotateDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateListener(RotateListener listener) {
        mRotateListener = listener;
    }

    public void setRightDrawable(Drawable drawable)
    {
        // Left, top and bottom slots are cleared. setCompoundDrawables draws with the drawable's
        // own bounds, so those must already be set.
        setCompoundDrawables(null, null, drawable, null);
    }

    public void setTintDrawable(int color)
    {
        DrawableCompat.setTint(mRightDrawable, color);
    }

    private void animateArrow(boolean shouldRotate) {
        // Opening runs the level from 0 to 10000 and closing from 10000 to 0. The listener is
        // called right after start, before the animation finishes.
        final int from = shouldRotate ? 0 : MAX_LEVEL;
        final int to = shouldRotate ? MAX_LEVEL : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(mRightDrawable, "level", from, to);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.start();
        if(mRotateListener != null) {
            mRotateListener.onRotateDrawable(this, shouldRotate);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift toggles the state, so one tap flips it once. The event still goes
        // to super, so normal click handling keeps working.
        if(event.getAction() == MotionEvent.ACTION_UP){
            isRotate = !isRotate;
            animateArrow(isRotate);
        }
        return super.onTouchEvent(event);
    }

    public interface RotateListener{
        public void onRotateDrawable(RightRotateDrawableTextView textView, boolean isOpen);
    }
}
