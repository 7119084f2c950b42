// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdkx5;

/** Tells the SDK to show shop pages in the X5 web view. */
public class YouZanSDKX5Adapter {
}
