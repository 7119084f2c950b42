package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.friends.Friend;
import com.iflytek.elpmobile.study.friends.FriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** A PK match, as the arena starts it: a friend as rival, a knowledge point as content, the questions answered and
 *  handed in, the result. */
@RunWith(RobolectricTestRunner.class)
public class PKMatchTest extends StudyTestSupport {

    @Test
    public void aPkStartedFromTheArenaIsAnsweredAndShowsItWaitsForTheRival() throws Exception {
        PKArenaActivity arena = readyArena();
        tap(arena.getWindow().getDecorView(), "开始PK");
        final Intent[] started = new Intent[1];
        await("the questions page", arena, () -> (started[0] = nextStarted()) != null);
        await("the prompt", arena, () -> Screens.lastToast().equals("发起PK成功"));
        assertEquals(PKQuestionActivity.class.getName(), started[0].getComponent().getClassName());

        final PKQuestionActivity questions = open(PKQuestionActivity.class, started[0]);
        await("the question and its options", questions, () -> texts(questions).contains("|-7| 等于")
                && java.util.Arrays.asList(texts(questions).split("\\|")).contains("7"));
        tap(questions.getWindow().getDecorView(), "7");
        await("the answer sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.getWindow().getDecorView(), "提交");
        final Intent[] result = new Intent[1];
        await("the result", questions, () -> (result[0] = nextStarted()) != null);
        assertEquals(PKResultActivity.class.getName(), result[0].getComponent().getClassName());

        PKResultActivity shown = open(PKResultActivity.class, result[0]);
        String texts = texts(shown);
        assertTrue(texts, texts.contains("战斗未结束，对手怕了吗？快叫对手接受挑战吧！"));
        assertTrue(texts, texts.contains("李小明|100%"));
        assertTrue(texts, texts.contains("王芳|对方还没交卷"));
    }

    @Test
    public void aRivalStillInAnOpenPkCannotBeChallengedAgain() throws Exception {
        PKArenaActivity first = readyArena();
        first.findViewById(AppResources.id.pk_goto_pk_btn).performClick();
        await("the first PK", first, () -> nextStarted() != null);

        PKArenaActivity second = readyArena();
        second.findViewById(AppResources.id.pk_goto_pk_btn).performClick();
        await("the answer", second, () -> Screens.lastToast().equals("对手还在PK中，换个对手试试吧"));
        assertNull(nextStarted());
    }

    @Test
    public void thePkNeedsARivalAndContent() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        PKArenaActivity arena = open(PKArenaActivity.class, nextStarted());
        tap(arena.getWindow().getDecorView(), "开始PK");
        await("the prompt", arena, () -> Screens.lastToast().equals("请选择对手和挑战内容"));
        assertNull(nextStarted());
    }

    @Test
    public void theRecordShowsTheUnfinishedPkAndTheDecidedOneAndReopensTheUnfinished() throws Exception {
        // the data holds one decided PK: 安琪 challenged the student over 有理数的加法 and lost
        PKArenaActivity arena = readyArena();
        tap(arena.getWindow().getDecorView(), "开始PK");
        await("the questions page", arena, () -> nextStarted() != null);

        arena.findViewById(R.id.head_right_view).performClick(); // 战况
        Intent intent = nextStarted();
        assertEquals(PKStateActivity.class.getName(), intent.getComponent().getClassName());
        final PKStateActivity record = open(PKStateActivity.class, intent);
        await("the record", record, () -> texts(record).contains("安琪"));
        String texts = texts(record);
        assertTrue(texts, texts.contains("1/胜利"));
        assertTrue(texts, texts.contains("失败/0"));
        assertTrue(texts, texts.contains("我未完成的PK|王芳|绝对值"));
        assertTrue(texts, texts.contains("已完成的PK|安琪|有理数的加法"));
        assertTrue(texts, texts.endsWith("|胜利"));

        ListView list = (ListView) record.findViewById(R.id.pk_state_list);
        int row = 1; // 我未完成的PK, 王芳
        list.performItemClick(list.getChildAt(row), row, row);
        Intent again = nextStarted();
        assertEquals(PKQuestionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("绝对值", again.getStringExtra(PKQuestionActivity.topicSetNameExtraKey));
    }

    @Test
    public void aDecidedPkOfTheRecordShowsItsOutcomeAndOpensItsAnalysis() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        PKArenaActivity arena = open(PKArenaActivity.class, nextStarted());
        arena.findViewById(R.id.head_right_view).performClick(); // 战况
        final PKStateActivity record = open(PKStateActivity.class, nextStarted());
        await("the record", record, () -> texts(record).contains("安琪"));
        ListView list = (ListView) record.findViewById(R.id.pk_state_list);
        int row = 1; // 已完成的PK, 安琪
        list.performItemClick(list.getChildAt(row), row, row);
        Intent intent = nextStarted();
        assertEquals(PKResultActivity.class.getName(), intent.getComponent().getClassName());

        // the student answered as the defender: all right against 安琪's half
        final PKResultActivity result = open(PKResultActivity.class, intent);
        String texts = texts(result);
        assertTrue(texts, texts.contains("安琪|50%"));
        assertTrue(texts, texts.contains("李小明|100%"));
        assertTrue(texts, texts.contains("好消息记得分享给爸妈哦~|分享"));

        tap(result.getWindow().getDecorView(), "查看解析");
        final Intent[] parse = new Intent[1];
        await("the analysis", result, () -> (parse[0] = nextStarted()) != null);
        assertEquals(QuestionParseActivity.class.getName(), parse[0].getComponent().getClassName());
        final QuestionParseActivity analysis = open(QuestionParseActivity.class, parse[0]);
        await("the analysed questions", analysis, () -> texts(analysis).contains("计算 (-4) + 9 的结果是"));
    }

    /** What the friends page handed back when 王芳 was picked (picked once per test). */
    private Intent rivalPicked;

    /** The arena as the daily task list opens it, with 王芳 picked among the friends and 绝对值 as content. */
    private PKArenaActivity readyArena() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        PKArenaActivity arena = open(PKArenaActivity.class, nextStarted());

        arena.findViewById(AppResources.id.pk_rival_head_portrait).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(arena).getNextStartedActivityForResult();
        if (rivalPicked == null) {
            final FriendsActivity friends = open(FriendsActivity.class, pick.intent);
            await("the friends", friends, () -> texts(friends).contains("安琪"));
            ListView list = (ListView) friends.findViewById(R.id.fridents_listView);
            int row = 7; // the applications' banner under its count, A, 安琪, C, 陈晨, W, 王芳
            assertEquals("王芳", ((Friend) list.getAdapter().getItem(row)).mUserName);
            list.performItemClick(null, row, row);
            rivalPicked = shadowOf(friends).getResultIntent();
        }
        shadowOf(arena).receiveResult(pick.intent, Activity.RESULT_OK, rivalPicked);

        // the content: the homework part's study tree, opened for a PK, hands back the knowledge point chosen
        arena.findViewById(AppResources.id.pk_add_content_btn).performClick();
        ShadowActivity.IntentForResult content = shadowOf(arena).getNextStartedActivityForResult();
        assertEquals(StudyActivity.class.getName(), content.intent.getComponent().getClassName());
        assertEquals("FROM_PK", content.intent.getStringExtra("INTENT_JUMP_FROM"));
        Intent chosen = new Intent(); // as StudyActivity.onStudyClick builds it for a knowledge point
        chosen.putExtra("topicSetName", "绝对值");
        chosen.putExtra("subjectId", "02");
        chosen.putExtra("bookOrKonwLedgeId", "k-m-abs");
        chosen.putExtra("categoryType", 1);
        shadowOf(arena).receiveResult(content.intent, Activity.RESULT_OK, chosen);
        assertTrue(texts(arena), texts(arena).contains("王芳|绝对值"));
        while (nextStarted() != null) {
            // the pickers, started for their results, are done with
        }
        return arena;
    }
}
