// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdk;

import android.content.Context;

/** Keeps the shop login of the current user for the shop pages. */
public class YouzanSDK {

    private static YouzanToken token;

    public static void init(Context context, String clientKey, Object adapter) {
    }

    public static synchronized void sync(Context context, YouzanToken newToken) {
        token = newToken;
    }

    public static synchronized void userLogout(Context context) {
        token = null;
    }

}
