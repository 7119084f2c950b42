package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Synchronous-study videos: a tab a subject, the videos of the student's grade, one opened for watching. */
@RunWith(RobolectricTestRunner.class)
public class VideoStudyTest extends PaperTestSupport {

    @Test
    public void videosOfTheStudentsGradeOpenForWatching() throws Exception {
        assertTrue(route("zxb_smart_video"));
        Intent intent = awaitStarted("the videos");
        assertEquals(VideoStudyActivity.class.getName(), intent.getComponent().getClassName());
        Activity videos = open(intent);
        awaitText(videos, "《春》朗读与赏析");
        List<String> shown = texts(videos.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("语文") && shown.contains("数学"));
        assertTrue("the play count: " + shown, shown.contains("1.6万次播放") && shown.contains("3260次播放"));
        assertFalse("another grade's video stays out", shown.contains("全等三角形的判定"));

        tap(videos, "《济南的冬天》写景方法");
        Intent watch = nextStarted();
        assertEquals(VideoStudyDetailActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("v-chn-07-02", watch.getStringExtra("VIDEO_ID"));
        assertEquals("第一单元", watch.getStringExtra("LESSON_NAME"));
    }
}
