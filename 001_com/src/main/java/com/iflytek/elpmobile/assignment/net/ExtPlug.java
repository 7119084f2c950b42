/*
 * Declares a failure listener that can also receive an UpdateInfo through onUpdate.
 */
package com.iflytek.elpmobile.assignment.net;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.update.UpdateInfo;

/**
 * 带更新信息回调的失败监听
 *
 */
public interface ExtPlug extends NetworkCallbacks.FailureListener {
    void onUpdate(UpdateInfo info);
}
