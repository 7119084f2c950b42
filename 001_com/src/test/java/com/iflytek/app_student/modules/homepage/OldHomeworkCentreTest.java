package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.activity.BreakActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonTopicSourceActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.ErrorTopicsActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkCentersActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.HomeworkStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.QuestionParseActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.ReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.SelfStudyActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.TopicSourceActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.ReportCommonLogic;
import com.iflytek.elpmobile.assignment.videostudy.VideoPlayActivity;
import com.iflytek.elpmobile.correcting.ui.activity.CorrectionPhotoActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import standin.Phone;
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
    /** The video of the video homework (data/homework/oldcentre.json, otp6). */
    private static final String LESSON = "https://app.learning.example/video/ov6-1.mp4";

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

    /** A student whose school uses only the old centre, with no homework: the centre's prompt says so (it lies over the
     *  empty subjects' pages and shows itself). */
    @Test
    public void aStudentWithoutHomeworkSeesTheOldCentresEmptyPrompt() throws Exception {
        Screens.signIn("student05");
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        View centre = open(nextStarted()).getWindow().getDecorView();
        Screens.await("the empty prompt", centre, () -> texts(centre).contains("当前老师还没有布置作业哦~"));
        assertFalse(texts(centre).toString(), texts(centre).contains("旧版作业"));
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

        // back on the centre, the list pulled down leaves it out of the homework to do
        pullDown(screen);
        Screens.await("the list again", screen,
                () -> texts(screen).contains("有理数 单元测验") && !texts(screen).contains("一次函数 课后作业"));

        // the centre now lists it handed in
        View again = oldCentre();
        Screens.tap(again, "已完成");
        Screens.await("the homework handed in", again, () -> texts(again).contains("一次函数 课后作业"));
        List<String> shown = texts(again);
        assertEquals(shown.toString(), "查看", shown.get(shown.indexOf("一次函数 课后作业") - 1));
    }

    /** The student pulls the shown list (the pull-to-refresh view holding it) down and lets go. */
    private static void pullDown(View root) {
        DropdownFreshView list = dropdown(root);
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x,
                    20 + step * 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, 620, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DropdownFreshView dropdown(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof DropdownFreshView) {
            return (DropdownFreshView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DropdownFreshView found = dropdown(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void eachAnswerIsConfirmedAndTopicsAreRecommendedForTheWrongOnes() throws Exception {
        // the physics homework confirms each answer on its own and recommends topics for those answered wrong
        Activity study = doHomework("物理", "浮力 课后练习");
        View page = study.getWindow().getDecorView();
        Screens.await("the first topic", page, () -> texts(page).contains("越大"));
        Screens.tap(page, "越大");
        Screens.tap(page, "确认答案");
        Screens.await("the answer confirmed", page, () -> texts(page).contains("下一题"));
        Screens.tap(page, "下一题");
        Screens.await("the second topic", page, () -> texts(page).contains("竖直向下"));
        Screens.tap(page, "竖直向下");
        Screens.tap(page, "确认答案");
        Screens.await("the hand-in button", page, () -> texts(page).contains("提交"));
        Screens.tap(page, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();

        // one wrong: the screen of wrong topics, then the topic recommended for it
        await("the wrong topics", () -> shadowOf(study).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(ErrorTopicsActivity.class.getName(), next.getComponent().getClassName());
        Activity wrong = open(next);
        assertTrue(shown(wrong).toString(), shown(wrong).contains("错题1道"));
        wrong.findViewById(R.id.btn_todo).performClick();
        assertTrue(wrong.isFinishing());
        Screens.await("the recommended topic", page, () -> texts(page).contains("浮力"));
        assertFalse(study.isFinishing());
        Screens.tap(page, "浮力");
        Screens.tap(page, "确认答案");

        // handed in with the recommended topic: two of three right
        View result = handInAndSeeTheReport(study, "66%");
        assertTrue(texts(result).toString(), texts(result).contains("3"));
    }

    @Test
    public void onAnAnchorLineTheNextTopicFollowsTheResult() throws Exception {
        Activity study = doHomework("物理", "压强 闯关练习");
        View page = study.getWindow().getDecorView();
        Screens.await("the first topic", page, () -> texts(page).contains("越小"));
        Screens.tap(page, "越小");
        Screens.tap(page, "确认答案");

        // answered wrong: the line goes on with the topic for a wrong answer, its end; right there, it is handed in
        Screens.await("the next button", page, () -> texts(page).contains("下一题"));
        Screens.tap(page, "下一题");
        Screens.await("the topic for a wrong answer", page, () -> texts(page).contains("增大了压强"));
        assertFalse(texts(page).toString(), texts(page).contains("减小压强"));
        Screens.tap(page, "增大了压强");
        Screens.tap(page, "确认答案");
        handInAndSeeTheReport(study, "50%");
    }

    @Test
    public void leavingKeepsTheAnswersAndTheHomeworkGoesOnFromThemLater() throws Exception {
        Activity study = answerTheMathsHomework("增大");
        study.findViewById(R.id.btn_back).performClick();
        await("the screen closed", study::isFinishing);
        assertEquals("no report: not handed in", null, nextStarted());

        // still to do; opened again, the answers are there and it is handed in from them
        Activity again = doHomework("数学", "一次函数 课后作业");
        View resumed = again.getWindow().getDecorView();
        Screens.await("the last topic, answered", resumed,
                () -> texts(resumed).contains("提交") && texts(resumed).contains("增大"));
        handInAndSeeTheReport(again, "50%");
    }

    @Test
    public void atTheDeadlineTheAnswersAreHandedIn() throws Exception {
        Activity study = answerTheMathsHomework("减小");

        untilTheEndDate();
        assertEquals("已到作业截止时间,正在自动提交答案", lastToast());
        await("the hand-in", () -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("查看报告"));
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看报告");
        assertTrue(study.isFinishing());
        Intent next = nextStarted();
        assertEquals(CommonHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = open(next);
        View result = report.getWindow().getDecorView();
        Screens.await("the report", result, () -> texts(result).contains("100%"));
    }

    @Test
    public void atTheDeadlineWithATopicUnansweredTheStudentGoesBack() throws Exception {
        Activity study = doHomework("物理", "浮力 课后练习");
        View page = study.getWindow().getDecorView();
        Screens.await("the first topic", page, () -> texts(page).contains("越大"));
        Screens.tap(page, "越大");
        Screens.tap(page, "确认答案");
        Screens.await("the answer confirmed", page, () -> texts(page).contains("下一题"));
        Screens.tap(page, "下一题");
        Screens.await("the second topic", page, () -> texts(page).contains("竖直向下"));

        // the second topic is not answered: no more answering, back to the centre, nothing handed in
        untilTheEndDate();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).toString(), texts(dialog).contains("已到作业截止时间！不能再作答了！"));
        Screens.tap(dialog, "返回作业中心");
        assertTrue(study.isFinishing());
        assertEquals("no report: not handed in", null, nextStarted());
    }

    @Test
    public void aVideoHomeworkIsPlayedAndHandedIn() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON), new ShadowMediaPlayer.MediaInfo(300000, 0));
        Intent next = homeworkToDo("物理", "浮力 微课视频");
        assertEquals(HomeworkStudyActivity.class.getName(), next.getComponent().getClassName());
        Activity study = open(next);
        View page = study.getWindow().getDecorView();
        Screens.await("the video", page, () -> texts(page).contains("浮力是怎样产生的"));

        // on WiFi, the student plays it for a while, then hands the homework in though the video is not seen to the end
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        study.findViewById(R.id.video_play_center_start).performClick();
        PlayerManager manager = PlayerManager.getInstance(app);
        await("the video playing", manager::isPlaying);
        Field media = PlayerManager.class.getDeclaredField("mediaPlayer");
        media.setAccessible(true);
        assertEquals(DataSource.toDataSource(LESSON), shadowOf((MediaPlayer) media.get(manager)).getDataSource());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        Screens.tap(page, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(prompt).toString(), texts(prompt).contains("还有视频题没有看完，确定提交吗？"));
        Screens.tap(prompt, "确定");
        await("the report", study::isFinishing);
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        Activity shown = open(report);
        View result = shown.getWindow().getDecorView();
        // the report, from what was handed in: the one video not seen to the end
        Screens.await("the report", result, () -> texts(result).contains("还要加油哦，再接再厉！"));
        assertTrue(texts(result).toString(), texts(result).contains("作业报告"));

        // its 查看解析 opens the topics handed in, the video first
        Screens.tap(result, "查看解析");
        next = nextStarted();
        assertEquals(QuestionParseActivity.class.getName(), next.getComponent().getClassName());
        View parse = open(next).getWindow().getDecorView();
        Screens.await("the video's analysis", parse, () -> texts(parse).contains("浮力是怎样产生的"));
    }

    /** A lesson's video homework handed in, as a course passes it to the homework plug, opens its report with its
     *  number of topics. */
    @Test
    public void aHandedInVideoHomeworkFromACourseOpensItsReportWithItsTopicCount() throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).sendBroadcast(page(), "{\"homeworkId\":\"oh9\","
                + "\"homeworkType\":\"video\",\"paperId\":\"op9\",\"subjectId\":\"05\",\"topicpackageId\":\"otp9\","
                + "\"status\":2,\"totalCount\":1}");
        Intent next = nextStarted();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("totalCount", 0));
    }

    @Test
    public void aHandedInVideoHomeworksPracticeOpensEachTopicMarkedWithItsExample() throws Exception {
        // the report of a video homework handed in shows the practice done with its video (the example's variants)
        View screen = oldCentre();
        Screens.tap(screen, "已完成");
        Screens.await("the subjects handed in", screen, () -> texts(screen).contains("物理"));
        Screens.tap(screen, "物理");
        Screens.await("the video homework", screen, () -> texts(screen).contains("液体压强 微课视频"));
        View row = Screens.find(screen, "液体压强 微课视频");
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        Screens.tap(row, "查看");
        Intent next = nextStarted();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = open(next);
        View result = report.getWindow().getDecorView();
        Screens.await("the practice", result, () -> texts(result).contains("推荐练习"));
        GridView practice = report.findViewById(R.id.topicpackage_answer_sheet_view).findViewById(R.id.sheet_gridview);
        await("the practice's topics", () -> practice.getChildCount() == 2);

        // the second, answered wrong, opens marked
        practice.performItemClick(practice.getChildAt(1), 1, 0);
        next = nextStarted();
        assertEquals(SelfStudyActivity.class.getName(), next.getComponent().getClassName());
        Activity topics = open(next);
        View page = topics.getWindow().getDecorView();
        Screens.await("the topic marked", page, () -> texts(page).contains("正确答案是B，您的答案是A，回答错误。"));
        Screens.await("its options", page, () -> texts(page).containsAll(List.of("A点", "B点", "一样大")));

        // its answer sheet (handed in: nothing to hand in) goes to the first, answered right
        Screens.tap(page, "答题卡");
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        View cells = sheet.getWindow().getDecorView();
        assertFalse(texts(cells).toString(), texts(cells).contains("提交"));
        GridView grid = cells.findViewById(R.id.sheet_gridview);
        await("the answer sheet", () -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(sheet.isShowing());
        assertEquals(0, ((android.support.v4.view.ViewPager) topics.findViewById(R.id.question_view_pager)).getCurrentItem());
        assertTrue(texts(page).toString(), texts(page).contains("正确答案是A，回答正确。"));

        // 原题: the example it varies, with its analysis
        Screens.tap(page, "原题");
        next = nextStarted();
        assertEquals(TopicSourceActivity.class.getName(), next.getComponent().getClassName());
        View source = open(next).getWindow().getDecorView();
        Screens.await("the example and its analysis", source,
                () -> texts(source).stream().anyMatch(text -> text.contains("例题：潜水员下潜得越深"))
                        && texts(source).contains("液体内部的压强随深度的增加而增大。"));
        assertTrue(texts(source).toString(), texts(source).contains("原题1"));
        assertTrue(texts(source).toString(), texts(source).contains("液体内部的压强随深度的增加而增大。"));
    }

    @Test
    public void aTopicsReferenceButtonShowsTheExampleItVaries() throws Exception {
        // the homework shows each topic's source (the example the topic varies) on asking
        Activity study = doHomework("物理", "杠杆 变式练习");
        View page = study.getWindow().getDecorView();
        Screens.await("the topic", page, () -> texts(page).contains("动力臂更长"));
        View reference = study.findViewById(R.id.btn_reference);
        await("the reference button", reference::isShown);
        reference.performClick();
        Intent next = nextStarted();
        assertEquals(CommonTopicSourceActivity.class.getName(), next.getComponent().getClassName());
        View source = open(next).getWindow().getDecorView();
        Screens.await("the example", source,
                () -> texts(source).stream().anyMatch(text -> text.contains("例题：用撬棒撬石头时")));
        // with its analysis (its texts load after the example's)
        Screens.await("the analysis", source,
                () -> texts(source).contains("支点靠近石头，阻力臂变短，动力臂相对变长，所以更省力。"));
    }

    @Test
    public void theTimerOpensTheBreakPageWithTheTopicsLeft() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON), new ShadowMediaPlayer.MediaInfo(300000, 0));
        Activity study = open(homeworkToDo("物理", "浮力 微课视频"));
        View page = study.getWindow().getDecorView();
        Screens.await("the video", page, () -> texts(page).contains("浮力是怎样产生的"));

        // a break: the page says how many topics are left; 继续做题 goes back to them
        study.findViewById(R.id.question_time).performClick();
        Intent next = nextStarted();
        assertEquals(BreakActivity.class.getName(), next.getComponent().getClassName());
        Activity pause = open(next);
        View shown = pause.getWindow().getDecorView();
        assertTrue(texts(shown).toString(), texts(shown).contains("共1道题，还剩1道题没做"));
        Screens.tap(shown, "继续做题");
        assertTrue(pause.isFinishing());
    }

    @Test
    public void aVideoWatchedToTheEndIsHandedInWithoutAPrompt() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LESSON), new ShadowMediaPlayer.MediaInfo(300000, 0));
        Activity study = open(homeworkToDo("物理", "浮力 微课视频"));
        View page = study.getWindow().getDecorView();
        Screens.await("the video", page, () -> texts(page).contains("浮力是怎样产生的"));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        study.findViewById(R.id.video_play_center_start).performClick();
        await("the video playing", PlayerManager.getInstance(app)::isPlaying);

        // the whole video (5 minutes) is watched: it counts as seen, so the homework is handed in at once
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(310));
        Screens.tap(page, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
        View latest = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertFalse(texts(latest).toString(), texts(latest).contains("还有视频题没有看完，确定提交吗？"));
        await("the report", study::isFinishing);
        Intent report = nextStarted();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        View result = open(report).getWindow().getDecorView();
        Screens.await("the report", result, () -> texts(result).contains("全部完成得很好，真棒！"));
    }

    @Test
    public void aPhotoAnswerIsUploadedAndHandedIn() throws Exception {
        File picture = new File(app.getCacheDir(), "drawing.jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picture);
        Phone.camera(picture);
        Screens.allow(Manifest.permission.CAMERA);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Phone.legacyMediaStore();
        try {
            Activity study = doHomework("物理", "力的示意图 作图练习");
            View page = study.getWindow().getDecorView();
            Screens.await("the photo slot", page, () -> texts(page).contains("拍下你的解答，最多3张"));

            // the add slot opens the camera page; the picture taken is uploaded to the file server
            View slot = null;
            for (View each : page.getTouchables()) {
                slot = each.getId() == R.id.img_show && each.isShown() ? each : slot;
            }
            slot.performClick();
            Intent camera = nextStarted();
            assertEquals(CorrectionPhotoActivity.class.getName(), camera.getComponent().getClassName());
            open(camera).findViewById(R.id.take_photo).performClick();
            // the first upload also asks for the pictures' address prefix: answered after the upload, the page offers
            // its own retry (重新提交), which then succeeds
            await("the upload", () -> {
                android.app.Dialog box = ShadowDialog.getLatestDialog();
                if (box != null && box.isShowing() && texts(box.getWindow().getDecorView()).contains("图片上传失败，请检查网络后重试")) {
                    Screens.tap(box.getWindow().getDecorView(), "重新提交");
                }
                return "图片上传成功".equals(lastToast());
            });

            // handed in: the answer saved with the picture's address
            Screens.await("the hand-in button", page, () -> texts(page).contains("提交"));
            Screens.tap(page, "提交");
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
            await("the report", study::isFinishing);
            Intent next = nextStarted();
            assertEquals(CommonHomeworkReportActivity.class.getName(), next.getComponent().getClassName());
            View result = open(next).getWindow().getDecorView();
            // the photo topic waits for the teacher's marking
            Screens.await("the report", result, () -> texts(result).contains("你是第1个提交的，正确率排名第1"));
            assertTrue(texts(result).toString(), texts(result).contains("0%"));
        } finally {
            Phone.noCamera();
        }
    }

    /** Time passes on the device until the homework's end date (2099-12-31 22:00, data/homework/oldcentre.json). */
    private static void untilTheEndDate() throws Exception {
        long end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-12-31 22:00:00").getTime();
        android.os.SystemClock.setCurrentTimeMillis(android.os.SystemClock.uptimeMillis()
                + end - System.currentTimeMillis() + 60000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The maths homework 一次函数 课后作业 from the old centre: the first topic answered right, then the second with
     * this option.
     */
    private Activity answerTheMathsHomework(String second) throws Exception {
        Activity study = doHomework("数学", "一次函数 课后作业");
        View page = study.getWindow().getDecorView();
        Screens.await("the first topic", page, () -> texts(page).contains("(0, 1)"));
        Screens.tap(page, "(0, 1)");
        Screens.tap(page, "下一题");
        Screens.await("the second topic", page, () -> texts(page).contains(second));
        Screens.tap(page, second);
        return study;
    }

    /** 提交 and the answer sheet's hand-in; the report that follows shows this text. Returns the report's view. */
    private View handInAndSeeTheReport(Activity study, String shows) throws Exception {
        View page = study.getWindow().getDecorView();
        Screens.await("the hand-in button", page, () -> texts(page).contains("提交"));
        Screens.tap(page, "提交");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_finished).performClick();
        await("the report", study::isFinishing);
        Activity report = open(nextStarted());
        View result = report.getWindow().getDecorView();
        Screens.await("the report", result, () -> texts(result).contains(shows));
        return result;
    }

    /** The old centre's homework to do of a subject: its "做作业" opens the study screen. */
    private Activity doHomework(String subject, String title) throws Exception {
        Intent next = homeworkToDo(subject, title);
        assertEquals(CommonHomeworkStudyActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** What the "做作业" of the old centre's homework to do of a subject opens. */
    private Intent homeworkToDo(String subject, String title) throws Exception {
        View screen = oldCentre();
        Screens.await("the subjects", screen, () -> texts(screen).contains(subject));
        Screens.tap(screen, subject);
        Screens.await("the homework to do", screen, () -> texts(screen).contains(title));
        View row = Screens.find(screen, title);
        while (!(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        Screens.tap(row, "做作业");
        return nextStarted();
    }

    private static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** A report's topic with two choice parts and its one answer keeps both parts in the report's questions. */
    @Test
    public void aReportTopicWithTwoPartsIsRead() throws Exception {
        String part = "{\"options\":[{\"id\":\"A\"},{\"id\":\"B\"}]}";
        List<QuestionInfo> questions = ReportCommonLogic.parseJosnToQuestions("[{\"topicId\":\"t1\",\"userAnswer\":\"A\","
                + "\"content\":{\"accessories\":[" + part + "," + part + "]}}]");
        assertEquals(1, questions.size());
        assertEquals(2, questions.get(0).getAccessories().size());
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
