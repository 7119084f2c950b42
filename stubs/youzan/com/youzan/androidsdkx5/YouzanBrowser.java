// Stand-in for the Youzan shop SDK (not served by any registry): a plain stand-in with the calls
// this app makes. The shop pages are plain web pages here; no payment can be made through it.
package com.youzan.androidsdkx5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;

import java.util.ArrayList;
import java.util.List;

/** The web view that shows shop pages, with the shop's page events. */
public class YouzanBrowser extends WebView {

    private final List<AbsAuthEvent> authEvents = new ArrayList<AbsAuthEvent>();
    private final List<AbsShareEvent> shareEvents = new ArrayList<AbsShareEvent>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void subscribe(AbsAuthEvent event) {
        authEvents.add(event);
    }

    public void subscribe(AbsShareEvent event) {
        shareEvents.add(event);
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }
}
