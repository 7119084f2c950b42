// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent;

/** Push settings of a message for receivers that are offline (the older package name). */
public class TIMMessageOfflinePushSettings extends com.tencent.imsdk.TIMMessageOfflinePushSettings {
}
