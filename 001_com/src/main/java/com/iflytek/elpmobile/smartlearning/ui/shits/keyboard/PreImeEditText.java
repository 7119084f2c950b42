/*
 * Lets a screen react to the back key while this field has focus, before the input method sees the
 * key.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PreImeEditText extends EditText {

    public interface OnBackKeyListener {
        void onBackKey();
    }

    private OnBackKeyListener listener;

    public PreImeEditText(Context context) {
        super(context);
    }

    public PreImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only ACTION_UP counts, so one press notifies once. The event still goes on to super, so
        // the input method can still act on it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackKey();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setBackKeyListener(OnBackKeyListener listener) {
        this.listener = listener;
    }
}
