/*
 * Shows a loading spinner frame animation with a percentage label. The loaded layout is centred
 * horizontally, 256dp below the top of this frame. startScan and stopScan post the animation start
 * and stop to the main thread; setProgress sets the label text directly.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;

/**
 * 请求pdf地址时动画
 */
public class LoadPdfAnimationView extends FrameLayout {

    private View mLoadingView = null;
    private TextView mTxtLoad;
    private AnimationDrawable mLoadingCircle = null;
    /**
     * Bound to the main looper, so start and stop requests from any thread reach the drawable on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    
    public LoadPdfAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LoadPdfAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, OSUtils.dpToPx(256.0F), 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;

        mLoadingView = LayoutInflater.from(context).inflate(R.layout.big_loading, null);
        mTxtLoad = (TextView) mLoadingView.findViewById(R.id.loading_text);
        // The big_circle view's background must be an AnimationDrawable, or this cast throws when
        // the view is built.
        mLoadingCircle = ((AnimationDrawable) (mLoadingView.findViewById(R.id.big_circle).getBackground()));

        // The label starts empty until the first setProgress call.
        mTxtLoad.setText(null);
        mTxtLoad.setTextColor(context.getResources().getColor(R.color.subject_load_data_color));
        // 34dp is converted to pixels first and set with the PX unit, so it is not scaled a second
        // time.
        mTxtLoad.setTextSize(TypedValue.COMPLEX_UNIT_PX,OSUtils.dpToPx(34.0F));
        mLoadingView.setLayoutParams(params);
        
        addView(mLoadingView);
    }

    public void setProgress(int progress) {
        // Example: 42 becomes "42%". Unlike start and stop, this is not posted, so it must be
        // called on the UI thread.
        mTxtLoad.setText(String.format("%d%s",progress,"%"));
    }

    /**
     * 开始动画
     */
    public void startScan() {
        // isRunning is checked when this is called, but start runs later on the main thread.
        if (!mLoadingCircle.isRunning()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingCircle.start();
                }
            });
        }
    }

    /**
     * 停止动画
     */
    public void stopScan() {
        // Same pattern as startScan: the check is immediate, and stop runs when the posted task
        // runs.
        if (mLoadingCircle.isRunning()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingCircle.stop();
                }
            });
        }
    }
}
