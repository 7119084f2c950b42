/*
 * UMENG is the only value, and ShareConfig selects it.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

/**
 * 使用的分享SDK
 */
public enum ShareSDKPackage {
	UMENG
}
