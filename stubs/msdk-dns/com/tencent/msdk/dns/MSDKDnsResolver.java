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
}
