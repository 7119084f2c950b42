// Stand-in for the Tencent iLive SDK (not served by any registry): a plain replacement; no live
// service is reached.
package com.tencent.ilivesdk.core;

public class ILiveLog {
}
