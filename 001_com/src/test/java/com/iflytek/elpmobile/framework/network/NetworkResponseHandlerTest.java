package com.iflytek.elpmobile.framework.network;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.standInToken;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.app.zxcorelib.network.RequestType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.nativelibs.ShadowPackageUtils;

/** How the loopj path reads the server's envelope, and how it re-sends a request after a token refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class NetworkResponseHandlerTest {

    private final List<String> heard = new ArrayList<>();
    private final NetworkCallbacks.SuccessListener<Object> listener = new NetworkCallbacks.SuccessListener<Object>() {
        @Override
        public void onSuccess(Object result) {
            heard.add("ok " + result);
        }

        @Override
        public void onFailed(int errorCode, String errorInfo) {
            heard.add(errorCode + " " + errorInfo);
        }
    };
    private Application app;

    @Before
    public void setUp() {
        app = signedOut();
    }

    @After
    public void tearDown() {
        TokenHelper.getInstance().setTimeoutHandler(null);
    }

    private NetworkResponseHandler handler(String url, RequestParams params) {
        return (NetworkResponseHandler) NetworkClient.getInstance()
                .createResponseHandler(RequestType.post, app, true, url, params, listener);
    }

    private void answer(NetworkResponseHandler handler, String body) {
        handler.a(200, null, body == null ? null : body.getBytes());
    }

    @Test
    public void successGivesTheResultTextAndErrorsTheirInfo() {
        NetworkResponseHandler handler = handler("https://x.example/a", new RequestParams());
        answer(handler, "{\"errorCode\":0,\"result\":{\"a\":1}}");
        answer(handler, "{\"errorCode\":0}");
        answer(handler, "{\"errorCode\":1002,\"errorInfo\":\"密码错误\",\"result\":null}");
        assertEquals("ok {\"a\":1}", heard.get(0));
        assertEquals("ok null", heard.get(1));
        assertEquals("1002 密码错误", heard.get(2));
    }

    @Test
    public void unreadableAnswersAreUnknownErrors() {
        NetworkResponseHandler handler = handler("https://x.example/a", new RequestParams());
        answer(handler, "{\"result\":\"no code\"}");
        answer(handler, "<html>busy</html>");
        answer(handler, null);
        String unknown = NetworkErrorMessages.CODE_UNKNOWN + " " + NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_UNKNOWN);
        assertEquals(3, heard.size());
        for (String h : heard) {
            assertEquals(unknown, h);
        }
    }

    @Test
    public void timeoutsAre408AndEmptyBodiesGetTheNetworkErrorText() {
        NetworkResponseHandler handler = handler("https://x.example/a", new RequestParams());
        handler.a(0, null, null, new SocketTimeoutException());
        handler.a(502, null, "bad gateway".getBytes(), new IOException());
        assertEquals("408 网络错误，请稍后再试。", heard.get(0));
        assertEquals("502 bad gateway", heard.get(1));
    }

    @Test
    public void expiredTokenWithoutRefresherFails() {
        answer(handler("https://x.example/a", new RequestParams()), "{\"errorCode\":3001,\"errorInfo\":\"expired\"}");
        assertEquals("3001 Token已经过期，请重新登录", heard.get(0));
    }

    /** The log service refuses the stale token; the refreshed one replaces it in the re-sent request. */
    @Test
    public void refreshedTokenReplacesTheOldOneInTheResentRequest() throws Exception {
        BackendServer.ensureStarted();
        final String fresh = standInToken();
        TokenHelper.getInstance().setTimeoutHandler(l -> l.onTokenAccess(true, fresh));
        RequestParams params = batch("stale-token");
        NetworkResponseHandler handler = handler(ApiUrls.LOG_BATCH_CREATE_URL, params);

        NetworkClient.getInstance().postRequest(app, ApiUrls.LOG_BATCH_CREATE_URL, params, handler);
        waitFor("the answer", () -> !heard.isEmpty());

        assertEquals(1, heard.size());
        assertEquals(1, new JSONObject(heard.get(0).substring(3)).getInt("count"));
    }

    /** A refresher that keeps handing out a token the server refuses: three re-sends, then a failure. */
    @Test
    public void tokenRefreshesStopAfterThreeResends() throws Exception {
        BackendServer.ensureStarted();
        final int[] refreshes = {0};
        RequestParams params = batch("stale-token");
        NetworkResponseHandler handler = handler(ApiUrls.LOG_BATCH_CREATE_URL, params);
        TokenHelper.getInstance().setTimeoutHandler(l -> {
            // this request's (a program started by an earlier test may still be uploading its own refused logs)
            refreshes[0] += l == handler ? 1 : 0;
            l.onTokenAccess(true, "still-stale");
        });

        NetworkClient.getInstance().postRequest(app, ApiUrls.LOG_BATCH_CREATE_URL, params, handler);
        waitFor("the failure", () -> !heard.isEmpty());

        assertEquals(4, refreshes[0]);
        assertEquals("3001 " + NetworkErrorMessages.getMessage(NetworkErrorMessages.CODE_NETWORK_ERROR_1000), heard.get(0));
    }

    private static RequestParams batch(String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("data", "{\"logs\":[{\"module\":\"LOGIN\",\"opCode\":\"1001\"}]}");
        return params;
    }
}
