// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes. No platform is reachable here: sharing and
// sign-in always end in an error callback.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/** Keeps the app keys the app registers for each platform. */
public class PlatformConfig {

    private static final Map<String, String[]> WEIXIN_KEYS = new HashMap<String, String[]>();

    public static void setWeixin(String appId, String appSecret) {
        WEIXIN_KEYS.put(appId, new String[]{appId, appSecret});
    }
}
