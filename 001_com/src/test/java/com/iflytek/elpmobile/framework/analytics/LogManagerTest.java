package com.iflytek.elpmobile.framework.analytics;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.TokenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;
import standin.nativelibs.ShadowPackageUtils;

/**
 * User actions wait in the action-log table and go to the log service in batches; a row leaves the table only
 * once the service has taken its batch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class LogManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = signedOut();
        BackendServer.ensureStarted();
        LogDatabase.getInstance().clearLogs();
        // a batch that an earlier test of this sandbox sent may still count as in flight (its answer went with it)
        Field helper = LogInfoClient.class.getDeclaredField("mAutoSendHelper");
        helper.setAccessible(true);
        Field uploading = LogManager.class.getDeclaredField("uploading");
        uploading.setAccessible(true);
        uploading.set(helper.get(LogInfoClient.getInstance()), false);
    }

    @After
    public void tearDown() {
        TokenHelper.getInstance().setTimeoutHandler(null);
        UserManager.getInstance().clearAllUserInfo();
    }

    private static void report(String opCode) {
        Map<String, String> infos = new HashMap<>();
        infos.put("subject", "math");
        LogInfoClient.getInstance().report("HOMEWORK", opCode, infos);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void actionsGoUpOnceTheBatchIsFull() throws Exception {
        LogInfoClient.getInstance().init(app, 3);

        report("2001");
        report("2002");
        waitFor("two stored actions", () -> LogDatabase.getInstance().countLogs() == 2);
        settle();
        assertEquals(2, LogDatabase.getInstance().countLogs());

        report("2003");
        waitFor("the batch to be taken", () -> LogDatabase.getInstance().countLogs() == 0);
    }

    /** Signing in logs two actions (one sent at once, one filling the batch); refused, both wait for the next batch. */
    @Test
    public void refusedActionsStayForTheNextBatch() throws Exception {
        LogInfoClient.getInstance().init(app, 2);
        final int[] refused = {0};
        TokenHelper.getInstance().setTimeoutHandler(l -> {
            refused[0]++;
            l.onTokenAccess(false, null);
        });
        UserManager.getInstance().parseUserInfo("{\"role\":\"student\",\"id\":\"s1\",\"token\":\"expired\"}");
        waitFor("the refusals", () -> refused[0] == 2);
        settle();
        assertEquals(2, LogDatabase.getInstance().countLogs());

        UserManager.getInstance().clearAllUserInfo();
        report("2003");
        waitFor("all three to be taken", () -> LogDatabase.getInstance().countLogs() == 0);
    }

    @Test
    public void exitSendsWhatIsPendingBelowTheBatchSize() throws Exception {
        LogInfoClient.getInstance().init(app, 5);

        report("1001");
        waitFor("the stored action", () -> LogDatabase.getInstance().countLogs() == 1);
        settle();
        assertEquals(1, LogDatabase.getInstance().countLogs());

        LogInfoClient.getInstance().exit();
        waitFor("the batch to be taken", () -> LogDatabase.getInstance().countLogs() == 0);
    }
}
