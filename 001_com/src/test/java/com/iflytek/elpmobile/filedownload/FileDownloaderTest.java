package com.iflytek.elpmobile.filedownload;

import static com.iflytek.elpmobile.framework.FrameworkTestSupport.signedOut;
import static com.iflytek.elpmobile.framework.FrameworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.state.StateListener;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.nativelibs.ShadowPackageUtils;

/** Downloading a file the way the paper pages do: one record per entity and user, the file in its folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public class FileDownloaderTest {

    /** An entity as the paper pages hand them over (id, url, file name). */
    public static class Book {
        public String id;
        public String url;
        public String name;

        public Book() {
        }

        Book(String id, String url, String name) {
            this.id = id;
            this.url = url;
            this.name = name;
        }
    }

    private static final String FILES = "https://ssl.service.example/zjf/";
    private final List<String> heard = new ArrayList<>();
    private final StateListener listener = new StateListener() {
        @Override
        public void onStart() {
            heard.add("start");
        }

        @Override
        public void onProgress(int code) {
            heard.add("progress " + code);
        }

        @Override
        public void onFailure(String text) {
            heard.add("failure " + text);
        }

        @Override
        public void onFinish() {
            heard.add("finish");
        }
    };
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = signedOut();
        BackendServer.ensureStarted();
        // Downloads go to the external cache: a device with its card in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        UserManager.getInstance().clearUserInfo();
    }

    private static void signIn(String id) throws Exception {
        UserManager.getInstance().parseUserInfo("{\"role\":\"student\",\"id\":\"" + id + "\",\"token\":\"t\"}");
    }

    @Test
    public void aDownloadedFileLandsInTheUsersFolderAndIsNotFetchedTwice() throws Exception {
        signIn("dl-user1");
        FileDownloader downloader = new FileDownloader(app, Book.class);
        Book book = new Book("b7", FILES + "book/file?bookId=b1001", "reader.pdf");

        assertTrue(downloader.startDownload(book, listener));
        waitFor("the download", () -> heard.contains("finish"));

        DownloadInfo info = downloader.getTaskInfo("b7");
        assertEquals(FileDownloadState.state.success, info.getState());
        File file = new File(info.getTargetPath() + "reader.pdf");
        assertEquals(new File(System.getProperty("backend.data"), "companion/files/english-reader.pdf").length(),
                file.length());
        // The folder: <external cache>/<entity class>/<user>/.
        assertTrue(info.getTargetPath(), info.getTargetPath().endsWith("Book/dl-user1/"));
        assertFalse(new File(info.getTargetPath() + "reader.pdf.download").exists());
        assertTrue(downloader.isDownloaded("b7"));
        assertFalse(downloader.startDownload(book, listener));

        // Another user of the same device has a record (and a folder) of their own.
        signIn("dl-user2");
        assertNull(downloader.getTaskInfo("b7"));
        assertFalse(downloader.isDownloaded("b7"));
    }

    /** The pages read a failure from onProgress(status) (their "failed" message 50). */
    @Test
    public void aFailedDownloadIsMarkedFailedAndTriedAgain() throws Exception {
        signIn("dl-user3");
        FileDownloader downloader = new FileDownloader(app, Book.class);
        Book book = new Book("b8", FILES + "no/such/file", "missing.pdf");

        assertTrue(downloader.startDownload(book, listener));
        waitFor("the failure", () -> heard.contains("progress 404"));

        assertEquals(FileDownloadState.state.failed, downloader.getTaskInfo("b8").getState());
        assertFalse(downloader.isDownloaded("b8"));
        assertTrue(downloader.startDownload(book, listener));
        downloader.cancelAll();
    }

    /** Deleting a book that was never downloaded (it has no record) leaves nothing behind. */
    @Test
    public void aBookNeverDownloadedCanBeDeleted() throws Exception {
        signIn("dl-user4");
        FileDownloader downloader = new FileDownloader(app, Book.class);
        downloader.delete("b9");
        assertNull(downloader.getTaskInfo("b9"));
    }
}
