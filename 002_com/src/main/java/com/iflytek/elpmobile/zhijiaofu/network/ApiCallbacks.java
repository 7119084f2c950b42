/*
 * Declares DataCallback, a callback that also takes failure and token events and receives response
 * data through onData.
 */
package com.iflytek.elpmobile.zhijiaofu.network;

import com.iflytek.elpmobile.framework.network.ResponseCallbacks;

public interface ApiCallbacks {
    interface DataCallback extends ResponseCallbacks.FailureCallback, ResponseCallbacks.TokenCallback {
        void onData(Object obj);
    }
}
