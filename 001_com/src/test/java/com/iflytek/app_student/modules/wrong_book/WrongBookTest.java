package com.iflytek.app_student.modules.wrong_book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.HomeActivity;
import com.iflytek.app_student.modules.web.StudentHomeworkJSInterface;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectActivity;
import com.iflytek.app_student.modules.wrong_book.activity.StuCorrectListActivity;
import com.iflytek.app_student.modules.wrong_book.activity.WrongBookActivity;
import com.iflytek.app_student.tmp.StuConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;
import standin.backend.HomeworkRoutes;

/**
 * The wrong-question book: its subjects, as the homework home screen's "mine" page opens it, and correcting a wrong
 * question, as its web page opens the correction screen or the list of the question's corrections.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongBookTest extends HomeworkTestSupport {

    @Test
    public void bookListsTheSubjectsWithWrongQuestionsAndOpensOne() throws Exception {
        // a homework page sends the student to the home screen; its "mine" page holds the wrong-question book
        Activity page = page();
        new StudentHomeworkJSInterface(page, null).enterStuMianStudyFragment();
        HomeActivity home = open(nextStarted());
        home.findViewById(R.id.ll_stu_main_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(home.getWindow().getDecorView(), "错题本");
        Intent next = nextStarted();
        assertEquals(WrongBookActivity.class.getName(), next.getComponent().getClassName());

        // the student has wrong questions in maths and English (in the subjects' order); a tile opens its page
        WrongBookActivity book = open(next);
        await("the subjects", () -> texts(book.getWindow().getDecorView()).contains("英语"));
        List<String> shown = texts(book.getWindow().getDecorView());
        assertEquals(shown.toString(), java.util.Arrays.asList("错题本", "数学", "英语"),
                shown.subList(shown.indexOf("错题本"), shown.size()));
        Screens.tap(book.getWindow().getDecorView(), "数学");
        Intent subject = nextStarted();
        assertEquals(StudentJSWebActivity.class.getName(), subject.getComponent().getClassName());
        assertTrue(subject.getStringExtra("KEY_URL"), subject.getStringExtra("KEY_URL")
                .contains("/views/wrongtopicbook/wrong-topic-main.html#/?subjectCode=02"));
        assertEquals("02", StuConstant.subject_code);
    }

    /** The book's page (a maths wrong question) asks the app to correct it. */
    private StuCorrectActivity openCorrection() throws Exception {
        StuConstant.subject_code = "02";
        StuCorrectActivity.start(page(), "eq1001");
        StuCorrectActivity screen = open(nextStarted());
        await("the causes", () -> !all(screen.getWindow().getDecorView(), "计算错误").isEmpty());
        return screen;
    }

    @Test
    public void correctionWithItsCausesReachesTheServer() throws Exception {
        StuCorrectActivity screen = openCorrection();

        all(screen.getWindow().getDecorView(), "计算错误").get(0).performClick();
        all(screen.getWindow().getDecorView(), "概念不清").get(0).performClick();
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("两边同乘6，再移项");
        screen.findViewById(R.id.tv_correct_submit).performClick();

        await("the correction", () -> !HomeworkRoutes.corrections("eq1001").isEmpty());
        JsonObject correction = HomeworkRoutes.corrections("eq1001").get(0);
        assertEquals("两边同乘6，再移项", correction.get("text_content").getAsString());
        List<String> causes = new java.util.ArrayList<>();
        correction.getAsJsonArray("causes").forEach(c -> causes.add(c.getAsString()));
        assertEquals(java.util.Arrays.asList("1", "2"), causes);
        await("the screen closes", screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aQuestionsCorrectionsAreListedAndAnotherStartsFromTheirCauses() throws Exception {
        // the book's page asks the app for the list of a maths wrong question's corrections
        StuConstant.subject_code = "02";
        new StudentHomeworkJSInterface(page(), null).correct("eq1001", true);
        Intent next = nextStarted();
        assertEquals(StuCorrectListActivity.class.getName(), next.getComponent().getClassName());
        StuCorrectListActivity list = open(next);
        View root = list.getWindow().getDecorView();
        await("the corrections", () -> texts(root).contains("移项时忘记变号"));
        // the correction handed in before (its time and content), and its cause (the newest correction's)
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(1765580400000L));
        assertTrue(texts(root).toString(), texts(root).containsAll(java.util.Arrays.asList(date, "计算错误")));
        assertFalse(texts(root).toString(), texts(root).contains("概念不清"));

        // the add button: the correction screen with that cause chosen; the student writes and hands it in
        Screens.tap(root, "添加订正");
        next = nextStarted();
        assertEquals(StuCorrectActivity.class.getName(), next.getComponent().getClassName());
        StuCorrectActivity screen = open(next);
        await("the causes", () -> !all(screen.getWindow().getDecorView(), "概念不清").isEmpty());
        all(screen.getWindow().getDecorView(), "概念不清").get(0).performClick(); // a cause more
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("先通分再相加");
        screen.findViewById(R.id.tv_correct_submit).performClick();
        await("the screen closes", screen::isFinishing);
        // the list opened again shows it, with its causes (now the newest correction's)
        new StudentHomeworkJSInterface(page(), null).correct("eq1001", true);
        StuCorrectListActivity again = open(nextStarted());
        View shown = again.getWindow().getDecorView();
        await("the new correction", () -> texts(shown).contains("先通分再相加"));
        assertTrue(texts(shown).toString(), texts(shown).containsAll(java.util.Arrays.asList("概念不清", "计算错误")));
    }

    @Test
    public void correctionNeedsACauseAndSomeContent() throws Exception {
        StuCorrectActivity screen = openCorrection();
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("两边同乘6，再移项");
        screen.findViewById(R.id.tv_correct_submit).performClick();
        assertEquals("请选择错因", lastToast());

        all(screen.getWindow().getDecorView(), "审题不清").get(0).performClick();
        ((EditText) screen.findViewById(R.id.et_error_content)).setText("  ");
        screen.findViewById(R.id.tv_correct_submit).performClick();
        assertEquals("请输入订正内容！", lastToast());

        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        assertTrue("nothing was sent", HomeworkRoutes.corrections("eq1001").isEmpty());
        assertFalse(screen.isFinishing());
    }
}
