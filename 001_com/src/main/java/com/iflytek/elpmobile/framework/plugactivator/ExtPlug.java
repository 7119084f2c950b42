/*
 * Plug whose start call also receives the extras string passed to dispatchProduct.
 */
package com.iflytek.elpmobile.framework.plugactivator;

import android.content.Context;

public interface ExtPlug extends Plug {

	void startWithExtras(Context context, String code, String param, String extras);
}
