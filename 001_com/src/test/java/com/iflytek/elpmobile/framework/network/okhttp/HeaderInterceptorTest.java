package com.iflytek.elpmobile.framework.network.okhttp;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.elpmobile.framework.core.AppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import standin.nativelibs.ShadowPackageUtils;

/** Every okhttp request is signed with a fresh guid and a timestamp on the server's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class HeaderInterceptorTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private final List<Request> sent = new ArrayList<>();

    @After
    public void tearDown() {
        AppInfo.APP_TIME_D_VALUE = 0;
    }

    /** The request as it would leave (the interceptor, then a stop that answers instead of the network). */
    private Request send() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create(null, "{}")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("https://api.example/a").build()).execute().close();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void theTimestampFollowsTheServerClockAndEachRequestHasItsOwnGuid() throws Exception {
        signedOut();
        // The device clock runs an hour ahead of the server's (as the 9801 answer set it).
        AppInfo.APP_TIME_D_VALUE = HOUR;
        Request first = send();
        long stamp = Long.parseLong(first.header("authtimestamp"));
        assertTrue("stamp " + stamp, Math.abs(System.currentTimeMillis() - HOUR - stamp) < 5000);

        AppInfo.APP_TIME_D_VALUE = 0;
        Request second = send();
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(second.header("authtimestamp"))) < 5000);
        assertNotEquals(first.header("authguid"), second.header("authguid"));
        assertTrue(second.header("resolution"), second.header("resolution").matches("\\d+\\*\\d+"));
    }
}
