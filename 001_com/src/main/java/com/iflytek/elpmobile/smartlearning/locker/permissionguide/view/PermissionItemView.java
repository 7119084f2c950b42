package com.iflytek.elpmobile.smartlearning.locker.permissionguide.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.DeviceUtils;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;

/** A setup step row: number and title, its line of explanation, and a mark once done. */
public class PermissionItemView extends LinearLayout {
    private TextView titleView;
    private TextView descView;
    private TextView markView;

    public PermissionItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public PermissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DeviceUtils.dpToPx(16);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        descView = new TextView(context);
        descView.setTextColor(Color.GRAY);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(titleView);
        texts.addView(descView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        markView = new TextView(context);
        markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(markView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(PermissionItem item) {
        titleView.setText(item.getId() + ". " + item.getTitle());
        descView.setText(item.getDescription());
        setChecked(item.isChecked());
    }

    public void setChecked(boolean checked) {
        markView.setText(checked ? "已完成" : "去设置");
        markView.setTextColor(checked ? 0xff5acab6 : 0xffff8a00);
    }
}
