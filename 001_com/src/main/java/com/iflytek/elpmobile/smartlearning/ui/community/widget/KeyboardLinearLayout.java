/*
 * Reports the soft keyboard as shown or hidden from how the layout's height changes. It assumes
 * the layout resizes when the keyboard opens. A shrink of more than 150 dp counts as the keyboard
 * opening. Any other size change after the first layout counts as closing.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.utils.DensityUtils;

/**
 * 监测键盘弹出状态接口
 * */
public class KeyboardLinearLayout extends LinearLayout {

    public static interface OnKeyboardStateListener {
        public void onKeyboardShown(int keyboardHeight);
        public void onKeyboardHidden();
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
        if (listener != null) {
            // The height passed on is the amount the layout shrank. Example: 1800 px to 1100 px
            // reports 700.
            if (isKeyboardShown(h, oldh)) {
                listener.onKeyboardShown(oldh - h);
            } else if (oldh != 0) {
                listener.onKeyboardHidden();
            }
        }
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }

    private boolean isKeyboardShown(int h, int oldh) {
        return (oldh - h) > DensityUtils.dpToPx(getContext(), 150.0F);
    }

}
