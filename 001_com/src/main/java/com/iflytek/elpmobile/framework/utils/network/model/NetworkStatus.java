package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * 网络任务状态. NotChange is passed to an update that leaves the current status as it is.
 */
public enum NetworkStatus {
    Create, Init, Process, Success, Fail, Cancel, NotChange
}
