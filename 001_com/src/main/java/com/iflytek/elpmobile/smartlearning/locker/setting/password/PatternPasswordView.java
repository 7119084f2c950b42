package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern password on a 3 by 3 grid of dots; a pattern (at least four dots) is written as the
 * dot numbers 0 to 8 in drawing order. Setting (mode 2): drawn twice alike, then given to the
 * callback. Verifying (mode 3): compared with the stored one ("PATTERN_CODE").
 */
public class PatternPasswordView extends View {

    private static final int MIN_DOTS = 4;

    private final int mode;
    private PatternInputCallback callback;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> path = new ArrayList<Integer>();
    private float touchX;
    private float touchY;
    private boolean drawing;
    private String firstPattern;
    private String hint;

    public PatternPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = 2;
        init();
    }

    public PatternPasswordView(LockerPasswordActivity activity, int mode) {
        super(activity);
        this.mode = mode;
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(0xff5acab6);
        linePaint.setColor(0xff5acab6);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        hint = mode == 3 ? "请绘制解锁图案" : "请绘制解锁图案，至少连接4个点";
    }

    public void setCallback(PatternInputCallback callback) {
        this.callback = callback;
    }

    private float cell() {
        return Math.min(getWidth(), getHeight() * 0.8f) / 3f;
    }

    private float centerX(int dot) {
        float left = (getWidth() - cell() * 3) / 2f;
        return left + cell() * (dot % 3 + 0.5f);
    }

    private float centerY(int dot) {
        float top = getHeight() * 0.2f;
        return top + cell() * (dot / 3 + 0.5f);
    }

    private int dotAt(float x, float y) {
        float radius = cell() * 0.3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i);
            float dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawText(hint, getWidth() / 2f, getHeight() * 0.1f, textPaint);
        float small = cell() * 0.08f;
        float big = cell() * 0.18f;
        for (int i = 0; i < 9; i++) {
            canvas.drawCircle(centerX(i), centerY(i), path.contains(i) ? big : small, dotPaint);
        }
        for (int i = 1; i < path.size(); i++) {
            canvas.drawLine(centerX(path.get(i - 1)), centerY(path.get(i - 1)),
                    centerX(path.get(i)), centerY(path.get(i)), linePaint);
        }
        if (drawing && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                drawing = true;
                addDot();
                break;
            case MotionEvent.ACTION_MOVE:
                addDot();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                onPatternDrawn();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void addDot() {
        int dot = dotAt(touchX, touchY);
        if (dot >= 0 && !path.contains(dot)) {
            path.add(dot);
        }
    }

    private void onPatternDrawn() {
        StringBuilder code = new StringBuilder();
        for (int dot : path) {
            code.append(dot);
        }
        path.clear();
        if (code.length() < MIN_DOTS) {
            hint = "至少连接4个点，请重新绘制";
            return;
        }
        String pattern = code.toString();
        if (mode == 3) {
            if (pattern.equals(PreferenceStore.getInstance().getString("PATTERN_CODE", null))) {
                if (callback != null) {
                    callback.onPatternVerifyPassed();
                }
            } else {
                hint = "图案错误，请重新绘制";
            }
        } else if (firstPattern == null) {
            firstPattern = pattern;
            hint = "请再绘制一次";
        } else if (firstPattern.equals(pattern)) {
            if (callback != null) {
                callback.onPatternCodeFinish(pattern);
            }
        } else {
            firstPattern = null;
            hint = "两次图案不一致，请重新绘制";
        }
    }
}
