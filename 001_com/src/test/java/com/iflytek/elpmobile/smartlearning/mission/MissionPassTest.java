package com.iflytek.elpmobile.smartlearning.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeItem;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionKnowledgePassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Screens;

/** The shell's mission list (the newest exam's knowledge points by subject) and a mission's study page. */
@RunWith(RobolectricTestRunner.class)
public class MissionPassTest extends ShellTestSupport {

    /** Each subject's knowledge points show as cards with their stars; a card's 闯关 opens its study page. */
    @Test
    public void theMissionsShowByCardAndACardsPassOpensItsStudyPage() throws Exception {
        final MissionPassActivity page = open(MissionPassActivity.class, new Intent(app, MissionPassActivity.class));
        final View shown = page.getWindow().getDecorView();
        await("the exam's missions", shown, () -> texts(page).contains("数轴"));
        String texts = texts(page);
        // 绝对值 was passed with one star: its button offers another pass
        assertTrue(texts, texts.contains("数学|绝对值|再闯一次|有理数的加法|闯关|数轴|闯关"));
        assertTrue(texts, texts.contains("闯过全部关卡，预计可攻克3个考点"));

        Screens.tap(shown, "闯关");
        Intent study = nextStarted();
        assertEquals(MissionStudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("ms-2", study.getStringExtra("missionId"));
        assertEquals("02", study.getStringExtra("subjectId"));
        assertEquals("ex-2024-mid", study.getStringExtra("examId"));
        assertEquals("k-m-add", ((KnowledgeItem) study.getSerializableExtra("knowledge")).getKnowledgeCode());
    }

    /** The study page shows the knowledge point's cards; once each card has been opened, its start button leads to
     *  the questions. */
    @Test
    public void theStudyPageShowsTheCardsAndOffersThePassOnceEachCardWasOpened() throws Exception {
        final MissionPassActivity list = open(MissionPassActivity.class, new Intent(app, MissionPassActivity.class));
        await("the exam's missions", list.getWindow().getDecorView(), () -> texts(list).contains("再闯一次"));
        Screens.tap(list.getWindow().getDecorView(), "再闯一次"); // 绝对值: a video and two cards
        final MissionStudyActivity page = open(MissionStudyActivity.class, nextStarted());
        // the video (185 s) and the cards with their contents
        await("the video and the cards", page.getWindow().getDecorView(),
                () -> texts(page).contains("03:05") && texts(page).contains("0 的绝对值是 0。"));
        assertTrue(texts(page), texts(page).contains("绝对值的定义|数轴上表示数 a 的点与原点的距离叫做 a 的绝对值，记作 |a|。|绝对值的性质"));
        View start = page.findViewById(R.id.start_pass);
        assertFalse(start.isShown());

        LinearLayout cards = (LinearLayout) page.findViewById(R.id.cards);
        cards.getChildAt(0).findViewById(R.id.expand).performClick();
        assertFalse(start.isShown()); // the other card was not opened yet
        cards.getChildAt(1).findViewById(R.id.expand).performClick();
        assertTrue(start.isShown());

        start.performClick();
        Intent questions = nextStarted();
        assertEquals(QuestionKnowledgePassActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals("ms-1", questions.getStringExtra("missionId"));
        assertTrue(questions.getBooleanExtra("isRelateVideo", false));
    }

    /** An exam picked from the title's list stays picked when the screen comes back (e.g. from a study page). */
    @Test
    public void thePickedExamStaysWhenTheScreenComesBack() throws Exception {
        ActivityController<MissionPassActivity> controller =
                Robolectric.buildActivity(MissionPassActivity.class, new Intent(app, MissionPassActivity.class)).setup();
        final MissionPassActivity page = controller.get();
        final View shown = page.getWindow().getDecorView();
        await("the exam's missions", shown, () -> texts(page).contains("数轴"));
        page.onHeadDropDownItemClick(1); // 九月月考
        await("the picked exam's missions", shown, () -> !page.mLoadingDialog.isShowing());
        controller.pause().resume();
        await("the missions again", shown, () -> !page.mLoadingDialog.isShowing());
        String texts = texts(page);
        assertTrue(texts, texts.contains("九月月考"));
        assertFalse(texts, texts.contains("数轴"));
    }
}
