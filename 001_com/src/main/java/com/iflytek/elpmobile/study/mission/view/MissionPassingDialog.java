package com.iflytek.elpmobile.study.mission.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.mission.model.MissionPassingPerson;

/**
 * Bubble shown over the "who is passing" row for the person in that row.
 */
public class MissionPassingDialog {

    private final View anchor;
    private final TextView textView;
    private final PopupWindow popupWindow;

    public MissionPassingDialog(Context context, View anchor) {
        this.anchor = anchor;
        textView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.px20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.parseColor("#cc333333"));
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPerson(MissionPassingPerson person) {
        textView.setText(person.getName() + "正在闯关，快去一起闯关吧！");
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
