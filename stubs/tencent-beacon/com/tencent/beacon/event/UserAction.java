// Stand-in for the Tencent Beacon analytics SDK (not served by any registry): a plain stand-in;
// it keeps the app key and reports nothing.
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {

    private static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void initUserAction(Context context) {
    }
}
