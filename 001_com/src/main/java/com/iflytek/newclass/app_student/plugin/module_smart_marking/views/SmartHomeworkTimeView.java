/*
 * Shows a running stopwatch in minutes and seconds, driven by a Handler message loop. start seeds
 * the elapsed seconds and the step, shows them, and posts the first delayed message. Each message
 * adds the step, reports every fifth tick through CallBackListener, refreshes the text and reposts
 * itself. cancel, also called on detach, sets a flag and drops the pending message. start, cancel
 * and the handler all lock on the view, so a tick cannot interleave with them.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.views;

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

/***************************************************************************************************
 * Description:计时view
 *
 **************************************************************************************************/
public class SmartHomeworkTimeView extends LinearLayout {

    /**
     * 秒表textView
     */
    private TextView timeTextView;

    private static final int MSG = 1;

    private int mTimingIntervalSecond;
    /**
     * Elapsed seconds that are shown and reported; each tick advances it by mTimingIntervalSecond.
     */
    private int resultTimingSeconds;
    /**
     * Counts ticks since construction and is not reset by start, so the fifth-tick callback
     * cadence carries over across restarts.
     */
    private int count;
    private boolean mCancelled = false;
    private CallBackListener mCallBackListener;

    public SmartHomeworkTimeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.smart_homework_time_layout, this);
        if (!isInEditMode()) {
            timeTextView = (TextView) findViewById(R.id.tv_time);
        }
    }

    public SmartHomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.smart_homework_time_layout, this);
        if (!isInEditMode()) {
            timeTextView = (TextView) findViewById(R.id.tv_time);
        }
    }

    public int getResultTimingSeconds() {
        return resultTimingSeconds;
    }

    /**
     * 切换蓝色样式
     */
    public void setBlueTheme(){
        Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.hw_plugin_iv_timer_bg);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its minimum
        // size here for it to appear.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        timeTextView.setCompoundDrawables(drawable,null,null,null);
        timeTextView.setTextColor(Color.parseColor("#297fdf"));
    }

    private String getMinuteAndSecond() {
        String result = "";

        int second = resultTimingSeconds % 60;
        String secondStr;
        int min = resultTimingSeconds / 60;
        String minStr;

        if (min < 10) {
            minStr = result + min;
        } else {
            minStr = result + min;
        }
        if (second < 10) {
            // E.g. 754 seconds shows as 12'34 " and 65 seconds as 1'05 "; seconds are zero-padded,
            // minutes are not.
            secondStr = minStr + "\'0" + second + " \" ";
        } else {
            secondStr = minStr + "\'" + second + " \" ";
        }
        return secondStr;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the reposting loop so no ticks run after the view leaves the window.
        cancel();
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * 开始计时
     *
     * @param resultTimingSeconds  起始计时时间
     * @param timingIntervalSecond 计时间隔秒数，每计时5次回调一次
     * @param callBackListener     回调
     */
    public final synchronized void start(int resultTimingSeconds, int timingIntervalSecond, CallBackListener callBackListener) {
        mTimingIntervalSecond = timingIntervalSecond;
        this.resultTimingSeconds = resultTimingSeconds;
        mCallBackListener = callBackListener;
        mCancelled = false;
        // Drops any message left from an earlier start, so only one loop runs.
        mHandler.removeMessages(MSG);
        timeTextView.setText(getMinuteAndSecond());
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG),
                timingIntervalSecond * 1000);
    }

    /**
     * Uses the looper of the thread that constructs the view, and handleMessage updates
     * timeTextView on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (SmartHomeworkTimeView.this) {
                // A message that was already dispatching when cancel ran is ignored here.
                if (mCancelled)
                    return;
                count++;
                resultTimingSeconds += mTimingIntervalSecond;
                if (count % 5 == 0 && mCallBackListener != null) {
                    // With a 1-second interval, onTick fires every 5 seconds of displayed time and
                    // passes the new total.
                    mCallBackListener.onTick(resultTimingSeconds);
                }
                timeTextView.setText(getMinuteAndSecond());
                sendMessageDelayed(obtainMessage(MSG),
                        mTimingIntervalSecond * 1000);
            }
        }
    };

    public interface CallBackListener {
        void onTick(int usedTime);
    }
}
