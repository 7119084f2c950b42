package com.iflytek.elpmobile.study.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.activity.QuestionKnowledgePassActivity;
import com.iflytek.elpmobile.study.activity.QuestionParseActivity;
import com.iflytek.elpmobile.study.mission.view.KnowledgePointCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** A mission's own page, as the mission list's pass button opens it: the knowledge point's video and cards, then its
 *  questions and the report. */
@RunWith(RobolectricTestRunner.class)
public class MissionStudyTest extends StudyTestSupport {

    @Test
    public void theStudyPageShowsTheKnowledgePointsVideoAndCardsAndOffersThePassOnceEachCardIsFolded() throws Exception {
        final MissionStudyActivity page = openStudyPage("绝对值"); // passed once
        // the video (185 s) and the cards with their contents
        await("the video and the cards", page, () -> texts(page).contains("03:05") && texts(page).contains("0 的绝对值是 0。"));
        assertTrue(texts(page), texts(page).contains("绝对值的定义|数轴上表示数 a 的点与原点的距离叫做 a 的绝对值，记作 |a|。|绝对值的性质"));
        assertTrue(page.findViewById(AppResources.IdRes.video_play_layout).isShown());
        View pass = page.findViewById(AppResources.IdRes.mission_study_bottom_pass_btn);
        assertFalse(pass.isShown());

        LinearLayout cards = (LinearLayout) page.findViewById(AppResources.IdRes.mission_study_card_container);
        cards.getChildAt(0).findViewById(R.id.mission_study_card_arrow).performClick();
        assertFalse(texts(page), texts(page).contains("记作 |a|")); // folded
        assertFalse(pass.isShown()); // the other card is still open
        cards.getChildAt(1).findViewById(R.id.mission_study_card_arrow).performClick();
        assertTrue(pass.isShown());

        tap(page.getWindow().getDecorView(), "开始闯关");
        Intent next = nextStarted();
        assertEquals(QuestionKnowledgePassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ms-1", next.getStringExtra("missionId"));
        assertTrue(next.getBooleanExtra("isRelateVideo", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aMissionPassedFromItsQuestionsShowsTheReportAndIsPassedInTheList() throws Exception {
        final MissionStudyActivity page = openStudyPage("有理数的加法"); // no video, one card
        await("the card and the note that there is no video", page, () -> texts(page).contains("有理数加法法则")
                && page.findViewById(AppResources.IdRes.mission_study_no_video).isShown());
        assertFalse(page.findViewById(AppResources.IdRes.video_play_layout).isShown());
        LinearLayout cards = (LinearLayout) page.findViewById(AppResources.IdRes.mission_study_card_container);
        cards.getChildAt(0).findViewById(R.id.mission_study_card_arrow).performClick();
        tap(page.getWindow().getDecorView(), "开始闯关");
        Intent intent = nextStarted();
        assertFalse(intent.getBooleanExtra("isRelateVideo", true));

        MissionReportActivity shown = answerTheAdditionQuestions(intent, "5", "-9");
        String texts = texts(shown);
        assertTrue(texts, texts.contains("恭喜 李小明 同学"));
        assertTrue(texts, texts.contains("答对2道，共2道，闯关成功"));
        // the rank the pass reaches in the exam's ranking (4 stars now: ahead of 王芳's 3), in place of the analysis
        assertTrue(texts, texts.contains("当前排名第1名，你真是太棒啦！"));
        assertFalse(texts, texts.contains("知识点分析"));

        // the list shows the mission passed
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        final MissionPassActivity missions = open(MissionPassActivity.class, nextStarted());
        await("the missions", missions, () -> texts(missions).contains("有理数的加法"));
        assertTrue(texts(missions), texts(missions).contains("有理数的加法|再闯一次"));
    }

    @Test
    public void aKnowledgePointWithoutVideoOrCardsMovesOnByItselfAndWithoutQuestionsIsPassed() throws Exception {
        final MissionStudyActivity page = openStudyPage("数轴");
        await("the empty page", page, () -> texts(page).contains("这个知识点还没有视频和知识卡片"));
        final Intent[] pass = new Intent[1];
        await("the questions, 3 s later", page, () -> (pass[0] = nextStarted()) != null);
        assertEquals(QuestionKnowledgePassActivity.class.getName(), pass[0].getComponent().getClassName());

        final QuestionKnowledgePassActivity questions = open(QuestionKnowledgePassActivity.class, pass[0]);
        final Intent[] report = new Intent[1];
        await("the report", questions, () -> (report[0] = nextStarted()) != null);
        MissionReportActivity shown = open(MissionReportActivity.class, report[0]);
        assertTrue(texts(shown), texts(shown).contains("因为该知识点未找到相应题目，你已顺利通过该关卡"));
        assertTrue("no rank without answered questions: the analysis instead", texts(shown).contains("知识点分析"));
    }

    @Test
    public void aFailedPassSaysSoAndLeavesTheMissionToPass() throws Exception {
        MissionReportActivity shown = answerTheAdditionQuestions(additionPass(), "-5", "9"); // both wrong
        String texts = texts(shown);
        assertTrue(texts, texts.contains("很遗憾！"));
        assertTrue(texts, texts.contains("答对0道，共2道，再闯一次吧"));
        assertTrue(texts, texts.contains("当前排名第2名，再接再厉哦！")); // still 1 star, behind 王芳

        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        final MissionPassActivity missions = open(MissionPassActivity.class, nextStarted());
        await("the missions", missions, () -> texts(missions).contains("有理数的加法"));
        assertTrue(texts(missions), texts(missions).contains("有理数的加法|闯关"));
    }

    /** MissionReportActivity's 查看解析: the pass's questions as answered, with their analysis. */
    @Test
    public void aPassesAnalysisShowsItsQuestionsWithTheirAnalysis() throws Exception {
        MissionReportActivity report = answerTheAdditionQuestions(additionPass(), "-5", "9");
        tap(report.getWindow().getDecorView(), "查看解析");
        Intent intent = nextStarted();
        assertEquals(QuestionParseActivity.class.getName(), intent.getComponent().getClassName());
        final QuestionParseActivity analysis = open(QuestionParseActivity.class, intent);
        await("the analysed question", analysis, () -> texts(analysis).contains("计算 (-4) + 9 的结果是")
                && texts(analysis).contains("异号两数相加，取绝对值较大的数的符号"));
    }

    /** The study page of 有理数的加法 (no video, one card), its card folded, then 开始闯关: the pass it starts. */
    private Intent additionPass() throws Exception {
        final MissionStudyActivity page = openStudyPage("有理数的加法");
        await("the card", page, () -> texts(page).contains("有理数加法法则"));
        LinearLayout cards = (LinearLayout) page.findViewById(AppResources.IdRes.mission_study_card_container);
        cards.getChildAt(0).findViewById(R.id.mission_study_card_arrow).performClick();
        tap(page.getWindow().getDecorView(), "开始闯关");
        return nextStarted();
    }

    /** The pass of 有理数的加法 (two questions) as its study page opens it: the two options chosen, the answers handed in
     *  from the answer sheet; returns the report. */
    private MissionReportActivity answerTheAdditionQuestions(Intent intent, String first, String second) throws Exception {
        final QuestionKnowledgePassActivity questions = open(QuestionKnowledgePassActivity.class, intent);
        await("the first question and its options", questions, () -> texts(questions).contains("(1/2)")
                && texts(questions).contains("计算 (-4) + 9 的结果是") && shows(questions, first));
        // the classmates passing the exam's missions now, above the questions
        await("the classmates passing", questions, () -> texts(questions).contains("王芳正在闯关|张伟正在闯关"));
        tap(questions.getWindow().getDecorView(), first);
        await("the second question and its options", questions, () -> texts(questions).contains("(2/2)")
                && shows(questions, second));
        tap(questions.getWindow().getDecorView(), second);
        await("the answer sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "提交");
        final Intent[] report = new Intent[1];
        await("the report", questions, () -> (report[0] = nextStarted()) != null);
        assertEquals(MissionReportActivity.class.getName(), report[0].getComponent().getClassName());
        return open(MissionReportActivity.class, report[0]);
    }

    /** Whether the activity shows a text view with exactly this text (an option's, once its html is loaded). */
    private static boolean shows(android.app.Activity activity, String text) {
        return java.util.Arrays.asList(texts(activity).split("\\|")).contains(text);
    }

    /** The mission list as the daily task list opens it; the pass button of the knowledge point's card opens its
     *  study page. */
    private MissionStudyActivity openStudyPage(String knowledge) throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        final MissionPassActivity missions = open(MissionPassActivity.class, nextStarted());
        await("the missions", missions, () -> texts(missions).contains(knowledge));
        View card = Screens.find(missions.getWindow().getDecorView(), knowledge);
        while (!(card instanceof KnowledgePointCardView)) {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.mission_card_pass_btn).performClick();
        final Intent[] study = new Intent[1];
        await("the study page", missions, () -> (study[0] = nextStarted()) != null);
        assertEquals(MissionStudyActivity.class.getName(), study[0].getComponent().getClassName());
        return open(MissionStudyActivity.class, study[0]);
    }
}
