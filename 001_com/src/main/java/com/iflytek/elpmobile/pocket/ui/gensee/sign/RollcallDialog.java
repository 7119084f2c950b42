/*
 * Shows a sign-in prompt that back press and outside touches cannot cancel, and counts down once
 * per second while showing the seconds left. startCountdown sets the count and schedules the first
 * tick on the handler, which calls back into handleMessage. Each tick either redraws the number
 * and schedules the next tick, or at zero reports false to the ResultListener and dismisses.
 * Tapping the sign button reports true and dismisses instead, and any dismissal clears pending
 * ticks.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

/**
 * 签到弹框
 *
 */
public class RollcallDialog extends Dialog implements DialogInterface.OnDismissListener, Handler.Callback, View.OnClickListener {

    private static final long TICK_INTERVAL = 1000;
    /**
     * Tick事件。
     */
    private static final int MSG_TICK = 200;
    private static final int MSG_DONE = 201;
    private TextView timeView;
    private Handler handler;

    private ResultListener mResultListener;

    public RollcallDialog(@NonNull Context context) {
        super(context, R.style.TransparentAlertDlgStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setWindowAnimations(R.style.PocketDialogWindowAnim);
        setContentView(R.layout.dialog_pocket_roll_call);

        findViewById(R.id.txt_sign).setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.txt_sign_time);
        setOnDismissListener(this);

        // The handler uses this dialog as its callback and the looper of the thread that builds
        // the dialog, so ticks run on that thread.
        handler = new Handler(this);
    }

    public void setResultListener(ResultListener resultListener){
        mResultListener = resultListener;
    }

    private int mLeftSecond;
    /**
     * Does not show the dialog; it returns this so a caller can chain show(). For example, 3 shows
     * "3", then "2" and "1" a second apart, and on the third tick the listener gets false.
     */
    public RollcallDialog startCountdown(int sec){
        mLeftSecond = sec;
        timeView.setText(String.valueOf(mLeftSecond));
        handler.sendEmptyMessageDelayed(MSG_TICK,TICK_INTERVAL);
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.txt_sign == id){
            if(mResultListener!=null){
                mResultListener.onResult(true);
            }
            handler.removeCallbacksAndMessages(null);
            dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case MSG_TICK:
                mLeftSecond--;
                if(mLeftSecond<=0){
                    if(mResultListener!=null) mResultListener.onResult(false);
                    dismiss();
                }else{
                    timeView.setText(String.valueOf(mLeftSecond));
                    handler.sendEmptyMessageDelayed(MSG_TICK,TICK_INTERVAL);
                }
                break;

            case MSG_DONE:
                break;
        }

        return true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        handler.removeCallbacksAndMessages(null);
    }

    public interface ResultListener{
        void onResult(boolean isSign);
    }
}
