// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent;

import com.tencent.ticsdk.core.TICManager;

/** The IM connection; it never connects, so no status event is raised. */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TICManager.TICIMStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void setUserStatusListener(TICManager.TICIMStatusListener listener) {
        this.userStatusListener = listener;
    }
}
