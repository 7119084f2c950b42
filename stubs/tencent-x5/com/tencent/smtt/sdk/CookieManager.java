// Stand-in for the Tencent X5 (TBS) web SDK (served by no registry): hands on to android.webkit where it can;
// the cookie store, the system one.
package com.tencent.smtt.sdk;

public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void setAcceptCookie(boolean accept) {
        system().setAcceptCookie(accept);
    }

    public void setCookie(String url, String value) {
        system().setCookie(url, value);
    }

    public String getCookie(String url) {
        return system().getCookie(url);
    }

    public void flush() {
        system().flush();
    }
}
