package com.iflytek.elpmobile.smartlearning.locker.permissionguide.view;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

public class PermissionItemView extends LinearLayout {
    public PermissionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean arg0) {
    }
}
