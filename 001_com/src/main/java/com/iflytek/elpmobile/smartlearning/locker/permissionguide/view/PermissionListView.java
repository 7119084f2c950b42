package com.iflytek.elpmobile.smartlearning.locker.permissionguide.view;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.ListView;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.adapter.PermissionListAdapter;

public class PermissionListView extends ListView {
    public PermissionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionListView(PermissionInitActivity arg0, PermissionListAdapter arg1) {
        super(arg0);
    }

}
