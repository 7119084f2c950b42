package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;

/**
 * Four-digit password entry. Setting (mode 1): the code is entered twice and, when both agree,
 * given to the callback. Verifying (mode 3): the code is compared with the stored one ("DIGIT_CODE").
 */
public class DigitPasswordView extends LinearLayout implements AdapterView.OnItemClickListener {

    private static final int LENGTH = 4;

    private final int mode;
    private DigitInputCallback callback;
    private TextView hintView;
    private TextView dotsView;
    private DigitalInputPannel pannel;
    private final StringBuilder input = new StringBuilder();
    private String firstInput;

    public DigitPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = 1;
        init();
    }

    public DigitPasswordView(LockerPasswordActivity activity, int mode, DigitInputCallback callback) {
        super(activity);
        this.mode = mode;
        this.callback = callback;
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        hintView = new TextView(getContext());
        hintView.setTextColor(Color.DKGRAY);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        hintView.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        hintView.setPadding(0, pad, 0, pad / 2);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dotsView = new TextView(getContext());
        dotsView.setTextColor(Color.DKGRAY);
        dotsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        dotsView.setGravity(Gravity.CENTER);
        dotsView.setPadding(0, 0, 0, pad);
        addView(dotsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pannel = new DigitalInputPannel(getContext(), null);
        pannel.setOrientation(VERTICAL);
        pannel.initKeys(0);
        pannel.setOnItemClickListener(this);
        addView(pannel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        hintView.setText(mode == 3 ? "请输入密码" : "请设置4位数字密码");
        showDots();
    }

    public void setCallback(DigitInputCallback callback) {
        this.callback = callback;
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < LENGTH; i++) {
            dots.append(i < input.length() ? '\u25cf' : '\u25cb').append(' ');
        }
        dotsView.setText(dots.toString().trim());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long code) {
        if (code == DigitKey.CODE_DELETE) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (code >= 0 && code <= 9 && input.length() < LENGTH) {
            input.append(code);
        }
        showDots();
        if (input.length() == LENGTH) {
            onCodeEntered(input.toString());
        }
    }

    private void onCodeEntered(String code) {
        input.setLength(0);
        if (mode == 3) {
            String stored = PreferenceStore.getInstance().getString("DIGIT_CODE", null);
            if (code.equals(stored)) {
                if (callback != null) {
                    callback.onDigitVerifyPassed();
                }
            } else {
                hintView.setText("密码错误，请重新输入");
            }
        } else if (firstInput == null) {
            firstInput = code;
            hintView.setText("请再输入一次");
        } else if (firstInput.equals(code)) {
            if (callback != null) {
                callback.onDigitCodeFinish(code);
            }
        } else {
            firstInput = null;
            hintView.setText("两次输入不一致，请重新设置");
        }
        showDots();
    }
}
