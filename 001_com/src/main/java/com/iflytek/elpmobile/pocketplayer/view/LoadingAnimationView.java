package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a text under it, shown while a classroom page loads.
 */
public class LoadingAnimationView extends LinearLayout {

    private final ProgressBar progress;
    private final TextView loadText;

    public LoadingAnimationView(Context context) {
        this(context, null);
    }

    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        loadText = new TextView(context);
        loadText.setGravity(Gravity.CENTER);
        addView(progress);
        addView(loadText);
    }

    public void setTextLoadText(int resId) {
        loadText.setText(resId);
    }

    /** Shows the view with its spinner turning. */
    public void startAnimation() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
    }

    /** Stops the spinner and hides the view. */
    public void stopAnimation() {
        progress.setVisibility(GONE);
        setVisibility(GONE);
    }
}
