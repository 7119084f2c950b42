package com.iflytek.elpmobile.framework.network;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.standInToken;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.loopj.android.http.RequestParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;
import standin.nativelibs.ShadowPackageUtils;

/** The okhttp path of the network managers: answers, and what a cancelled request tells its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class BaseNetworkManagerTest {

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
    private BaseNetworkManager manager;
    private Activity page;

    @Before
    public void setUp() {
        signedOut();
        BackendServer.ensureStarted();
        manager = ManagerRegistry.getInstance().getNetworkManager();
        page = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        TokenHelper.getInstance().setTimeoutHandler(null);
    }

    private static RequestParams updateCheck(String product) {
        RequestParams params = new RequestParams();
        if (product != null) {
            params.put("productCode", product);
        }
        params.put("versionName", "1.0");
        return params;
    }

    /** (A result reaching its listener is the update check's job: ui.update.UpdateManagerTest.) */
    @Test
    public void serverErrorsReachTheListenerWithTheirCodeAndInfo() throws Exception {
        manager.getRequest(page, ApiUrls.CHECK_UPDATE_URL, false, updateCheck(null), listener);
        waitFor("the error", () -> heard.size() == 1);
        assertEquals("10002 缺少参数: productCode", heard.get(0));
    }

    /** (The stand-in holds its answer to these requests until they are cancelled: a cancel can't come too late.) */
    @Test
    public void cancelledRequestsReportWhy() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        BackendServer.route("/held/checkUpdate", request -> {
            try {
                cancelled.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        String held = ApiUrls.CHECK_UPDATE_URL.replaceFirst("^(https?://[^/]+).*", "$1") + "/held/checkUpdate";
        manager.getRequest(page, held, false, updateCheck("STUDENT01"), listener);
        manager.cancelByTag(String.valueOf(page.hashCode()), CancelReason.CANCEL_REASON_TIMEOUT);
        waitFor("the timeout", () -> heard.size() == 1);
        assertEquals("10001 " + NetworkErrorMessages.getMessage(10001), heard.get(0));

        manager.getRequest(page, held, false, updateCheck("STUDENT01"), listener);
        manager.cancelByContext(page, CancelReason.CANCEL_REASON_USER);
        waitFor("the user's cancel", () -> heard.size() == 2);
        cancelled.countDown();
        assertEquals("10000 " + NetworkErrorMessages.getMessage(10000), heard.get(1));
    }

    /** The log service refuses a stale token: the request goes again with each refreshed one, at most twice. */
    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestResentAtMostTwice() throws Exception {
        final String[] next = {standInToken()};
        final int[] refreshes = {0};
        TokenHelper.getInstance().setTimeoutHandler(l -> {
            refreshes[0]++;
            l.onTokenAccess(true, next[0]);
        });
        manager.postRequest(page, ApiUrls.LOG_BATCH_CREATE_URL, batch(), listener);
        waitFor("the answer", () -> heard.size() == 1);
        assertEquals("ok {\"count\":1}", heard.get(0));
        assertEquals(1, refreshes[0]);

        next[0] = "still-stale";
        refreshes[0] = 0;
        manager.postRequest(page, ApiUrls.LOG_BATCH_CREATE_URL, batch(), listener);
        waitFor("the failure", () -> heard.size() == 2);
        assertEquals(3, refreshes[0]);
        assertEquals("3001 " + NetworkErrorMessages.getMessage(-1000), heard.get(1));
    }

    private static RequestParams batch() {
        RequestParams params = new RequestParams("token", "stale-token");
        params.put("data", "{\"logs\":[{\"module\":\"LOGIN\",\"opCode\":\"1001\"}]}");
        return params;
    }

    /** (Held as in cancelledRequestsReportWhy: on a connection kept open by an earlier test the answer could be read
     *  before the cancel, which then has nothing to cancel.) */
    @Test
    public void cancelAllIsSilent() throws Exception {
        CountDownLatch cancelled = new CountDownLatch(1);
        BackendServer.route("/held/updateCheck", request -> {
            try {
                cancelled.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return null;
        });
        String held = ApiUrls.CHECK_UPDATE_URL.replaceFirst("^(https?://[^/]+).*", "$1") + "/held/updateCheck";
        manager.getRequest(page, held, false, updateCheck("STUDENT01"), listener);
        manager.cancelAll(CancelReason.CANCEL_REASON_USER);
        cancelled.countDown(); // an answer to a request still going would come now
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(heard.toString(), heard.isEmpty());
    }
}
