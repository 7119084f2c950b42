/*
 * Counts up the elapsed answer time and shows it as minutes and seconds in an inflated text view.
 * start sets the starting seconds, the tick interval and the listener, paints the time at once and
 * posts a delayed message. Each handled message adds one interval, repaints and posts the next
 * message, so the loop keeps itself going until cancel sets the flag and drops any pending
 * message. Every fifth tick the listener gets the running total, and start, cancel and the tick
 * body all lock the view.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.views;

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

import com.iflytek.newclass.hwCommon.R;

/**
 * 备注  : 作答计时view
 */
public class HomeworkTimeView extends LinearLayout {

    private TextView timeTextView;
    private boolean mCancelled = false;
    private CallBackListener mCallBackListener;
    //每多少秒计时一次
    private int mTimingIntervalSecond;
    private int resultTimingSeconds;
    private int count;

    public HomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.stu_homework_time_layout, this);
        // The text view is looked up only outside the layout editor, so in edit mode it stays
        // null.
        if (!isInEditMode()) {
            timeTextView = (TextView) this.findViewById(R.id.tv_time);
        }
    }

    public int getResultTimingSeconds() {
        return resultTimingSeconds;
    }

    public void setBlueTheme() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.hw_plugin_iv_timer_bg);
        // Bounds must be set here because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws nothing for a drawable whose bounds are empty.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        timeTextView.setCompoundDrawables(drawable, null, null, null);
        timeTextView.setTextColor(Color.parseColor("#FF262729"));
    }

    /**
     * Splits the total into minutes and seconds and pads the seconds to two digits; 125 seconds
     * gives 2 and 5, shown as "2'05 \" ".
     */
    private String getMinuteAndSecond() {
        int second = resultTimingSeconds % 60;//秒
        int minute = resultTimingSeconds / 60;//分
        String showText = "";
        if (minute < 10) {
            showText += minute + "";
        } else {
            showText += minute + "";
        }
        if (second < 10) {
            showText += "'0" + second + " \" ";
        } else {
            showText += "'" + second + " \" ";
        }
        return showText;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticking once the view leaves the window, so no queued message repaints a
        // detached view.
        cancel();
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public final synchronized void start(int resultTimingSeconds, int mTimingIntervalSecond, CallBackListener mCallBackListener) {
        this.mTimingIntervalSecond = mTimingIntervalSecond;
        this.resultTimingSeconds = resultTimingSeconds;
        this.mCallBackListener = mCallBackListener;
        mCancelled = false;
        // Drops any tick still queued from an earlier start, so two loops never run at the same
        // time.
        mHandler.removeMessages(MSG);
        timeTextView.setText(getMinuteAndSecond());
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), mTimingIntervalSecond * 1000);
    }

    private static final int MSG = 1;

    /**
     * Built with the no-argument constructor, this handler runs on the looper of the thread that
     * creates the view.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            synchronized (HomeworkTimeView.this) {
                if (mCancelled) {
                    return;
                }
                // start never resets count, so the every-fifth-tick rule keeps counting across
                // restarts.
                count += 1;
                resultTimingSeconds = resultTimingSeconds + mTimingIntervalSecond;
                // On a first run that starts at 0 with a 1-second interval, the listener receives
                // 5, then 10, then 15.
                if (count % 5 == 0) {
                    if (mCallBackListener != null) {
                        mCallBackListener.onTick(resultTimingSeconds);
                    }
                }
                timeTextView.setText(getMinuteAndSecond());
                // Reposting here keeps the timer alive; cancel removes this message to end the
                // loop.
                sendMessageDelayed(obtainMessage(MSG), mTimingIntervalSecond * 1000);
            }
        }
    };

    public interface CallBackListener {
        void onTick(int seconds);
    }

}
