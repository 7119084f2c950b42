package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.GridView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

import standin.Screens;

/**
 * The old homework centre, as the homework centre's "旧版作业" switch opens it (the student may use both centres):
 * the subjects with homework to do and the first one's homework; the handed-in switch; a handed-in homework's report;
 * a topic of the report (its analysis, its micro video in the homework video player); a homework done from the list
 * and handed in.
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeworkCentreTest extends HomeworkTestSupport {

    /** The third topic's micro video (data/homework/oldcentre.json). */
    private static final String MICRO = "https://app.learning.example/video/ot3-3.mp4";

    @Test
    public void oldCentreListsTheSubjectsHomeworkToDoAndHandedIn() throws Exception {
        View screen = oldCentre();

        // to do: only mathematics has some; the current homework is to be done, the other one is out of time
        Screens.await("the homework to do", screen, () -> texts(screen).contains("有理数 单元测验"));
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("数学"));
        assertFalse(shown.toString(), shown.contains("英语"));
        assertEquals(shown.toString(), "做作业", shown.get(shown.indexOf("一次函数 课后作业") - 1));
        assertEquals(shown.toString(), "已过期", shown.get(shown.indexOf("有理数 单元测验") - 1));
        assertTrue(shown.toString(), shown.contains("共2题"));

        // handed in: English, its homework to check
        Screens.tap(screen, "已完成");
        Screens.await("the homework handed in", screen, () -> texts(screen).contains("Unit 2 阅读练习"));
        shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("英语"));
        assertFalse(shown.toString(), shown.contains("一次函数 课后作业"));
        assertEquals(shown.toString(), "查看", shown.get(shown.indexOf("Unit 2 阅读练习") - 1));
    }

    @Test
    public void aHandedInHomeworkOpensItsReport() throws Exception {
        // three of the four right, the second of the class to hand in, the third by correct rate, 15 minutes
        List<String> shown = texts(report().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("75%"));
        assertTrue(shown.toString(), shown.contains("你是第2个提交的，正确率排名第3"));
        assertTrue(shown.toString(), shown.contains("15分"));
        // the answer sheet: one button per topic
        for (String number : new String[] {"1", "2", "3", "4"}) {
            assertTrue(shown.toString(), shown.contains(number));
        }
    }

    @Test
    public void aTopicOfTheReportShowsItsAnalysisAndPlaysItsMicroVideo() throws Exception {
        Activity report = report();

        // the third topic, answered wrong: its analysis and its micro video
        GridView sheet = report.findViewById(R.id.sheet_gridview);
        sheet.performItemClick(sheet.getChildAt(2), 2, sheet.getItemIdAtPosition(2));
        Intent next = nextStarted();
        assertEquals(CommonHomeworkStudyActivity.class.getName(), next.getComponent().getClassName());
        Activity parse = open(next);
        View topic = parse.getWindow().getDecorView();
        Screens.await("the topic's analysis", topic,
                () -> texts(topic).contains("正确答案是A，您的答案是B，回答错误。"));
        List<String> shown = texts(topic);
        assertTrue(shown.toString(), shown.contains("3.【单选题】How many books does Tom borrow?"));
        assertTrue(shown.toString(), shown.contains("文中说 Tom 借了两本书。"));

        // its micro video plays (away from WiFi once the student agrees) in the homework video player
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MICRO), new ShadowMediaPlayer.MediaInfo(610000, 0));
        Screens.tap(topic, "读懂文中的数量");
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        next = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        Activity player = open(next);
        PlayerManager manager = PlayerManager.getInstance(app);
        await("the video playing", manager::isPlaying);
        Field media = PlayerManager.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        assertEquals(DataSource.toDataSource(MICRO), shadowOf((MediaPlayer) media.get(manager)).getDataSource());
        // the full-screen controls: pausing stops the video and brings back the start button; return closes
        assertTrue(player.findViewById(R.id.video_play_control_layout_big).isShown());
        assertFalse(player.findViewById(R.id.video_play_center_start_big).isShown());
        player.findViewById(R.id.video_play_start_and_pause_big).performClick();
        await("the video paused", () -> !manager.isPlaying());
        assertTrue(player.findViewById(R.id.video_play_center_start_big).isShown());
        player.findViewById(R.id.video_play_return_big).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void aHomeworkDoneFromTheListIsHandedIn() throws Exception {
        View screen = oldCentre();
        Screens.await("the homework to do", screen, () -> texts(screen).contains("一次函数 课后作业"));
        Screens.tap(screen, "做作业");
        Intent next = nextStarted();
        assertEquals(CommonHomeworkStudyActivity.class.getName(), next.getComponent().getClassName());
        Activity study = open(next);
        View page = study.getWindow().getDecorView();

        // the first topic answered right, the second wrong; handed in from the answer sheet
        Screens.await("the first topic", page, () -> texts(page).contains("(0, 1)"));
        Screens.tap(page, "(0, 1)");
        Screens.tap(page, "下一题");
        Screens.await("the second topic", page, () -> texts(page).contains("增大"));
        Screens.tap(page, "增大");
        Screens.await("the hand-in button", page, () -> texts(page).contains("提交"));
        Screens.tap(page, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
        await("the report", () -> study.isFinishing());
        next = nextStarted();
        assertEquals(CommonHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = open(next);
        View result = report.getWindow().getDecorView();
        Screens.await("the report", result, () -> texts(result).contains("答题报告") && texts(result).contains("50%"));

        // the centre now lists it handed in
        View again = oldCentre();
        Screens.tap(again, "已完成");
        Screens.await("the homework handed in", again, () -> texts(again).contains("一次函数 课后作业"));
        List<String> shown = texts(again);
        assertEquals(shown.toString(), "查看", shown.get(shown.indexOf("一次函数 课后作业") - 1));
    }

    /** The report of the English homework handed in, opened from the centre's handed-in list. */
    private Activity report() throws Exception {
        View screen = oldCentre();
        Screens.tap(screen, "已完成");
        Screens.await("the homework handed in", screen, () -> texts(screen).contains("Unit 2 阅读练习"));
        Screens.tap(screen, "查看");
        Intent next = nextStarted();
        assertEquals(CommonHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = open(next);
        View page = report.getWindow().getDecorView();
        Screens.await("the report", page, () -> texts(page).contains("答题报告") && texts(page).contains("查看解析"));
        return report;
    }

    /** The old homework centre, as the homework centre's "旧版作业" switch opens it. */
    private View oldCentre() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the switch", () -> texts(centre.getWindow().getDecorView()).contains("旧版作业"));
        Screens.tap(centre.getWindow().getDecorView(), "旧版作业");
        Intent next = nextStarted();
        assertEquals(HomeworkCentersActivity.class.getName(), next.getComponent().getClassName());
        HomeworkCentersActivity old = open(next);
        return old.getWindow().getDecorView();
    }
}
