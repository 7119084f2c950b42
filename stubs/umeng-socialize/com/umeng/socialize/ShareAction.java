// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes. A share goes to the platform's app: with none
// installed (UMShareAPI.isInstall) it ends in the error callback, as on a phone without that app.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Hands the share to the platform's app: the listener hears the result, or the error of an app not installed. */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            if (UMShareAPI.get(activity).isInstall(activity, platform)) {
                listener.onResult(platform);
            } else {
                listener.onError(platform, new SocializeException("没有安装应用"));
            }
        }
    }
}
