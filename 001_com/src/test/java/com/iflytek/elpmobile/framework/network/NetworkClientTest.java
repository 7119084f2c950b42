package com.iflytek.elpmobile.framework.network;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.nativelibs.ShadowPackageUtils;

/** Which requests of the loopj client carry the signed-in user's token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class NetworkClientTest {

    @Before
    public void setUp() throws Exception {
        signedOut();
        UserManager.getInstance().parseUserInfo("{\"role\":\"student\",\"id\":\"s1\",\"token\":\"tok-s1\"}");
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearAllUserInfo();
    }

    @Test
    public void theUsersTokenIsAddedOnlyWhereItBelongs() {
        RequestParams params = new RequestParams("subject", "math");
        assertSame(params, NetworkClient.getInstance().attachToken(params, ApiUrls.CHECK_UPDATE_URL));
        assertTrue(params.toString(), params.toString().contains("token=tok-s1"));

        RequestParams own = new RequestParams("token", "other");
        NetworkClient.getInstance().attachToken(own, ApiUrls.CHECK_UPDATE_URL);
        assertFalse(own.toString(), own.toString().contains("tok-s1"));

        String created = NetworkClient.getInstance().attachToken(null, ApiUrls.CHECK_UPDATE_URL).toString();
        assertTrue(created, created.contains("token=tok-s1"));

        // None for urls that name a token themselves (OSS), none for tourists.
        RequestParams oss = new RequestParams("appId", "zx_app");
        NetworkClient.getInstance().attachToken(oss, ApiUrls.OSS_TOKEN_URL);
        assertFalse(oss.has("token"));
        UserManager.getInstance().setTouristRoleType();
        RequestParams tourist = new RequestParams("subject", "math");
        NetworkClient.getInstance().attachToken(tourist, ApiUrls.CHECK_UPDATE_URL);
        assertFalse(tourist.has("token"));
    }
}
