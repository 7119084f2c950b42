/*
 * A count-up timer view that shows elapsed time as minutes and seconds. start() sets the starting
 * total, the step in seconds and the listener, draws the time, and posts a delayed message. Each
 * handled message adds the step to the total, redraws, and posts the next message, so the loop
 * runs until cancel() sets mCancelled and drops queued messages. cancel() also runs when the view
 * leaves the window. The handler, start() and cancel() share the timer fields and all lock on the
 * view instance.
 */
package com.iflytek.icola.lib_base.views;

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

public class HomeworkTimeView extends LinearLayout {

    private static final int MSG = 1;
    private TextView timeTextView;
    private boolean mCancelled = false;
    private int mTimingIntervalSecond;
    private int resultTimingSeconds;
    /**
     * Counts handled ticks; start() does not reset it, so the every-fifth-tick callback schedule
     * carries over across restarts.
     */
    private int count;

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            synchronized (HomeworkTimeView.this) {
                // A message already being handled when cancel() ran is dropped here, because
                // removeMessages only clears queued ones.
                if (mCancelled) {
                    return;
                }
                count++;
                resultTimingSeconds += mTimingIntervalSecond;

                // The listener hears only every fifth tick; with a 1 s step it is called at 5, 10,
                // 15 ticks.
                if (count % 5 == 0) {
                    if (null != mCallBackListener) {
                        mCallBackListener.onTick(resultTimingSeconds);
                    }
                }
                timeTextView.setText(getMinuteAndSecond());
                // Re-posting from inside the handler is what keeps the timer running; the delay is
                // the step converted to milliseconds.
                sendMessageDelayed(obtainMessage(MSG), mTimingIntervalSecond * 1000);
            }

        }
    };

    private CallBackListener mCallBackListener;

    public HomeworkTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.stu_homework_time_layout, this);
        // timeTextView stays null in the layout editor, so start() and setBlueTheme() need a real
        // runtime.
        if (!isInEditMode()) {
            timeTextView = (TextView) findViewById(R.id.tv_time);
        }
    }

    public int getResultTimingSeconds(){
        return this.resultTimingSeconds;
    }

    public void setBlueTheme(){
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.iv_timer_bg);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                .getMinimumHeight());
        timeTextView.setCompoundDrawables(drawable, null, null, null);
        timeTextView.setTextColor(Color.parseColor("#FF262729"));
    }


    /**
     * Formats the total as minutes, an apostrophe, two-digit seconds and a double quote. For
     * example, 125 gives 125 / 60 = 2 and 125 % 60 = 5, producing "2'05 \" ".
     */
    private String getMinuteAndSecond() {

        int secondsRemaining = 0;
        String result = "";
        secondsRemaining = resultTimingSeconds % 60;
        if (resultTimingSeconds / 60 < 10) {
            result += resultTimingSeconds / 60;
        } else {
            result += resultTimingSeconds / 60;
        }
        if (secondsRemaining < 10) {
            result = result + "'0" + secondsRemaining + " \" ";
        } else {
            result += "'" + secondsRemaining + " \" ";
        }
        return result;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    /**
     * Stops the timer.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Starts counting up from the given seconds, advancing by the given interval on each tick.
     */
    public final synchronized void start(int totalTimingSeconds, int intervalCountDown, CallBackListener callBackListener) {
        mTimingIntervalSecond = intervalCountDown;
        resultTimingSeconds = totalTimingSeconds;
        mCallBackListener = callBackListener;
        mCancelled = false;
        // Clears any chain left from an earlier start() so only one tick loop runs.
        mHandler.removeMessages(MSG);
        timeTextView.setText(getMinuteAndSecond());
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG), intervalCountDown * 1000);
    }

    public interface CallBackListener {
        void onTick(int resultTimingSeconds);
    }


}
