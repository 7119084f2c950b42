// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk, not served by any registry; the served
// com.tencent.mm.opensdk has other package names). No WeChat app is reachable here: nothing is sent, so a payment
// is never made (unpaid).
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 is success, -2 cancelled by the user. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
