package com.iflytek.elpmobile.framework.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.Screens;

/** The app update from the settings' update row: the offered version is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest extends StudyTestSupport {

    @Test
    public void theOfferedVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        SettingActivity.start(host());
        final SettingActivity settings = open(SettingActivity.class, nextStarted(SettingActivity.class));
        settings.findViewById(R.id.btn_version_update).performClick();
        await("the offer", settings, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("现在升级"));
        Dialog offer = ShadowDialog.getLatestDialog();
        // the student lets the app install packages (the system's "install unknown apps" setting)
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        tap(offer.getWindow().getDecorView(), "现在升级");

        // the log collector starts its own service at times of its own: the download's is the one looked at
        Intent download = shadowOf(app).getNextStartedService();
        while (download != null && download.getComponent() != null
                && download.getComponent().getClassName().endsWith(".LogService")) {
            download = shadowOf(app).getNextStartedService();
        }
        assertEquals(DownloaderService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://www.learnhub.example/zxbdownload/app/STUDENT01-9.2.0.apk", download.getStringExtra("url"));
        Robolectric.buildService(DownloaderService.class, download).create().startCommand(0, 1);

        final Intent[] install = new Intent[1];
        await("the installer", settings, () -> {
            for (Intent i = nextStarted(); i != null && install[0] == null; i = nextStarted()) {
                install[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
            }
            return install[0] != null;
        });
        Uri apk = install[0].getData();
        assertEquals("content", apk.getScheme());
        assertEquals(app.getPackageName() + ".provider", apk.getAuthority());
        assertTrue(apk.toString(), apk.getPath().endsWith("/download/ZhiXueApp_Android_9.2.0.apk"));
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the file is the release's package, which the download checked against its MD5
        File file = new File(AppInfo.APP_PATH + "/download/ZhiXueApp_Android_9.2.0.apk");
        assertEquals("hello", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("下载完毕", Screens.lastToast());
    }

    /** The download as UpdateManager.onPostChoice starts it, for a release of this address and MD5. */
    private File download(String url, String md5) throws Exception {
        UpdateInfo release = new UpdateInfo();
        release.setAppUrl(url);
        release.setAppVersion("9.2.0");
        release.setMD5(md5);
        release.setUpdateMsg("");
        File file = new File(AppInfo.APP_PATH + "/download/ZhiXueApp_Android_9.2.0.apk");
        file.getParentFile().mkdirs();
        Intent intent = new Intent(app, DownloaderService.class);
        intent.putExtra("url", url);
        intent.putExtra("filePath", file.getPath());
        intent.putExtra("UpdateInfo", release);
        Robolectric.buildService(DownloaderService.class, intent).create().startCommand(0, 1);
        return file;
    }

    /** A package whose MD5 is not the release's is not installed: it is deleted, and the student is told. */
    @Test
    public void aPackageThatFailsItsMd5CheckIsDeleted() throws Exception {
        File file = download("http://www.learnhub.example/zxbdownload/app/STUDENT01-9.2.0.apk",
                "7d793037a0760186574b0282f2f435e7");
        await("the check", () -> "文件解析错误".equals(Screens.lastToast()));
        assertFalse(file.exists());
        assertNull(nextStarted());
    }

    /** An address that serves no package: the download fails and says so. */
    @Test
    public void aReleaseWithoutAPackageFailsToDownload() throws Exception {
        download("http://www.learnhub.example/zxbdownload/app/STUDENT01-0.0.1.apk", "5d41402abc4b2a76b9719d911017c592");
        await("the failure", () -> "下载失败，请检查网络".equals(Screens.lastToast()));
        assertNull(nextStarted());
    }
}
