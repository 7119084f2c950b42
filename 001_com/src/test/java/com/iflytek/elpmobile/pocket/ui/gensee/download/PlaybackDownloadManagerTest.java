package com.iflytek.elpmobile.pocket.ui.gensee.download;

import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.pocket.PocketTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replays' downloads: one runs, the others wait. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackDownloadManagerTest extends PocketTestSupport {

    /** A finished replay deleted while another downloads: the running one stays the current task. */
    @Test
    public void deletingAFinishedReplayKeepsTheRunningDownload() throws Exception {
        java.lang.reflect.Field instance = PlaybackDownloadManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // a fresh process: no download yet
        PlaybackDownloadManager downloads = PlaybackDownloadManager.getInstance();
        PlaybackDownloadInfo running = downloads.addTask("zbpt.learning-hub.example", "", "20001");
        assertTrue(downloads.isCurrentTask(running));

        downloads.deleteDownload("vod-finished");
        assertTrue("still the current task", downloads.isCurrentTask(running));
        downloads.destroy();
    }
}
