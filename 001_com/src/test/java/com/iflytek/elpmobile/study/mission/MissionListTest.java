package com.iflytek.elpmobile.study.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.ranking.MissionRankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The study missions, as the daily task list opens them: the newest exam and its knowledge-point missions, and the
 *  exam's ranking; another exam chosen. */
@RunWith(RobolectricTestRunner.class)
public class MissionListTest extends StudyTestSupport {

    @Test
    public void theMissionListShowsTheNewestExamsMissionsBySubject() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        Intent intent = nextStarted();
        assertEquals(MissionPassActivity.class.getName(), intent.getComponent().getClassName());
        final MissionPassActivity missions = open(MissionPassActivity.class, intent);
        await("the missions", missions, () -> texts(missions).contains("绝对值"));
        String shown = texts(missions);
        assertTrue(shown, shown.contains("七年级上学期期中考试"));
        // the knowledge point's last name part; a mission with a coin is passed once, one without is still to pass
        assertTrue(shown, shown.contains("数学|绝对值|再闯一次|有理数的加法|闯关"));
    }

    @Test
    public void theRankingOfAPublishedExamRanksTheStudentByTheStarsOfTheMissions() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        final MissionPassActivity missions = open(MissionPassActivity.class, nextStarted());
        await("the missions", missions, () -> texts(missions).contains("绝对值"));
        tap(missions.getWindow().getDecorView(), "闯关排行榜"); // shown for a published (final) exam
        Intent intent = nextStarted();
        assertEquals(MissionRankingActivity.class.getName(), intent.getComponent().getClassName());

        final MissionRankingActivity ranking = open(MissionRankingActivity.class, intent);
        await("the ranking", ranking, () -> texts(ranking).contains("陈晨"));
        // the classmates of the data (5 and 0 stars) and the student (the one star of 绝对值)
        assertTrue(texts(ranking), texts(ranking).contains("1|王芳|3分|2|李小明(我)|1分|3|陈晨|0分"));
        tap(ranking.getWindow().getDecorView(), "排行规则");
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertTrue(texts(rules.getWindow().getDecorView()), texts(rules.getWindow().getDecorView()).startsWith("排行规则|"));
    }

    /** MissionPassActivity: another exam chosen from the head's exam list; one without missions says so, and the
     *  ranking is offered only for a published (final) exam. */
    @Test
    public void anUnpublishedExamWithoutMissionsSaysSoAndOffersNoRanking() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openStudyMission(host());
        final MissionPassActivity missions = open(MissionPassActivity.class, nextStarted(MissionPassActivity.class));
        await("the missions", missions, () -> texts(missions).contains("绝对值"));
        assertTrue(missions.findViewById(AppResources.IdRes.knowledge_point_pass_rank_layout).isShown());
        missions.findViewById(AppResources.IdRes.knowledge_point_pass_change_layout).performClick(); // the exam's name
        ListView exams = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(2, exams.getAdapter().getCount());
        exams.performItemClick(exams.getAdapter().getView(1, null, exams), 1, 1); // 九月月考

        final TextView note = (TextView) missions.findViewById(AppResources.IdRes.mission_pass_no_data_txt);
        await("the empty exam", missions, () -> note.isShown());
        assertEquals("这次考试的知识点掌握的很不错，去看看其他考试吧~", note.getText().toString());
        assertEquals("九月月考", ((TextView) missions.findViewById(AppResources.IdRes.knowledge_point_pass_change_text))
                .getText().toString());
        assertFalse(missions.findViewById(AppResources.IdRes.knowledge_point_pass_rank_layout).isShown());
        assertEquals("闯过全部关卡，预计可攻克0个考点", ((TextView) missions.findViewById(
                AppResources.IdRes.knowledge_point_pass_rocket_summary)).getText().toString());
    }
}
