/*
 * Marks which system setting a guide step sends the user to.
 */
package com.iflytek.elpmobile.study.locker.permissionguide.data;

public enum GuideItemHandleType
{

    CLOSE_SYS_LOCKER,

    FLOATING_WINDOW,

    SELF_BOOT,

    SELF_ROOT_FOR_FLYME
}
