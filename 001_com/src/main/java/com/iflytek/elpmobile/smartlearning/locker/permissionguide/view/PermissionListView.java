package com.iflytek.elpmobile.smartlearning.locker.permissionguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.adapter.PermissionListAdapter;

/** The list of setup steps. */
public class PermissionListView extends ListView {
    public PermissionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionListView(PermissionInitActivity activity, PermissionListAdapter adapter) {
        super(activity);
        setAdapter(adapter);
    }
}
