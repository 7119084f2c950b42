// Stand-in for the address cache of Tencent's HTTPDNS SDK (not served by any registry). There is no
// HTTPDNS service here, so nothing is cached; a network change has nothing to clear.
package com.tencent.msdk.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HttpDnsCache {

    /** Told of network changes, when the SDK would drop its cached addresses. */
    public static class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
