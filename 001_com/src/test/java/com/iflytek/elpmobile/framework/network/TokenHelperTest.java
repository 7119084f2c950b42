package com.iflytek.elpmobile.framework.network;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.elpmobile.framework.core.AppInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Which answers the token helper takes over (expired token, session clock) and what it tells the request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TokenHelperTest {

    private final List<String> access = new ArrayList<>();
    private final NetworkCallbacks.TokenListener request = (succeed, token) -> access.add(succeed + " " + token);

    @Before
    public void setUp() {
        signedOut();
    }

    @After
    public void tearDown() {
        TokenHelper.getInstance().setTimeoutHandler(null);
        AppInfo.APP_TIME_D_VALUE = 0;
    }

    @Test
    public void expiredTokenGoesToTheRefresherAndOtherCodesPassThrough() throws Exception {
        final List<NetworkCallbacks.TokenListener> refreshing = new ArrayList<>();
        TokenHelper.getInstance().setTimeoutHandler(refreshing::add);

        assertFalse(TokenHelper.getInstance().checkResponse(3001, request, new JSONObject()));
        assertEquals(1, refreshing.size());
        // Outside the pocket app, 3002 and 3003 are ordinary errors.
        assertTrue(TokenHelper.getInstance().checkResponse(3002, request, new JSONObject()));
        assertTrue(TokenHelper.getInstance().checkResponse(0, request, new JSONObject()));
        assertEquals(1, refreshing.size());
        assertTrue(access.isEmpty());
    }

    @Test
    public void sessionTimeoutResyncsTheClockToTheServerTime() throws Exception {
        long serverTime = System.currentTimeMillis() - 5 * 60 * 1000;
        JSONObject answer = new JSONObject("{\"errorCode\":9801,\"result\":[{\"systime\":\"" + serverTime + "\"}]}");

        assertFalse(TokenHelper.getInstance().checkResponse(9801, request, answer));

        long offset = AppInfo.APP_TIME_D_VALUE;
        assertTrue("offset " + offset, offset >= 5 * 60 * 1000 && offset < 5 * 60 * 1000 + 5000);
        assertEquals(1, access.size());
        assertTrue(access.get(0).startsWith("true "));
        // The corrected clock is what requests sign with.
        assertTrue(Math.abs(AppInfo.getCurrTime() - serverTime) < 5000);
    }

    @Test
    public void sessionTimeoutWithAnObjectResultFails() throws Exception {
        assertFalse(TokenHelper.getInstance().checkResponse(9801, request, new JSONObject("{\"errorCode\":9801,\"result\":{}}")));
        assertEquals(1, access.size());
        assertTrue(access.get(0).startsWith("false "));
    }

    @Test
    public void sessionTimeoutWithoutResultFails() throws Exception {
        assertFalse(TokenHelper.getInstance().checkResponse(9801, request, new JSONObject("{\"errorCode\":9801}")));
        assertTrue(access.get(0).startsWith("false "));
    }
}
