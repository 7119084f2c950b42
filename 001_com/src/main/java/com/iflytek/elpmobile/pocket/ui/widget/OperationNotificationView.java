package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

/**
 * 列表顶部的运营公告条：显示公告标题，点击时打开内部链接（产品参数），没有则打开外部链接
 */
public class OperationNotificationView extends LinearLayout implements View.OnClickListener {

    private final TextView titleText;
    private String title;
    private String internalLink;
    private String externalLink;

    public OperationNotificationView(Context context) {
        this(context, null);
    }

    public OperationNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#FFF6E5"));
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#FF7F00"));
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(this);
    }

    public void setNotificationText(String title, String internalLink, String externalLink) {
        this.title = title;
        this.internalLink = internalLink;
        this.externalLink = externalLink;
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(internalLink)) {
            PlugManager.getInstance().launchProduct(getContext(), internalLink);
        } else if (!TextUtils.isEmpty(externalLink)) {
            CommonUtils.openCourseDetail(getContext(), title, externalLink);
        }
    }
}
