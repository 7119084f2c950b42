// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (libammsdk, not served by any registry; the served
// com.tencent.mm.opensdk has other package names). No WeChat app is reachable here: nothing is sent, so a payment
// is never made (unpaid).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** A payment request (type 5). */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return 5;
    }
}
