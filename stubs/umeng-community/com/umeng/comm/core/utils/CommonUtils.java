// Stand-in for the Umeng community SDK (not served by any registry): the login check. There is no community sign-in here: the callback gets errCode 0 with the
// configured user when one is set, otherwise errCode 40000 (not signed in, reported silently by callers).
package com.umeng.comm.core.utils;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.LoginResponse;

public final class CommonUtils {

    public static final int ERR_NOT_SIGNED_IN = 40000;

    private CommonUtils() {
    }

    public static void checkLoginAndFireCallback(Context context, Listeners.SimpleFetchListener<LoginResponse> listener) {
        if (listener == null) {
            return;
        }
        CommUser user = CommConfig.getConfig().loginedUser;
        listener.onComplete(new LoginResponse(user != null ? 0 : ERR_NOT_SIGNED_IN, user));
    }
}
