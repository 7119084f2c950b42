/*
 * Declares two network result callbacks: UpdateCallback gets a typed UpdateInfo, ResultCallback
 * gets a plain Object and also takes token events; both inherit failure reporting.
 */
package com.iflytek.elpmobile.smartlearning.network;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

/**
 * 更新回调函数
 *
 */
public interface UpdateCallbacks {
    public interface UpdateCallback extends NetworkCallbacks.FailureListener {
        public void onSuccess(UpdateInfo updateInfos);
    }


    public interface ResultCallback extends NetworkCallbacks.FailureListener, NetworkCallbacks.TokenListener {
        public void onSuccess(Object updateInfos);
    }

}
