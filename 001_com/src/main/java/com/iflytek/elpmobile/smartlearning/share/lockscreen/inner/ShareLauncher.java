/*
 * Starts sharing the given content in a chosen display style, with a listener for its outcome.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.content.Context;

public interface ShareLauncher {
	void launch(Context context, ShareShowType showType, ShareContent content, ShareListener listener);
}
