/*
 * A title TextView with a preset background, centred 15sp dark text, and a helper that returns
 * matching LinearLayout margins.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;

public class ExamFreeTitleTextView extends TextView {
    public ExamFreeTitleTextView(Context context) {
        super(context);
        setBackgroundResource(AppResources.drawable.exam_free_report_title_bg);
        setGravity(Gravity.CENTER);
        // A plain size value is read as sp by TextView.setTextSize.
        this.setTextSize(15);
        this.setTextColor(Color.parseColor("#344251"));
    }

    public static LinearLayout.LayoutParams getLinearLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are given in dp and turned into pixels by DensityUtils, so the gaps keep
        // their size across screen densities.
        layoutParams.topMargin = DensityUtils.dp2px(18);
        layoutParams.leftMargin = DensityUtils.dp2px(20);
        layoutParams.rightMargin = DensityUtils.dp2px(20);
        return layoutParams;
    }


}
