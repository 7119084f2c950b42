package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.model.KnowledgeVideoInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.KnowledgeVideoPlayActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoDownloadActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoHistoryActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import standin.BackendAnswers;
import standin.Screens;

/** Synchronous-study videos: a tab a subject, the videos of the student's grade, one opened for watching. */
@RunWith(RobolectricTestRunner.class)
public class VideoStudyTest extends PaperTestSupport {

    private static final String SPRING = "https://app.learnhub.example/video/v-chn-07-01.mp4";
    private static final String JINAN = "https://app.learnhub.example/video/v-chn-07-02.mp4";

    @Test
    public void videosOfTheStudentsGradeOpenForWatching() throws Exception {
        Activity videos = videoList();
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

    @Test
    public void theFilterNarrowsTheListToTheChosenLesson() throws Exception {
        Activity videos = videoList();
        videos.findViewById(R.id.tx_video_study_filter).performClick();
        await("the filter", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        Screens.await("the lessons of the grade", filter, () -> texts(filter).contains("第二单元"));
        assertTrue(texts(filter).toString(), texts(filter).contains("全部内容") && texts(filter).contains("第一单元"));

        Screens.tap(filter, "第二单元");
        Screens.tap(filter, "确定");
        Screens.await("the lesson's videos", videos.getWindow().getDecorView(),
                () -> texts(videos.getWindow().getDecorView()).contains("记叙文的六要素")
                        && !texts(videos.getWindow().getDecorView()).contains("《春》朗读与赏析"));
    }

    @Test
    public void theFilterGoesOverToTheNextGradesLessons() throws Exception {
        Activity videos = videoList();
        View page = videos.getWindow().getDecorView();
        tap(videos, "数学");
        awaitText(videos, "正数和负数");
        View button = videos.findViewById(R.id.tx_video_study_filter);
        button.performClick();
        await("the filter", () -> shadowOf(app).getLatestPopupWindow() != null
                && shadowOf(app).getLatestPopupWindow().isShowing());
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        Screens.await("the grades", filter, () -> texts(filter).contains("有理数"));
        assertTrue("the student's grade and the next: " + texts(filter),
                texts(filter).contains("本年级") && texts(filter).contains("预习") && !texts(filter).contains("复习"));
        assertFalse(texts(filter).contains("全等三角形"));

        Screens.tap(filter, "预习");
        Screens.await("the next grade's lessons", filter, () -> texts(filter).contains("全等三角形"));
        assertFalse(texts(filter).contains("有理数"));
        Screens.tap(filter, "确定");
        Screens.await("the next grade's videos", page,
                () -> texts(page).contains("全等三角形的判定") && !texts(page).contains("正数和负数"));
        assertTrue("the filter button marks a choice other than the default", button.isSelected());
    }

    @Test
    public void aChosenVideoShowsItsLessonAndPlaysFromItsAddress() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(JINAN), new ShadowMediaPlayer.MediaInfo(610000, 0));
        Activity detail = detailOf("《济南的冬天》写景方法");
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue("the lesson's videos: " + shown, shown.contains("《春》朗读与赏析"));
        assertFalse("another lesson's stays out: " + shown, shown.contains("记叙文的六要素"));
        assertTrue("the lesson's plays: " + shown, shown.contains("1.9万次播放"));
        assertTrue("the chosen video's likes: " + shown, shown.contains("301"));

        detail.findViewById(R.id.video_play_center_start).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("当前不是WiFi网络，继续播放将消耗流量"));
        tapInDialog("确定");
        PlayerManager player = PlayerManager.getInstance(app);
        await("the video playing", player::isPlaying);
        Field media = PlayerManager.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        assertEquals(DataSource.toDataSource(JINAN), shadowOf((MediaPlayer) media.get(player)).getDataSource());
        // the player's length (610000 ms) reaches the view in seconds: the data's 610 = 10:10
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10:10", ((TextView) detail.findViewById(R.id.video_play_total_time)).getText().toString());
    }

    @Test
    public void aLikeCountsOnce() throws Exception {
        Activity detail = detailOf("《济南的冬天》写景方法");
        press(detail.findViewById(R.id.video_like_img), MotionEvent.ACTION_DOWN);
        press(detail.findViewById(R.id.video_like_img), MotionEvent.ACTION_UP);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("302"));
        BackendAnswers.awaitHandled();

        Activity again = detailOf("《济南的冬天》写景方法");
        assertTrue("the like kept", texts(again.getWindow().getDecorView()).contains("302"));
        BackendAnswers.awaitHandled();
        press(again.findViewById(R.id.video_like_img), MotionEvent.ACTION_DOWN);
        await("a second like refused", () -> "您已经顶过了".equals(lastToast()));
    }

    private static void press(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    @Test
    public void thePlayRecordGroupsByWeekAndOpensAVideo() throws Exception {
        Activity detail = detailOf("《济南的冬天》写景方法");
        tap(detail, "观看历史");
        Intent intent = nextStarted();
        assertEquals(VideoHistoryActivity.class.getName(), intent.getComponent().getClassName());
        Activity history = open(intent);
        awaitText(history, "解一元一次方程：移项");
        List<String> shown = texts(history.getWindow().getDecorView());
        assertEquals(shown.toString(), 0, shown.indexOf("播放记录"));
        assertTrue(shown.toString(), shown.indexOf("一周以内") < shown.indexOf("《春》朗读与赏析")
                && shown.indexOf("《春》朗读与赏析") < shown.indexOf("正数和负数")
                && shown.indexOf("正数和负数") < shown.indexOf("更早")
                && shown.indexOf("更早") < shown.indexOf("解一元一次方程：移项"));

        tap(history, "正数和负数");
        Intent watch = nextStarted();
        assertEquals(VideoStudyDetailActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("v-math-07-01", watch.getStringExtra("VIDEO_ID"));
        assertEquals("02", watch.getStringExtra("SUBJECT_CODE"));
    }

    @Test
    public void recordsDeletedInTheEditModeLeaveTheRecord() throws Exception {
        Activity videos = videoList();
        tap(videos, "观看历史");
        Activity history = open(nextStarted());
        awaitText(history, "正数和负数");
        history.findViewById(R.id.head_right_view).performClick();
        tap(history, "正数和负数");
        tap(history, "删除");
        tapInDialog("确定");
        await("the record loaded again without it", () -> {
            List<String> shown = texts(history.getWindow().getDecorView());
            return shown.contains("解一元一次方程：移项") && !shown.contains("正数和负数");
        });
        assertEquals("删除成功", lastToast());
    }

    @Test
    public void theDownloadsOpenFromAVideoAndSayWhenThereAreNone() throws Exception {
        Activity detail = detailOf("《春》朗读与赏析");
        tap(detail, "下载");
        Intent intent = nextStarted();
        assertEquals(VideoDownloadActivity.class.getName(), intent.getComponent().getClassName());
        Activity downloads = open(intent);
        List<String> shown = texts(downloads.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("下载列表") && shown.contains("还没有下载视频~"));
    }

    @Test
    public void aVideoDownloadedFromItsPagePlaysFromItsFileInTheDownloads() throws Exception {
        // a device with its storage mounted and room on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Activity detail = detailOf("《春》朗读与赏析");
        View cache = detail.findViewById(R.id.video_cache_img);
        await("the cache button", () -> cache.getVisibility() == View.VISIBLE);
        cache.performClick();
        tapInDialog("下载");
        assertEquals("开始下载", lastToast());
        runDownloadService();
        VideoDownloadManager downloads = VideoDownloadManager.getInstance(app);
        await("the download", () -> downloads.getDownloadState(SPRING) == VideoDownloadState.finish);
        File file = new File(downloads.getLocalUrl(SPRING));
        assertEquals(new File(System.getProperty("backend.data"), "paper/video.mp4").length(), file.length());

        tap(detail, "下载");
        Activity list = open(nextStarted());
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("语文") && shown.contains("《春》朗读与赏析") && shown.contains("播放"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(725000, 0));
        tap(list, "播放");
        Intent play = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        open(play);
        PlayerManager player = PlayerManager.getInstance(app);
        await("the video playing", player::isPlaying);
        Field media = PlayerManager.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf((MediaPlayer) media.get(player)).getDataSource());

        // the downloads' edit mode (the head's right button): 全选, 删除, 确定 deletes the video and its file
        list.findViewById(R.id.head_right_view).performClick();
        tap(list, "全选");
        tap(list, "删除");
        tapInDialog("确定");
        awaitText(list, "还没有下载视频~");
        assertFalse(texts(list.getWindow().getDecorView()).contains("《春》朗读与赏析"));
        assertFalse(file.exists());
    }

    @Test
    public void aKnowledgesVideoFromTheReportOpensAndOutlastsAPause() throws Exception {
        // what the exam report's video tutorial hands on: the subject, the knowledge's path and its videos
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
        KnowledgeVideoPlayActivity.launch(host(), intent);
        ActivityController<KnowledgeVideoPlayActivity> page =
                Robolectric.buildActivity(KnowledgeVideoPlayActivity.class, nextStarted()).setup();
        List<String> shown = texts(page.get().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("写景散文") && shown.contains("《春》朗读与赏析"));

        page.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(page.get().getWindow().getDecorView()).contains("写景散文"));
    }

    private Activity videoList() throws Exception {
        assertTrue(route("zxb_smart_video"));
        Intent intent = awaitStarted("the videos");
        assertEquals(VideoStudyActivity.class.getName(), intent.getComponent().getClassName());
        Activity videos = open(intent);
        awaitText(videos, "《春》朗读与赏析");
        return videos;
    }

    /** The video list (from its route), one of its videos tapped and its page opened with the lesson loaded. */
    private Activity detailOf(String title) throws Exception {
        Activity videos = videoList();
        tap(videos, title);
        Activity detail = open(nextStarted());
        awaitText(detail, "第一单元");
        assertNotNull(find(detail.getWindow().getDecorView(), title));
        return detail;
    }
}
