// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk, not served by any registry; the served
// com.tencent.mm.opensdk has other package names). No WeChat app is reachable here: nothing is sent, so a payment
// is never made (unpaid).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
