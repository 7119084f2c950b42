package com.iflytek.elpmobile.smartlearning.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** Push and link messages, as the manifest's receiver gets them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ShellTestSupport {

    @After
    public void forgetTheLastPush() {
        JPushConnector.getInstance().takePushMessage();
    }

    private void broadcast(Intent intent) {
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A link forwarded by the transition page opens in the app's web page while the user is signed in. */
    @Test
    public void aLinkOpensTheWebPageWhenSignedIn() {
        PrefsStore.putBoolean("key_login_status", true);
        Intent link = new Intent("com.iflytek.elpmobile.smartlearning.open.app");
        link.putExtra("externalLink", "https://www.learning-app.example/activity/winter");
        broadcast(link);
        Intent web = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("key_url"), web.getStringExtra("key_url").startsWith("https://www.learning-app.example/activity/winter"));
    }

    /** A notification opened while signed out starts the app from its splash and keeps the message for the main screen. */
    @Test
    public void aNotificationOpenedWhileSignedOutStartsTheAppAndKeepsIt() {
        String extras = "{\"productTag\":\"rq\",\"productParams\":\"{\\\"module\\\":\\\"rq_myOrder\\\"}\"}";
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        broadcast(opened);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(extras, JPushConnector.getInstance().takePushMessage());
    }
}
