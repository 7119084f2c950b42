package com.iflytek.elpmobile.smartlearning.locker.permissionguide.view;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.adapter.PermissionListAdapter;

public class PermissionListView {
    public PermissionListView(PermissionInitActivity arg0, PermissionListAdapter arg1) {
    }

    public View getChildAt(int arg0) {
        return null;
    }
}
