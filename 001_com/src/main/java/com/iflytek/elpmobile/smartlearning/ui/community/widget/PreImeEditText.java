/*
 * An `EditText` that tells a listener when the back key is released, before the input method sees
 * the key. The key is still passed on, so the keyboard closes as usual.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PreImeEditText extends EditText {

    private OnBackPressedListener listener;

    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only `ACTION_UP` triggers the listener, so one press calls it once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackPressed();
        }
        // The listener runs in addition to normal handling, not instead of it; the event's result
        // comes from `super`.
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        this.listener = listener;
    }

    public static interface OnBackPressedListener {
        public void onBackPressed();
    }

}
