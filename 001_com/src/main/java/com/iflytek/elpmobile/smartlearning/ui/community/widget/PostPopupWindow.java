package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The action sheet of a post in the user's lists: a primary action (delete / uncollect), an
 * optional second one (report / take back the report) and cancel.
 */
public class PostPopupWindow extends PopupWindow {

    /** The actions chosen in the sheet. */
    public interface MenuListener {
        void onMenuAction();

        void onReportClick();

        void dismissPopup();
    }

    private final TextView primary;
    private final TextView second;
    private MenuListener listener;

    public PostPopupWindow(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        primary = option(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuAction();
                }
            }
        });
        second = option(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReportClick();
                }
            }
        });
        second.setVisibility(View.GONE);
        TextView cancel = option(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.dismissPopup();
                } else {
                    dismiss();
                }
            }
        });
        cancel.setText("取消");
        content.addView(primary);
        content.addView(second);
        content.addView(cancel);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static TextView option(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.parseColor("#333333"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setOnClickListener(onClick);
        return view;
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setPrimaryText(String text) {
        primary.setText(text);
    }

    /** Shows the second action with this text. */
    public void setSecondText(String text) {
        second.setText(text);
        second.setVisibility(View.VISIBLE);
    }
}
