// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk, not served by any registry; the served
// com.tencent.mm.opensdk has other package names). No WeChat app is reachable here: nothing is sent, so a payment
// is never made (unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    /** The API level of the installed WeChat app; 0 when none is installed. */
    int getWXAppSupportAPI();

    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
