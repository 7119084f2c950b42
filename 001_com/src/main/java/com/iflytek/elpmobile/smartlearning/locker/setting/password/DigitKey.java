package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A key of the digit pad: codes 0 to 9 are digits, 12 deletes the last digit and 10 is an empty
 * place. The key's tag is its code; pressing dims it.
 */
public class DigitKey {
    public static final int CODE_DELETE = 12;
    public static final int CODE_EMPTY = 10;

    private final TextView view;
    private final int code;

    /** style 0 draws dark keys on a light background, any other value light keys. */
    public DigitKey(Context context, int code, int style) {
        this.code = code;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, code == CODE_DELETE ? 18 : 28);
        view.setTextColor(style == 0 ? Color.DKGRAY : Color.WHITE);
        if (code == CODE_DELETE) {
            view.setText("删除");
        } else if (code != CODE_EMPTY) {
            view.setText(String.valueOf(code));
        }
        view.setTag(code == CODE_EMPTY ? null : Integer.valueOf(code));
        view.setLayoutParams(new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public int getCode() {
        return code;
    }

    public View getView() {
        return view;
    }

    public void press() {
        view.setAlpha(0.4f);
    }

    public void release() {
        view.setAlpha(1f);
    }

    public void reset() {
        view.setAlpha(1f);
    }
}
