package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * The report page's "more" menu under its button: share and parse, the items whose ids the page's click
 * handler knows (exam_report_share_btn, exam_report_parse_txt). A tap closes the menu and goes to the listener.
 */
public class ExamMorePopWindow implements View.OnClickListener {
    private final View anchor;
    private final PopupWindow popupWindow;
    private View.OnClickListener listener;

    public ExamMorePopWindow(Context context, View anchor) {
        this.anchor = anchor;
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(Color.WHITE);
        items.addView(item(context, R.id.exam_report_share_btn, "分享"));
        items.addView(item(context, R.id.exam_report_parse_txt, "试卷解析"));
        popupWindow = new PopupWindow(items, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    private TextView item(Context context, int id, String text) {
        TextView item = new TextView(context);
        item.setId(id);
        item.setText(text);
        item.setTextColor(Color.DKGRAY);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(this);
        return item;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
