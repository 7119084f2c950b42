/*
 * Share targets named in ShareListener results.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

public enum ShareMedia {
	SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SHIT,COPY,SMS
}
