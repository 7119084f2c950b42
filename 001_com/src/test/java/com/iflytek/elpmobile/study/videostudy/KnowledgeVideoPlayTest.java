package com.iflytek.elpmobile.study.videostudy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.mission.model.KnowledgeVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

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
