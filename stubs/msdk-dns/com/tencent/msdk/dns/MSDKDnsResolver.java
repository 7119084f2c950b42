// Stand-in for Tencent's HTTPDNS SDK (MSDKDnsResolver, not served by any registry). There is no HTTPDNS service
// here: getAddrByName answers null, which the app's resolver treats as "use the system DNS".
package com.tencent.msdk.dns;

public class MSDKDnsResolver {

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    public String getAddrByName(String host) {
        return null;
    }

    /** Set up with the app's keys; there is no service to connect to, so nothing is kept. */
    public void init(android.content.Context context, String appKey, String dnsId, String dnsKey, boolean debug,
                     int timeoutMillis) {
    }

    /** The user id the lookups are reported under; not used without a service. */
    public void WGSetDnsOpenId(String openId) {
    }
}
