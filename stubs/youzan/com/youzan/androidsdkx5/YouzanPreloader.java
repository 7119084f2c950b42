// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdkx5;

import android.content.Context;

/** Would fetch a shop page ahead of time; pages are loaded when shown instead. */
public class YouzanPreloader {

    public static void preloadHtml(Context context, String url) {
    }
}
