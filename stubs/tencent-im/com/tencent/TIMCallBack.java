// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent;

/** Result of an IM call (the older package name of the same callback). */
public interface TIMCallBack extends com.tencent.imsdk.TIMCallBack {
}
