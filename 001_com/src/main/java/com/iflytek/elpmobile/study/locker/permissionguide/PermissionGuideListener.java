package com.iflytek.elpmobile.study.locker.permissionguide;

/**
 * A tap on a step of the permission guide; the object is the step's GuideItem.
 */
public interface PermissionGuideListener {
    void onItemClick(Object obj);
}
