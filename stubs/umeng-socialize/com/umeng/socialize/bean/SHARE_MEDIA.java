// Stand-in for the Umeng social SDK (sharing and third-party sign-in; not served by any registry):
// a plain stand-in with the calls this app makes. No platform is reachable here: sharing and
// sign-in always end in an error callback.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, SINA, SMS
}
