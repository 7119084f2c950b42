/*
 * Shows a placeholder while exam scores are still being worked out: an image above a fixed-size
 * button. Tapping the button records a statistics event and opens ExamBindParentActivity. Both
 * constructors build the same children through initView, so the view needs no XML layout.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources.Dimen;
import com.iflytek.elpmobile.AppResources.Drawable;
import com.iflytek.elpmobile.framework.utils.statistics.FrameworkStatistics;

public class ExamCalculatingView extends LinearLayout implements View.OnClickListener {
    public ExamCalculatingView(Context context) {
        super(context);
        initView();
    }

    public ExamCalculatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        this.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(Drawable.exam_report_caling);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // The image spans the full width, so the CENTER scale type centres it horizontally without
        // scaling it.
        addView(imageView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(getContext());
        textView.setText("我要优先查分");
        textView.setTextSize(18);
        // Opaque white text, drawn over the drawable background set on the next line.
        textView.setTextColor(0xffffffff);
        textView.setBackgroundResource(Drawable.btn_06c1ae_px8);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        // The button has a fixed size of px666 by px100, is centred horizontally and sits px8
        // below the image.
        LayoutParams lp = new LayoutParams(getResources().getDimensionPixelSize(Dimen.px666),getResources().getDimensionPixelSize(Dimen.px100));
        lp.topMargin = this.getResources().getDimensionPixelSize(Dimen.px8);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(textView,lp);
        this.setPadding(0,0,0, this.getResources().getDimensionPixelSize(Dimen.px12));
    }

    /**
     * Only the button registers this listener, so every click that reaches here came from the
     * button.
     */
    @Override
    public void onClick(View v) {
        FrameworkStatistics.ExamEvents.onPriorityScoreClick(this.getContext());
        Intent intent = new Intent(this.getContext(), ExamBindParentActivity.class);
        this.getContext().startActivity(intent);
    }
}
