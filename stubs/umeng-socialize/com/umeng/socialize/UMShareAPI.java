// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes. No platform's app is installed here: sharing and
// sign-in end in an error callback, as on a phone without that app. Only a test may make sign-in
// answer a platform user that signed in at the platform (setAuthorisedUser), or make a platform's
// app count as installed, so that a share there completes (setInstalledPlatform), as the
// platform's own screen would.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;
    /** The platform user that sign-in answers with (a test's own call), or none. */
    private static SHARE_MEDIA authorisedPlatform;
    private static Map<String, String> authorisedUser;
    /** The platform whose app counts as installed (a test's own call), or none. */
    private static SHARE_MEDIA installedPlatform;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests only: sign-in with the platform answers this user (uid, name, access token) from now on; a null
     *  platform takes it back (sign-in fails again). */
    public static synchronized void setAuthorisedUser(SHARE_MEDIA platform, String uid, String name) {
        authorisedPlatform = platform;
        authorisedUser = null;
        if (platform != null) {
            authorisedUser = new HashMap<>();
            authorisedUser.put("uid", uid);
            authorisedUser.put("name", name);
            authorisedUser.put("accessToken", "token-" + uid);
        }
    }

    /** For tests only: the platform's app counts as installed from now on (a share there completes); null: none. */
    public static synchronized void setInstalledPlatform(SHARE_MEDIA platform) {
        installedPlatform = platform;
    }

    /** Whether the platform's app is installed: none is, but the one a test set. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return platform != null && platform == installedPlatform;
        }
    }

    /** Sign-in with the platform and its user's profile (action 2): the platform user a test set, else an error. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = platform == authorisedPlatform && authorisedUser != null ? new HashMap<>(authorisedUser) : null;
        }
        listener.onStart(platform);
        if (user != null) {
            listener.onComplete(platform, 2, user);
        } else {
            listener.onError(platform, 2, new SocializeException("no " + platform + " client"));
        }
    }

    /** Results of the platforms' own screens; none are started here, so there is nothing to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
