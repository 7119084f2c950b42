package com.iflytek.elpmobile.smartlearning.locker.permissionguide.adapter;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.data.PermissionItem;
import java.util.List;

public class PermissionListAdapter {
    public PermissionListAdapter(List<PermissionItem> arg0) {
    }

    public void setItemListener(PermissionInitActivity arg0) {
    }
}
