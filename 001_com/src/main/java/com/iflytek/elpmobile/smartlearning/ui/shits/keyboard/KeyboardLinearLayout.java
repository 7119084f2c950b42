/*
 * Infers whether the soft keyboard is shown from how this layout's height changes, and reports it
 * to one OnKeyboardStateListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.utils.DensityUtils;

public class KeyboardLinearLayout extends LinearLayout {

    public interface OnKeyboardStateListener {
        /** Keyboard hidden. */
        void onKeyboardHidden();

        /**
         * Keyboard shown.
         * 
         * @param height
         *            input method height
         */
        void onKeyboardShown(int height);
    }

    private OnKeyboardStateListener listener;

    public KeyboardLinearLayout(Context context) {
        this(context, null);
    }

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null) {
            return;
        }
        // Example: a shrink from 1920 to 1100 px is 820 px. If that is above the threshold,
        // onKeyboardShown gets 820 as the keyboard height. Any other change with a nonzero old
        // height, including growth or a small shrink, is reported as hidden.
        if (isKeyboardVisible(h, oldh)) {
            listener.onKeyboardShown(oldh - h);
        } else if (oldh != 0) {
            // if oldh equals 0, it means layout has no Keyboard before. such as
            // app start first time
            listener.onKeyboardHidden();
        }
    }

    public void setKeyboardListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    private boolean isKeyboardVisible(int newHeight, int oldHeight) {
        // The threshold is 150 dp converted to pixels for the current context, so small resizes
        // are not taken for a keyboard.
        return oldHeight - newHeight > DensityUtils.dipToPx(getContext(), 150.0F);
    }
}
