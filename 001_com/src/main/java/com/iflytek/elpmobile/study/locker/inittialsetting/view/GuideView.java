package com.iflytek.elpmobile.study.locker.inittialsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.study.locker.inittialsetting.data.PopItem;
import com.iflytek.elpmobile.study.locker.permissionguide.GuideUiUtil;

import java.util.List;

/**
 * The picture guide shown over a settings screen: one {@link PopItemView} per step (step label,
 * text and picture) and a "知道了" button that reports to the click listener.
 */
public class GuideView extends LinearLayout {

    public GuideView(Context context, List<PopItem> items, boolean isMiui, View.OnClickListener listener,
                     int viewHeight) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(153, 0, 0, 0));

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = GuideUiUtil.dpToPx(10);
        panel.setPadding(pad, pad, pad, pad);

        ScrollView scroll = new ScrollView(context);
        LinearLayout steps = new LinearLayout(context);
        steps.setOrientation(VERTICAL);
        scroll.addView(steps);
        if (items != null) {
            // A single step on MIUI needs no step label.
            boolean numbered = !(items.size() == 1 && isMiui);
            for (PopItem item : items) {
                PopItemView itemView = new PopItemView(context);
                itemView.setStepNumber(numbered ? item.getOrder() : 0);
                if (item.getStepStrRes() > 0) {
                    itemView.setContentTextRes(item.getStepStrRes());
                } else {
                    itemView.setContentText(item.getStepStr());
                }
                itemView.setImageResource(item.getImgRes());
                steps.addView(itemView);
            }
        }
        int maxHeight = context.getResources().getDisplayMetrics().heightPixels * 3 / 4;
        int height = viewHeight > 0 ? Math.min(viewHeight, maxHeight) : LayoutParams.WRAP_CONTENT;
        panel.addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        Button button = new Button(context);
        button.setText("知道了");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setOnClickListener(listener);
        panel.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int margin = GuideUiUtil.dpToPx(20);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.setMargins(margin, margin, margin, margin);
        addView(panel, panelParams);
    }
}
