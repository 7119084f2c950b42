package com.iflytek.elpmobile.study.videostudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VipInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.mission.model.KnowledgeVideoInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.study.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.study.videostudy.download.LocalVideoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;

import standin.Screens;

/** The study part's page of a knowledge point's videos. */
@RunWith(RobolectricTestRunner.class)
public class KnowledgeVideoPlayTest extends StudyTestSupport {

    private static final String SPRING = "https://app.learnhub.example/video/v-chn-07-01.mp4";

    @Test
    public void thePageOpensAndOutlastsAPause() throws Exception {
        ActivityController<KnowledgeVideoPlayActivity> page = open();
        String shown = texts(page.get());
        assertTrue(shown, shown.contains("写景散文") && shown.contains("《春》朗读与赏析"));

        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page.get()).contains("写景散文"));
    }

    @Test
    public void theCacheButtonResumesAPausedDownload() throws Exception {
        // a gold member, on a device with its storage mounted, whose download of the video was paused
        VipInfo gold = new VipInfo();
        gold.setVipLevel(2);
        Field vip = ChildInfo.class.getDeclaredField("vipInfo");
        vip.setAccessible(true);
        vip.set(UserManager.getInstance().getStudentInfo(), gold);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoDetailInfo video = new VideoDetailInfo();
        video.setVideoUrl(SPRING);
        LocalVideoStore store = LocalVideoStore.getInstance(app);
        store.getItemMap().put(SPRING, new VideoDownloadItem(new VideoSubjectInfo(), new VideoGradeInfo(),
                "写景散文", "写景散文.flv", video, VideoDownloadState.pause, 40, false));

        ActivityController<KnowledgeVideoPlayActivity> page = open();
        page.get().findViewById(R.id.video_cache_img).performClick();
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");
        assertEquals("视频正在下载", Screens.lastToast());
        assertNotEquals(VideoDownloadState.pause, store.getDownloadState(SPRING));
    }

    /** What the exam report's video tutorial hands on: the subject, the knowledge's path and its videos. */
    private ActivityController<KnowledgeVideoPlayActivity> open() {
        KnowledgeVideoInfo video = new KnowledgeVideoInfo();
        video.setId("v-chn-07-01");
        video.setTitle("《春》朗读与赏析");
        video.setVideoUrl(SPRING);
        video.setLength(725);
        Intent intent = new Intent();
        intent.putExtra("subjectCode", "01");
        intent.putExtra("subjectName", "语文");
        intent.putExtra("knowledgeName", "现代文阅读>>写景散文");
        intent.putExtra("videoList", new Gson().toJson(Collections.singletonList(video)));
        KnowledgeVideoPlayActivity.start(host(), intent);
        return Robolectric.buildActivity(KnowledgeVideoPlayActivity.class, nextStarted()).setup();
    }
}
