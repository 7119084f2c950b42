package com.iflytek.elpmobile.framework.network.request;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static org.junit.Assert.assertEquals;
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

import java.util.Set;

import okhttp3.Request;
import okio.Buffer;

import standin.nativelibs.ShadowPackageUtils;

/** How the okhttp path builds its requests: query strings, form bodies, the user's token and the cancel tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class RequestFactoryTest {

    @Before
    public void setUp() throws Exception {
        signedOut();
        UserManager.getInstance().parseUserInfo("{\"role\":\"student\",\"id\":\"s1\",\"token\":\"tok-s1\"}");
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUserInfo();
    }

    @Test
    public void getAppendsParamsAndTokenToTheQuery() {
        Request plain = RequestFactory.buildGetRequest("https://a.example/b", new RequestParams("k", "v"), true, "page");
        assertEquals("/b", plain.url().encodedPath());
        assertEquals("v", plain.url().queryParameter("k"));
        assertEquals("tok-s1", plain.url().queryParameter("token"));

        Request withQuery = RequestFactory.buildGetRequest("https://a.example/b?x=1", new RequestParams("k", "v"), false, null);
        assertEquals("https://a.example/b?x=1&k=v", withQuery.url().toString());

        assertTrue(((Set<?>) plain.tag()).contains("page"));
        assertTrue(((Set<?>) withQuery.tag()).isEmpty());
    }

    @Test
    public void postSendsAFormWithTheTokenUnlessTheUrlNamesOne() throws Exception {
        Request post = RequestFactory.buildPostRequest("https://a.example/save", new RequestParams("answer", "B"), true, null);
        assertEquals("POST", post.method());
        Buffer body = new Buffer();
        post.body().writeTo(body);
        String form = body.readUtf8();
        assertTrue(form, form.contains("answer=B") && form.contains("token=tok-s1"));
        assertTrue(String.valueOf(post.body().contentType()).startsWith("application/x-www-form-urlencoded"));

        RequestParams oss = RequestFactory.addToken(new RequestParams(), "https://a.example/app/oss/token", true);
        assertEquals("", oss.toString());
        RequestParams own = RequestFactory.addToken(new RequestParams("token", "mine"), "https://a.example/b", true);
        assertEquals("token=mine", own.toString());
    }
}
