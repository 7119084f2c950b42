/*
 * Wraps an inflated loading layout whose circle background is a frame animation, plus a text line
 * that can show a message or a percentage. startAnimation and stopAnimation post their work to the
 * loading view's message queue, so the drawable starts and stops in queue order.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class BaseLoadingIconAnimationView extends FrameLayout {

    private View mLoadingView                = null;
    private TextView mTxtLoad;
    private AnimationDrawable mLoadingCircle = null;
    private boolean isAnimationing           = false;

    public BaseLoadingIconAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public BaseLoadingIconAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.view_pocket_loading_animation_icon, null);
        mTxtLoad = (TextView) mLoadingView.findViewById(R.id.loading_text);
        // The big_circle background must be an AnimationDrawable, otherwise this cast throws
        // during construction.
        mLoadingCircle = (AnimationDrawable) mLoadingView.findViewById(R.id.big_circle).getBackground();
        mTxtLoad.setText(null);
        mLoadingView.setLayoutParams(lp);
        addView(mLoadingView);
    }

    public void setTextLoadText(int id) {
        mTxtLoad.setText(id);
    }

    public void setProgress(int progress) {
        // A progress of 42 shows as "42%".
        mTxtLoad.setText(String.format("%d%s", progress, "%"));
    }

    public void setProgressViewVisibility(int visivility) {
        mTxtLoad.setVisibility(visivility);
    }

    /**
     * isAnimationing is set only when the posted runnable runs, so two calls made before it runs
     * both post a start.
     */
    public void startAnimation() {
        if (!isAnimationing) {
            mLoadingView.post(new Runnable() {
                @Override
                public void run() {
                    isAnimationing = true;
                    mLoadingCircle.start();
                }
            });
        }
    }

    public void stopAnimation() {
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                isAnimationing = false;
                mLoadingCircle.stop();
            }
        });
    }
}
