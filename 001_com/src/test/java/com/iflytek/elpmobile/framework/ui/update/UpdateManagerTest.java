package com.iflytek.elpmobile.framework.ui.update;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.nativelibs.ShadowPackageUtils;

/** The update check asks the server with the app's version and tells the caller what it found. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class UpdateManagerTest {

    private final List<String> heard = new ArrayList<>();
    private final UpdateCallback callback = new UpdateCallback() {
        @Override
        public void onAlreadyNew() {
            heard.add("up to date");
        }

        @Override
        public void onHasNew(UpdateInfo info) {
            heard.add("new " + info.getAppVersion() + " type " + info.getUpdateType() + " " + info.getUpdateMsg()
                    + " " + info.getAppUrl());
        }

        @Override
        public void onPostChoiced(boolean forcedUpgrade) {
            heard.add("download");
        }

        @Override
        public void onIgnoreChoiced() {
            heard.add("ignore");
        }

        @Override
        public void onCancelChoiced() {
            heard.add("cancel");
        }

        @Override
        public void onFailed(String failed) {
            heard.add("failed " + failed);
        }
    };
    private Application app;
    private String versionName;

    @Before
    public void setUp() {
        app = signedOut();
        BackendServer.ensureStarted();
        versionName = AppInfo.APP_VERSION_NAME;
        PrefsStore.remove(PrefsStore.IGNORED_APP_VERSION_CODE_KEY);
    }

    @After
    public void tearDown() {
        AppInfo.APP_VERSION_NAME = versionName;
    }

    private void check(String version, boolean autoCheck, int answers) throws Exception {
        AppInfo.APP_VERSION_NAME = version;
        new UpdateManager(app, autoCheck, callback, true).checkUpdate();
        waitFor("the answer", () -> heard.size() >= answers);
    }

    @Test
    public void anOlderVersionHearsOfTheNewOneAndAManualCheckAsksNothing() throws Exception {
        check("9.1.5", false, 2);
        assertEquals("new 9.2.0 type 0 新版本<br/>修复了已知问题 http://www.learnhub.example/zxbdownload/app/STUDENT01-9.2.0.apk",
                heard.get(0));
        assertEquals("cancel", heard.get(1));
    }

    @Test
    public void theNewestVersionIsUpToDate() throws Exception {
        check("9.2.0", false, 1);
        assertEquals("up to date", heard.get(0));
    }

    @Test
    public void anIgnoredVersionIsNotPromptedAgainWhenSkippingIsOn() throws Exception {
        PrefsStore.putString(PrefsStore.IGNORED_APP_VERSION_CODE_KEY, "9.2.0");
        check("9.1.5", true, 2);
        assertEquals("cancel", heard.get(1));
    }
}
