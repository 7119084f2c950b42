/*
 * Display styles that a ShareLauncher is asked to use.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

public enum ShareShowType {
	SIMPLE, COMPLEX, WITHOUT_SHIT
}
