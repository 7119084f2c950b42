/*
 * Network-error placeholder, inflated from a layout, that shows a tip text with a refresh image
 * and a refresh label. Tapping either one hides the view and then calls the retry listener if one
 * is set. Callers set the tip through setTipText and the retry action through setRetryListener.
 */
package com.iflytek.elpmobile.englishweekly.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class NetErrorView extends LinearLayout {

    private ImageView refreshImage;
    private Context context;
    private TextView refreshText;
    private TextView tipText;

    private RetryListener retryListener;

    public NetErrorView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // A single listener instance serves both the image and the label, so both taps behave the
        // same.
        RefreshClickListener listener = new RefreshClickListener();
        // Inflating with this as root attaches the layout's children to this view and returns it,
        // so the lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.report_nonet_layout, this);
        this.refreshImage = (ImageView)view.findViewById(R.id.refresh_image);

        this.tipText = (TextView)view.findViewById(R.id.tip_txt);

        this.refreshText = (TextView)view.findViewById(R.id.refresh_txt);
        refreshText.setOnClickListener(listener);
        refreshImage.setOnClickListener(listener);
    }

    /**
     * Passing null is allowed; the click handler then only hides the view.
     */
    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setTipText(String txt) {
        // tipText is found during construction, so this works as soon as the view exists.
        this.tipText.setText(txt);
    }

    public static interface RetryListener {
        public void onRetry();
    }

    class RefreshClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // Hiding comes first, so a listener that shows the view again during onRetry is not
            // overridden afterwards.
            setVisibility(GONE);
            if(retryListener != null) {
                retryListener.onRetry();
            }
        }
    }
}
