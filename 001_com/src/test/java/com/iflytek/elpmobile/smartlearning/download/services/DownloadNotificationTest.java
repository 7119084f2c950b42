package com.iflytek.elpmobile.smartlearning.download.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The download notifications, as the download service uses them through the bound notification service: a
 *  download's notification shows its file, its progress and a cancel button, and goes when it is removed. */
@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest extends ShellTestSupport {

    @Test
    public void aDownloadShowsItsFileAndProgressUntilRemoved() throws Exception {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        DownloadStatusListener status = ((NotificationBinder) service.onBind(new Intent(app, NotificationService.class)))
                .getStatusListener();
        String url = "http://www.update.example/student.apk";
        status.addNotification(url, "智学网.apk");
        status.updateProgress(url, 40);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(url.hashCode());
        assertEquals(R.drawable.icon_stu_logo, shown.icon);
        assertEquals(R.layout.update_notification_layout, shown.contentView.getLayoutId());
        View view = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("智学网.apk", ((TextView) view.findViewById(R.id.notification_task_name)).getText().toString());
        assertEquals("40%", ((TextView) view.findViewById(R.id.update_progress_txt)).getText().toString());
        assertEquals(40, ((ProgressBar) view.findViewById(R.id.update_download_profress)).getProgress());
        assertEquals(View.VISIBLE, view.findViewById(R.id.update_download_bt).getVisibility());

        status.removeNotification(url);
        assertEquals(null, shadowOf(manager).getNotification(url.hashCode()));
    }

    @Test
    public void aTaskThatEndsAfterTheServiceIsDestroyedIsDropped() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().destroy().get();
        DownloadTask task = new DownloadTask(service, "http://www.update.example/student.apk",
                app.getCacheDir().getPath(), "student.apk", null);
        service.updateProgress(task);
        service.errorDownload(task, new java.io.IOException("download stopped"));
        service.finishDownload(task);
    }
}
