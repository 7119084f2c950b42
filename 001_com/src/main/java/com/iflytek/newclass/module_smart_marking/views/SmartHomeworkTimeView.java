/*
 * Counts homework time upward in a text view, advancing by a fixed step of seconds on each handler
 * message. start sets the starting seconds, step and listener, clears pending ticks and schedules
 * the first one; each tick adds the step, redraws the minute'second text, reports every fifth tick
 * to the listener and schedules the next. cancel, also run on detach, sets a flag and removes
 * queued ticks, and both it and the tick hold the view's lock.
 */
package com.iflytek.newclass.module_smart_marking.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class SmartHomeworkTimeView extends LinearLayout {
    private static final int MSG_TICK = 1;

    /**
     * 已用时长，单位秒
     */
    private int elapsed;
    /**
     * Ticks since construction; start does not reset it, so the every-fifth-tick report continues
     * from the old count.
     */
    private int tickCount;
    private int step;
    private TextView timeText;
    private boolean cancelled = false;
    private TickListener listener;

    public SmartHomeworkTimeView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.smart_homework_time_layout, this);

        if(!this.isInEditMode()) {
            timeText = (TextView) findViewById(R.id.tv_time);
        }
    }

    public SmartHomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.smart_homework_time_layout, this);

        if(!this.isInEditMode()) {
            timeText = (TextView) findViewById(R.id.tv_time);
        }
    }

    public int getElapsed() {
        return elapsed;
    }

    public void applyTimerStyle() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.iv_timer_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        timeText.setCompoundDrawables(drawable, null, null, null);
        timeText.setTextColor(Color.parseColor("#297fdf"));
    }

    private String formatTime() {

        String str = "";

        // Example: elapsed 125 gives m 2 and s 5, shown as 2'05 followed by a double quote;
        // minutes are never padded.
        String s = (elapsed % 60) + "";
        int m = elapsed / 60;

        if (m < 10) {
            str = "" + m;
        } else {
            str = "" + m;
        }
        if (elapsed % 60 < 10) {
            str += "\'0" + s + " \" ";
        } else {
            str += "\'" + s + " \" ";
        }

        return str;
    }


    /**
     * Built without a Looper, so messages run on the thread that creates the view, normally the UI
     * thread.
     */
    private Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (SmartHomeworkTimeView.this) {
                // A tick already dequeued when cancel ran still stops here instead of
                // rescheduling.
                if (cancelled) {
                    return;
                }
                tickCount++;
                elapsed = elapsed + step;

                if (tickCount % 5 == 0 && listener != null) {
                    listener.onTick(elapsed);
                }

                timeText.setText(formatTime());

                // The delay is step seconds in milliseconds, e.g. step 1 reposts after 1000 ms.
                sendMessageDelayed(obtainMessage(MSG_TICK), step * 1000);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancel();
    }

    public final void cancel() {
        synchronized (this) {
            cancelled = true;
            timerHandler.removeMessages(MSG_TICK);
        }
    }

    public final synchronized void start(int curr, int second, TickListener listener) {
        step = second;
        elapsed = curr;
        this.listener = listener;
        cancelled = false;
        // Removing queued ticks keeps a second start from running two tick chains at once.
        timerHandler.removeMessages(MSG_TICK);

        timeText.setText(formatTime());
        timerHandler.sendMessageDelayed(timerHandler.obtainMessage(MSG_TICK), second * (1000));
    }

    public interface TickListener {
        public void onTick(int timerCount);
    }
}
