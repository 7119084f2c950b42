/*
 * One share target entry: its target type, icon resource id and display name.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

 class ShareInfo {
	public UmengShareHelpler.ShareType media;

	public int inticon;

	public String name;
}
