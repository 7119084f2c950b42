package com.iflytek.elpmobile.paper.ui.exam;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView whose number counts up from 0 to the target (int, or float with one decimal) over
 * the duration once start() is called; the end listener hears when it has arrived.
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    public interface EndListener {
        void onEndFinish();
    }

    private static final int STOPPED = 0;
    private static final int RUNNING = 1;

    private int state = STOPPED;
    private float number;
    private boolean isInt;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isRunning() {
        return state == RUNNING;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        state = RUNNING;
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        final DecimalFormat oneDecimal = new DecimalFormat("##0.0");
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setText(isInt ? String.valueOf((int) value) : oneDecimal.format(value));
                if (animation.getAnimatedFraction() >= 1f) {
                    state = STOPPED;
                    if (endListener != null) {
                        endListener.onEndFinish();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    public void withNumber(int number) {
        this.number = number;
        this.isInt = true;
    }

    @Override
    public void withNumber(float number) {
        this.number = number;
        this.isInt = false;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        this.endListener = callback;
    }
}
