package com.iflytek.elpmobile.study.locker.setting.password;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * One key of the digit pad. Values 0 to 9 are digits, 10 clears and 12 deletes; the value is the
 * view's tag. A pressed key is drawn dimmed until released.
 */
public class DigitalKeyCell {

    private static final int VALUE_CLEAR = 10;
    private static final int VALUE_DELETE = 12;

    private final TextView view;

    /**
     * @param width  width of the key in dp, or -1 to fill its slot
     * @param height height of the key in dp, or -1 to fill its slot
     */
    public DigitalKeyCell(Context context, int value, int width, int height) {
        view = new TextView(context);
        view.setTag(value);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        if (value == VALUE_CLEAR) {
            view.setText("清空");
            view.setTextColor(Color.GRAY);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else if (value == VALUE_DELETE) {
            view.setText("删除");
            view.setTextColor(Color.GRAY);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            view.setText(String.valueOf(value));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            view.setBackgroundResource(AppResources.drawable.locker_digital_slot_bg);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int w = width > 0 ? (int) (width * density) : LinearLayout.LayoutParams.MATCH_PARENT;
        int h = height > 0 ? (int) (height * density) : LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    public View getView() {
        return view;
    }

    public void press() {
        view.setAlpha(0.5f);
    }

    public void release() {
        view.setAlpha(1f);
    }

    public void reset() {
        release();
    }
}
