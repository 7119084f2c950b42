package com.iflytek.app_student.modules.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyChoiceBookActivity;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyReportActivity;
import com.iflytek.app_student.modules.study_situation.activity.SelfStudyReportCardActivity;
import com.iflytek.app_student.modules.web.StudentHomeworkJSInterface;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.StuMainStudyActivity;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

/**
 * The study situation: the home screen's study tab, as a homework page sends the student there, and its own screen, as
 * the homework product's menu opens it; a section's self-study report.
 */
@RunWith(RobolectricTestRunner.class)
public class StudySituationTest extends HomeworkTestSupport {

    @Test
    public void studyTabShowsTheMasteryOfTheBookItsChaptersAndOpensASection() throws Exception {
        HomeActivity home = openStudyTab();
        View root = home.getWindow().getDecorView();

        // maths, the first book: the student studied two sections of chapter one (90% and 60%), none of chapter
        // two; the classmates' masteries of the book are 2/3 and 60%
        assertEquals("数学", text(home, R.id.subject_spinner));
        assertEquals("75.0", text(home, R.id.tv_mine_mastery));
        assertEquals("班级平均掌握度: 63.0%", text(home, R.id.tv_average_mastery));
        List<String> shown = texts(root);
        int first = shown.indexOf("第一章 有理数");
        assertEquals(shown.toString(), List.of("第一章 有理数", "75.0%", "正数和负数", "90.0%", "班级平均 70.0%",
                "有理数的加减法", "60.0%", "班级平均 60.0%", "第二章 整式的加减", "未学习"),
                shown.subList(first, first + 10));
        assertFalse("chapter two is closed", shown.contains("整式"));

        // a section (a row of the chapter's list) opens its learning page
        View row = Screens.find(root, "有理数的加减法");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView sections = (ListView) row.getParent();
        int position = sections.getPositionForView(row);
        sections.performItemClick(row, position, sections.getItemIdAtPosition(position));
        Intent page = nextStarted();
        assertEquals(StudentJSWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("KEY_URL");
        assertTrue(url, url.contains("/views/knowledgemap/learning-situation.html#/?") && url.contains("s0102"));
    }

    @Test
    public void anotherBookChosenShowsItsChapters() throws Exception {
        HomeActivity home = openStudyTab();
        View root = home.getWindow().getDecorView();
        Screens.tap(root, "选择教材");
        Intent next = nextStarted();
        assertEquals(SelfStudyChoiceBookActivity.class.getName(), next.getComponent().getClassName());

        // the chooser opens at the chosen press and book; the student picks the second book and confirms
        SelfStudyChoiceBookActivity chooser = open(next);
        View chooserRoot = chooser.getWindow().getDecorView();
        List<String> shown = texts(chooserRoot);
        assertEquals(shown.toString(), List.of("选择课本", "确定", "人教版", "七年级上册", "七年级下册"),
                shown.subList(shown.indexOf("选择课本"), shown.size()));
        Screens.tap(chooserRoot, "七年级下册");
        Screens.tap(chooserRoot, "确定");
        assertTrue(chooser.isFinishing());

        // the study tab shows that book: its one section studied (40%), one classmate's 80%
        await("the other book", () -> texts(root).contains("第五章 相交线与平行线"));
        assertEquals("40.0", text(home, R.id.tv_mine_mastery));
        assertEquals("班级平均掌握度: 80.0%", text(home, R.id.tv_average_mastery));
        assertFalse(texts(root).contains("第一章 有理数"));
    }

    @Test
    public void anotherSubjectChosenShowsItsBook() throws Exception {
        HomeActivity home = openStudyTab();
        View root = home.getWindow().getDecorView();

        // the subject spinner's drop-down: maths, English; the student picks English
        home.findViewById(R.id.subject_spinner).performClick();
        PopupWindow dropDown = shadowOf(app).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());
        ListView subjects = dropDown.getContentView().findViewById(R.id.pc_class_list);
        View english = subjects.getAdapter().getView(1, null, subjects);
        assertEquals("英语", ((TextView) english.findViewById(R.id.text_item)).getText().toString());
        subjects.performItemClick(english, 1, subjects.getItemIdAtPosition(1));

        // its first book: one of two sections studied (80%), a classmate's 60%
        await("the English book", () -> texts(root).contains("Module 1 My classmates"));
        assertFalse(dropDown.isShowing());
        assertEquals("英语", text(home, R.id.subject_spinner));
        assertEquals("80.0", text(home, R.id.tv_mine_mastery));
        assertEquals("班级平均掌握度: 60.0%", text(home, R.id.tv_average_mastery));
        assertFalse(texts(root).contains("第一章 有理数"));
    }

    @Test
    public void aSelfStudyReportShowsTheLessonsMasteryItsAnchorPointsAndItsAnswerCard() throws Exception {
        // a section's learning page (as the study tab opens it) sends the student to the report of the section's
        // self-study, handed in; the page closes
        Activity learning = page();
        new StudentHomeworkJSInterface(learning, null).navigateSelfStudyReport("ss0102", "sss0102");
        assertTrue(learning.isFinishing());
        Intent next = nextStarted();
        assertEquals(SelfStudyReportActivity.class.getName(), next.getComponent().getClassName());
        Activity report = open(next);
        View root = report.getWindow().getDecorView();
        await("the report", () -> texts(root).contains("有理数的加减法 自学辅导"));

        // three of four right in 8'5''; the section's mastery now (a first self-study of it: no change shown)
        assertEquals("4", text(report, R.id.tv_question_number));
        assertEquals("75.0%", text(report, R.id.tv_right_rate));
        assertEquals("8'5''", text(report, R.id.tv_use_time));
        assertEquals("60.0", text(report, R.id.tv_master_degree));
        assertFalse(report.findViewById(R.id.ll_promote).isShown());
        // each anchor point: its mastery before, now, and the change
        List<String> shown = texts(root);
        int first = shown.indexOf("有理数的加法法则");
        assertEquals(shown.toString(), List.of("有理数的加法法则", "50.0%", "100.0%", "50.0%",
                "有理数的减法法则", "25.0%", "50.0%", "25.0%"), shown.subList(first, first + 8));

        // a question of the answer card opens the report page at it
        Screens.tap(root, "3");
        Intent page = nextStarted();
        assertEquals(StudentJSWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains(
                "/views/respondence/view-report.html?homeWorkId=ss0102&stuHwId=sss0102&hwType=selfStudyReport&topicIndex=2"));

        // 查看报告详情: the report page; its answer-card button (its JS bridge) opens the card kept by the report
        Screens.tap(root, "查看报告详情");
        page = nextStarted();
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains(
                "/views/respondence/view-report.html?homeWorkId=ss0102&stuHwId=sss0102&hwType=selfStudyReport&token="));
        new StudentHomeworkJSInterface(page(), null).navigateSelfStudyReportCard("ss0102", "sss0102");
        next = nextStarted();
        assertEquals(SelfStudyReportCardActivity.class.getName(), next.getComponent().getClassName());
        Activity card = open(next);
        View cells = card.getWindow().getDecorView();
        assertTrue(texts(cells).toString(), texts(cells).containsAll(List.of("1", "2", "3", "4")));
        // the fourth: the report page at it; the card closes
        Screens.tap(cells, "4");
        page = nextStarted();
        assertTrue(page.getStringExtra("KEY_URL"), page.getStringExtra("KEY_URL").contains(
                "hwType=selfStudyReport&topicIndex=3"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void theHomeworkProductsStudySituationMenuOpensItOnItsOwnScreen() throws Exception {
        // a menu of the homework product (zyzx) naming the study situation module, as the home menus dispatch it
        assertTrue(PlugManager.getInstance().startProduct(page(), "zyzx",
                "{\"module\":\"entry_for_new_homework_study_condition\"}"));
        Intent next = nextStarted();
        assertEquals(StuMainStudyActivity.class.getName(), next.getComponent().getClassName());
        StuMainStudyActivity screen = open(next);
        View root = screen.getWindow().getDecorView();
        await("the chapters", () -> texts(root).contains("第一章 有理数"));

        // the student's mastery of the first book (maths) and the class's, as on the home screen's study tab
        assertEquals("数学", text(screen, R.id.subject_spinner));
        assertEquals("75.0", text(screen, R.id.tv_mine_mastery));
        assertEquals("班级平均掌握度: 63.0%", text(screen, R.id.tv_average_mastery));
    }

    @Test
    public void aSubjectIndexKeptFromAnAccountWithMoreSubjectsOpensTheFirstSubject() throws Exception {
        // the study tab last showed a third subject (of another account); this student has two
        SharedPreferencesHelper.putInt(app, "mSubjectIndex", 2);
        HomeActivity home = openStudyTab();
        assertEquals("数学", text(home, R.id.subject_spinner));
    }

    /** A homework page sends the student to the home screen's study tab; it shows the first book's chapters. */
    private HomeActivity openStudyTab() throws Exception {
        new StudentHomeworkJSInterface(page(), null).enterStuMianStudyFragment();
        HomeActivity home = open(nextStarted());
        await("the chapters", () -> texts(home.getWindow().getDecorView()).contains("第一章 有理数"));
        return home;
    }
}
