/*
 * TextView used for the tab labels in ExamNewTabBar. It starts with a fixed background, centered
 * text and the same dark default color that ExamNewTabBar.setSelected gives unselected tabs.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;

public class ExamTextView extends TextView {
    public ExamTextView(Context context) {
        super(context);
        initView();
    }

    public ExamTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so labels inflated from XML look the same as ones created in
     * code.
     */
    private void initView() {
        setBackgroundResource(R.drawable.exam_paper_text_bg);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#262729"));
    }

    private int getDimenPx(int resId){
        return DisplayUtils.pxToDp(getResources().getDimensionPixelOffset(resId));
    }

    /**
     * Returns wrap-content params with a 20 dp left margin, converted to pixels by
     * DisplayUtils.dpToPx; each call builds a new object.
     */
    public static LinearLayout.LayoutParams getLinearLayoutParams() {
        LinearLayout.LayoutParams params =new  LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtils.dpToPx(20);
        return params;
    }
}
