/*
 * Notified when a share starts, and when it succeeds, fails or is cancelled on a target.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

public interface ShareListener {
	void onShareStart();
	void onShareSuccess(ShareMedia media);
	void onShareFailure(ShareMedia media);
	void onShareCancel(ShareMedia media);
}
