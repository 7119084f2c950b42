/*
 * Shows an error message with a retry button and calls an OnRetryListener when the button is
 * tapped, ignoring taps that come too soon after a retry. setErrorText sets the message, and
 * setReloadable registers its argument as the retry listener.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.TimeIntervalChecker;
import com.iflytek.elpmobile.smartlearning.R;

public class LoadingErrorView extends LinearLayout implements View.OnClickListener {

    public interface OnRetryListener {
        void onRetry();
    }

    private static final long CLICK_INTERVAL = 1000;

    private TextView errorText;

    private TimeIntervalChecker clickThrottle = null;

    private OnRetryListener listener = null;

    public LoadingErrorView(Context context) {
        this(context, null);
    }

    public LoadingErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and added with match-parent params, so the error layout fills
        // this view whatever size its own root declares.
        View v = LayoutInflater.from(context).inflate(R.layout.loading_error_layout, null);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        findViewById(R.id.loading_error_btn).setOnClickListener(this);

        errorText = (TextView) v.findViewById(R.id.loading_error_tv);
        clickThrottle = new TimeIntervalChecker();
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.listener = listener;
    }

    /** The name the grade page uses: the screen reloads on retry. */
    public void setReloadable(Reloadable reloadable) {
        setOnRetryListener(reloadable);
    }

    @Override
    public void onClick(View view) {
        // A retry fires only when a listener is set and
        // clickThrottle.isIntervalExpired(CLICK_INTERVAL) returns true. The timestamp is refreshed
        // only after a retry, so ignored taps do not extend the wait.
        if(listener != null && clickThrottle.isIntervalExpired(CLICK_INTERVAL)) {
            listener.onRetry();
            clickThrottle.refreshTimestamp();
        }
        
    }

}
