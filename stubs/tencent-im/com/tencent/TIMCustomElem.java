// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent;

/** Custom data element of a message (the older package name of the same element). */
public class TIMCustomElem extends com.tencent.imsdk.TIMCustomElem {
}
