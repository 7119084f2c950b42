package com.iflytek.elpmobile.study.ranking;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * Bubble with the signed-in student's own place in the mission ranking.
 */
public class RankPopupWindow {

    private final TextView textView;
    private final PopupWindow popupWindow;

    public RankPopupWindow(Activity activity) {
        textView = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.px20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#cc333333"));
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Fills in the bubble; showAt then shows it. */
    public void show(int rank, int score, String name, int total) {
        textView.setText(name + "：第" + rank + "名，" + score + "分\n共" + total + "人参与排名");
    }

    public void showAt(View anchor, int xOffset, int yOffset) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }
}
