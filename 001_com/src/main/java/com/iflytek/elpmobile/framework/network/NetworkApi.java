package com.iflytek.elpmobile.framework.network;

/**
 * 请求回调的另一个入口：成员类型（RequestCallback、RequestCallback2、TokenCallback 等）即
 * {@link NetworkCallbacks} 中的同名回调。
 */
public interface NetworkApi extends NetworkCallbacks {

    /** Declared here too, so it can be imported under this name. */
    interface RequestCallback2 extends NetworkCallbacks.RequestCallback2 {
    }
}
