package com.iflytek.elpmobile.framework.apigateway;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.nativelibs.ShadowPackageUtils;

/** A gateway service's call whose token has expired: the token is refreshed and the call goes out again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class ApiCallbackHandlerTest {

    private final List<String> heard = new ArrayList<>();
    private HttpServer server;

    @After
    public void tearDown() {
        TokenHelper.getInstance().setTimeoutHandler(null);
        server.stop(0);
    }

    @Test
    public void aRefreshedTokenSendsTheCallAgain() throws Exception {
        signedOut();
        // The gateway refuses a call without a token (3001) and answers one that carries the fresh token.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/notes", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = (query != null && query.contains("token=fresh")
                    ? "{\"errorCode\":0,\"result\":\"my notes\"}" : "{\"errorCode\":3001}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        TokenHelper.getInstance().setTimeoutHandler(l -> l.onTokenAccess(true, "fresh"));
        BaseApiService service = new BaseApiService() {
            @Override
            protected void initConfiguration() {
                configuration = new ApiConfiguration.Builder().setHost("127.0.0.1").setHttpPort(server.getAddress().getPort())
                        .setAppId("app").setAppSecret("secret").setStage("RELEASE").build();
            }

            @Override
            public byte getManagerType() {
                return 0;
            }
        };

        service.execute(new ApiRequest("HTTP", ApiRequest.Method.GET, "/notes", "group", 0),
                new NetworkCallbacks.SuccessListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        heard.add("ok " + result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        heard.add(errorCode + " " + errorInfo);
                    }
                }, "notes");
        waitFor("the answer", () -> !heard.isEmpty());

        assertEquals("[ok my notes]", heard.toString());
    }
}
