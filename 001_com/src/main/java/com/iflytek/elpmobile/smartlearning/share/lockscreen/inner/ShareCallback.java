/*
 * Receives a user's pick from the share grid or panel: a target type, or cancellation.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

public interface ShareCallback {
	void onShareSelected(UmengShareHelpler.ShareType media);

	void cancel();
}
