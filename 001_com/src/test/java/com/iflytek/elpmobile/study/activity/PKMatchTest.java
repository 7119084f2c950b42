package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.module.study.IStudyModule;
import com.iflytek.elpmobile.framework.plugactivator.PluginActivator;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendAnswers;
import standin.Screens;


/** The PK arena and its record: a PK needs a rival and content, the content a lesson of the textbooks; a decided PK
 *  of the record shows its outcome and its analysis; a friend's invitation (张伟's, seeded in the stand-in's data) is
 *  accepted, answered and decided, or refused, or given up on its questions. (The arena takes its rival from the
 *  friends page, which stops at its database's blanked strings.) */
@RunWith(RobolectricTestRunner.class)
public class PKMatchTest extends StudyTestSupport {

    /** The arena, as the daily task list opens it (the study module's openPk). */
    private PKArenaActivity arena() throws Exception {
        PluginActivator.getInstance().getModule(3, IStudyModule.class).openPk(host());
        return open(PKArenaActivity.class, nextStarted());
    }

    @Test
    public void thePkNeedsARivalAndContent() throws Exception {
        PKArenaActivity arena = arena();
        tap(arena.getWindow().getDecorView(), "开始PK");
        await("the prompt", arena, () -> Screens.lastToast().equals("请选择对手和挑战内容"));
        assertNull(nextStarted());
    }

    /** The arena's content: the textbook study page (the homework plug's), started for a result in PK mode; a lesson's
     *  button there hands the lesson back, which the arena shows as the content; the PK then still needs its rival. */
    @Test
    public void aLessonOfTheTextbooksIsChosenAsThePksContent() throws Exception {
        PKArenaActivity arena = arena();
        arena.findViewById(R.id.pk_add_content_btn).performClick(); // 选择挑战内容
        Intent request = nextStarted();
        assertEquals(StudyActivity.class.getName(), request.getComponent().getClassName());
        final StudyActivity study = open(StudyActivity.class, request);
        final View page = study.getWindow().getDecorView();
        // a new install keeps no subject: the page starts on the first (StudyTestSupport opens the plug's database anew)
        await("the first subject's chapters", study, () -> texts(page).contains("第一单元"));
        ViewPager subjects = study.findViewById(com.iflytek.elpmobile.assignment.R.id.category_tree_viewpager);
        // the subjects' pages come with the answer: the second (maths) is turned to once it is there
        await("the maths chapters", study, () -> {
            subjects.setCurrentItem(1);
            return texts(page).contains("第一章 有理数");
        });
        View chapter = row(Screens.find(page, "第一章 有理数"));
        ListView tree = (ListView) chapter.getParent();
        tree.performItemClick(chapter, tree.getPositionForView(chapter), 0);
        await("the chapter's lessons", study, () -> Screens.find(page, "正数和负数") != null);
        tap(row(Screens.find(page, "正数和负数")), "练习");
        assertTrue(study.isFinishing());
        assertNull("no practice in PK mode", nextStarted());

        shadowOf(arena).receiveResult(request, shadowOf(study).getResultCode(), shadowOf(study).getResultIntent());
        assertEquals("正数和负数", ((TextView) arena.findViewById(R.id.pk_content_text)).getText().toString());
        tap(arena.getWindow().getDecorView(), "开始PK");
        await("the prompt", arena, () -> Screens.lastToast().equals("请选择对手"));
    }

    /** The textbook tree's row that shows this text. */
    private static View row(View shown) {
        View row = shown;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The arena's record (its head's right button, 战况), once the stand-in's PKs show. */
    private PKStateActivity record() throws Exception {
        PKArenaActivity arena = arena();
        arena.findViewById(R.id.head_right_view).performClick(); // 战况
        final PKStateActivity record = open(PKStateActivity.class, nextStarted());
        await("the record", record, () -> texts(record).contains("安琪") && texts(record).contains("张伟"));
        return record;
    }

    /** Taps the record's row that shows this rival. */
    private static void tapRow(PKStateActivity record, String rival) {
        ListView list = (ListView) record.findViewById(R.id.pk_state_list);
        for (int row = 0; row < list.getChildCount(); row++) {
            if (texts(list.getChildAt(row)).contains(rival)) {
                list.performItemClick(list.getChildAt(row), row, row);
                return;
            }
        }
        throw new AssertionError("no row of " + rival + ": " + texts(list));
    }

    /** 张伟's invitation, which waits at the record's top (the record first reminds of it), answered with this button
     *  of its dialog. */
    private PKStateActivity invitation(String button) throws Exception {
        PKStateActivity record = record();
        String reminder = Screens.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertTrue(reminder, reminder.contains("您还有未处理的PK邀请，处理后才能发起新的PK~"));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        assertTrue(texts(record), texts(record).contains("待处理的PK邀请|张伟"));
        tapRow(record, "张伟");
        answerDialog(button);
        return record;
    }

    /** The record's dialog on top, its button with this text clicked. */
    private static void answerDialog(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which) != null && button.equals(dialog.getButton(which).getText().toString())) {
                dialog.getButton(which).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    @Test
    public void aDecidedPkOfTheRecordShowsItsOutcomeAndOpensItsAnalysis() throws Exception {
        PKStateActivity record = record();
        tapRow(record, "安琪"); // 已完成的PK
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
        await("the analysed questions", analysis, () -> texts(analysis).contains("计算 (-4) + 9 的结果是")
                && texts(analysis).contains("异号两数相加，取绝对值较大的数的符号")); // the analysis loads after the question
    }

    /** PKResultActivity.shareToParent: a won PK's 分享 goes to the student's parents; the data binds none to 李小明. */
    @Test
    public void aWonPkSharedWithoutABoundParentIsRefused() throws Exception {
        PKStateActivity record = record();
        tapRow(record, "安琪");
        final PKResultActivity result = open(PKResultActivity.class, nextStarted(PKResultActivity.class));
        tap(result.getWindow().getDecorView(), "分享");
        await("the refusal", result, () -> Screens.lastToast().equals("还没有绑定家长哦"));
    }

    /** The same 分享 once a parent has bound 李小明 (parent01, on the shell's binding screen): 分享成功, and the parent
     *  gets the message. */
    @Test
    public void aWonPkIsSharedWithAParentWhoBoundTheStudent() throws Exception {
        Screens.signIn("parent01");
        BindChildActivity.start(host());
        final BindChildActivity bind = open(BindChildActivity.class, nextStarted(BindChildActivity.class));
        ((EditText) bind.findViewById(com.iflytek.elpmobile.smartlearning.R.id.bind_child_account)).setText("student01");
        ((EditText) bind.findViewById(com.iflytek.elpmobile.smartlearning.R.id.bind_child_password)).setText("pass1234");
        ((EditText) bind.findViewById(com.iflytek.elpmobile.smartlearning.R.id.bind_child_name)).setText("李小明");
        bind.findViewById(com.iflytek.elpmobile.smartlearning.R.id.btn_next_step).performClick();
        await("the bound student", bind, () -> UserManager.getInstance().getParentInfo().getChildrens().size() == 2);

        Screens.signIn("student01");
        PKStateActivity record = record();
        tapRow(record, "安琪");
        final PKResultActivity result = open(PKResultActivity.class, nextStarted(PKResultActivity.class));
        tap(result.getWindow().getDecorView(), "分享");
        await("the share", result, () -> Screens.lastToast().equals("分享成功"));
    }

    @Test
    public void anAcceptedInvitationIsAnsweredAndDecided() throws Exception {
        invitation("接受挑战");
        Intent intent = nextStarted();
        assertEquals(PKQuestionActivity.class.getName(), intent.getComponent().getClassName());
        final PKQuestionActivity questions = open(PKQuestionActivity.class, intent);
        await("the PK's questions and their options", questions,
                () -> texts(questions).contains("计算 (-4) + 9 的结果是")
                        && Screens.find(questions.getWindow().getDecorView(), "5") != null);

        // both answered right and handed in: the PK is decided (张伟 also had all right, in more time)
        tap(questions.getWindow().getDecorView(), "5");
        await("the second question", questions, () -> texts(questions).contains("计算 (-3) + (-6) 的结果是"));
        tap(questions.getWindow().getDecorView(), "-9");
        await("the answer sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交");
        final Intent[] result = new Intent[1];
        await("the result", questions, () -> (result[0] = nextStarted()) != null);
        assertEquals(PKResultActivity.class.getName(), result[0].getComponent().getClassName());
        String texts = texts(open(PKResultActivity.class, result[0]));
        assertTrue(texts, texts.contains("张伟|100%"));
        assertTrue(texts, texts.contains("李小明|100%"));
    }

    @Test
    public void aRefusedInvitationNoLongerWaits() throws Exception {
        final PKStateActivity record = invitation("拒绝");
        await("the invitation answered", record, () -> !texts(record).contains("待处理的PK邀请"));
        assertTrue(texts(record), texts(record).contains("张伟"));
        assertNull("no questions", nextStarted());
        assertFalse(record.isFinishing());
    }

    /** PKQuestionJSActivity (the PK's questions on the exercise page): its bar's back area asks before giving the PK up
     *  (confirmQuit), instead of closing at once. */
    @Test
    public void theBackAreaOfTheExercisePageAsksBeforeGivingThePkUp() throws Exception {
        invitation("接受挑战");
        Intent intent = nextStarted(PKQuestionActivity.class).setClass(app, PKQuestionJSActivity.class);
        PKQuestionJSActivity questions = open(PKQuestionJSActivity.class, intent);
        questions.findViewById(AppResources.IdRes.back_layout).performClick();
        assertFalse("closed without asking", questions.isFinishing());
        String asked = Screens.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("确定要放弃PK吗？"));
    }

    /** PKQuestionActivity.confirmExit: leaving the questions of an accepted invitation, confirmed, gives the PK up. */
    @Test
    public void leavingTheQuestionsOfAnAcceptedInvitationGivesThePkUp() throws Exception {
        invitation("接受挑战");
        final PKQuestionActivity questions = open(PKQuestionActivity.class, nextStarted(PKQuestionActivity.class));
        await("the PK's questions", questions, () -> texts(questions).contains("计算 (-4) + 9 的结果是"));
        questions.onBackPressed();
        String asked = Screens.shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        assertTrue(asked, asked.contains("确定要放弃PK吗？"));
        answerDialog("确定");
        assertTrue(questions.isFinishing());
        BackendAnswers.awaitHandled();

        // the record: the invitation waits no more, and no reminder asks to deal with it
        final PKStateActivity again = record();
        assertFalse(texts(again), texts(again).contains("待处理的PK邀请"));
        assertTrue(texts(again), texts(again).contains("张伟"));
    }
}
