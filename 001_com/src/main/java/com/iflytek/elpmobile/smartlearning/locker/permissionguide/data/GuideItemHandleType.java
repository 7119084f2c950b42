/*
 * Four plain constants naming kinds of guide item handling; they carry no data or behavior of
 * their own.
 */
package com.iflytek.elpmobile.smartlearning.locker.permissionguide.data;

public enum GuideItemHandleType {
    CLOSE_SYS_LOCKER,
    FLOATING_WINDOW,
    SELF_BOOT,
    SELF_ROOT_FOR_FLYME
}
