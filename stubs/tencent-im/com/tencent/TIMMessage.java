// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent;

/** A message: its elements and push settings (the older package name of the same message). */
public class TIMMessage extends com.tencent.imsdk.TIMMessage {
}
