/*
 * Shows a progress bar with a "current/max" label. The current number and the "/max" part get
 * different colours. setMax and setProgress pass straight to the bar. setProgressText builds the
 * label on its own, so the bar and the label each need their own update.
 */
package com.iflytek.app_student.modules.speech_homework.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ProgressView extends RelativeLayout {

    private Context context;
    private ProgressBar progressBar;
    private TextView progressText;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_layout_progress_view, this);
        // In the layout editor the children are not looked up, so the setters have no views to use
        // there.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressText = (TextView) findViewById(R.id.tv_progress);
    }

    public void setMax(int max) {
        progressBar.setMax(max);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setProgressText(final int max, final int current) {
        StringBuilder builder = new StringBuilder();
        builder.append(current).append("/").append(max);
        SpannableStringBuilder builder1 = new SpannableStringBuilder(builder);
        int currentStart = 0;
        // The current value opens the string, so its span covers its digit count: "3/10" colours
        // characters 0 to 1.
        int currentEnd = String.valueOf(current).length();
        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF05C1AE")), currentStart, currentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String maxString = "/" + max;
        // The span starts at the first "/max" and runs to the end of the string: "3/10" colours
        // characters 1 to 4.
        int maxStart = builder.indexOf(maxString);
        int maxEnd = maxStart + maxString.length();
        builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), maxStart, maxEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        progressText.setText(builder1);
    }
}
