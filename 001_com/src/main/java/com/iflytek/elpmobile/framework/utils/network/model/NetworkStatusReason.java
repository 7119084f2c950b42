package com.iflytek.elpmobile.framework.utils.network.model;

/**
 * 网络任务状态原因. NotChange is passed to an update that leaves the current reason as it is.
 */
public enum NetworkStatusReason {
    OK, URLError, ConnectionError, NetError, IOError, AccountException, LocalFileRangeError,
    ServerRangeError, NotChange
}
