package com.iflytek.elpmobile.framework.download.services;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.backend.BackendServer;

/** The framework's downloads (papers, videos, handouts): the manager asks the download service, which reports back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {

    private static final String BOOK = "https://ssl.service.example/zjf/book/file?bookId=b1001";
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url) {
            heard.add("start");
        }

        @Override
        public void onDownloadProcess(String url, int progress) {
        }

        @Override
        public void onDownloadFinish(String url) {
            heard.add("finish");
        }

        @Override
        public void onDownloadError(String url, int errorCode) {
            heard.add("error " + errorCode);
        }
    };
    private Application app;
    private File folder;
    private ServiceController<DownloadService> service;
    private int startId;

    @Before
    public void setUp() throws Exception {
        app = signedOut();
        BackendServer.ensureStarted();
        // A fresh process: the manager is created again for this application.
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        folder = new File(app.getExternalCacheDir(), "books");
        // The download service binds the notification service as the system would connect it.
        NotificationService notifications = Robolectric.buildService(NotificationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                notifications.onBind(new Intent()));
    }

    /** What the system does with the started service intent: the service is created and handed the command. */
    private void runService() {
        Intent started = shadowOf(app).getNextStartedService();
        // (The service's own bind of the notification service is recorded among them too.)
        while (!"com.iflytek.elpmobile.framework.download.services.download_service".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class, started).create();
        }
        service.withIntent(started).startCommand(0, ++startId);
    }

    @Test
    public void aFileIsDownloadedThroughTheServiceIntoItsFolder() throws Exception {
        DownloadManager.getInstance(app).download(BOOK, folder.getPath(), "reader.pdf", false, listener);
        runService();
        waitFor("the download", () -> heard.contains("finish"));

        assertEquals("start", heard.get(0));
        assertEquals(new File(System.getProperty("backend.data"), "companion/files/english-reader.pdf").length(),
                new File(folder, "reader.pdf").length());
    }

    /** Nothing starts without a file name, a mounted card or free space; each case has its own code. */
    @Test
    public void downloadsThatCannotStartAreRefusedWithTheirCode() throws Exception {
        DownloadManager.getInstance(app).download(BOOK, folder.getPath(), "", false, listener);
        assertEquals("error 3001", heard.get(0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DownloadManager.getInstance(app).download(BOOK, folder.getPath(), "reader.pdf", false, listener);
        runService();
        waitFor("the refusal", () -> heard.size() >= 2);
        assertEquals("error 2001", heard.get(1));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 10, 10);
        DownloadManager.getInstance(app).download(BOOK, folder.getPath(), "reader.pdf", false, listener);
        runService();
        waitFor("the refusal", () -> heard.size() >= 3);
        assertEquals(heard.toString(), "error 2003", heard.get(2));
        assertTrue(!new File(folder, "reader.pdf").exists());
    }
}
