package com.iflytek.elpmobile.study.mission.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * The pass screen's header menu: drops down below its anchor and tells how the knowledge point
 * missions work. A tap outside or on the anchor again closes it.
 */
public class ActionPopupWindow {

    private final View anchor;
    private final PopupWindow popupWindow;

    public ActionPopupWindow(Activity activity, View anchor) {
        this.anchor = anchor;
        TextView content = new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.px20);
        content.setPadding(padding, padding, padding, padding);
        content.setTextColor(Color.WHITE);
        content.setBackgroundColor(Color.parseColor("#cc333333"));
        content.setText("闯关说明：\n选择一次考试，逐个攻克没掌握的知识点。\n每个知识点看视频、做练习，全部答对即可过关。");
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void close() {
        popupWindow.dismiss();
    }
}
