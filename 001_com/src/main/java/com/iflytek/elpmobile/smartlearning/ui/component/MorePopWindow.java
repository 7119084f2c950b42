package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.study.CategoryActionListener;

/** The study page's "more" menu under its button: 收藏 opens the collected questions (the listener's onCollect). */
public class MorePopWindow {
    private final View anchor;
    private final PopupWindow popupWindow;

    public MorePopWindow(Context context, View anchor, final CategoryActionListener listener) {
        this.anchor = anchor;
        TextView collect = new TextView(context);
        collect.setText("收藏");
        collect.setTextColor(Color.DKGRAY);
        collect.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        collect.setPadding(padding, padding, padding, padding);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCollect();
            }
        });
        popupWindow = new PopupWindow(collect, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
