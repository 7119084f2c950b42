package com.iflytek.elpmobile.smartlearning.locker.permissionguide.data;

public class PermissionItem {
    public void markHandled() {
    }

    public void setChecked(boolean arg0) {
    }

    public boolean isChecked() {
        return false;
    }

    public boolean isFinished() {
        return false;
    }
}
