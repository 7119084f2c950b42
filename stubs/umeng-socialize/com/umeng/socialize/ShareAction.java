// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes. No platform is reachable here: sharing and
// sign-in always end in an error callback.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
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

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** No platform can be reached: the listener is told that sharing failed. */
    public void share() {
        if (listener != null) {
            listener.onStart(platform);
            listener.onError(platform, new SocializeException("sharing is not available"));
        }
    }
}
