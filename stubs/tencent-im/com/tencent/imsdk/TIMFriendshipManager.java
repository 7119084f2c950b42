// Stand-in for the Tencent instant messaging SDK (not served by any registry): a plain replacement;
// it connects to no messaging service, so logins and sends report that IM is not available.
package com.tencent.imsdk;

import java.util.HashMap;

/** Profile of the logged-in IM user; without IM nothing can be changed. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1, "IM is not available");
        }
    }
}
