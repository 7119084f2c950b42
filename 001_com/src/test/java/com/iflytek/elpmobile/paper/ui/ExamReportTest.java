package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.DowngradeAlertActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistoryListFragment;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistoryListActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExamHistorySearchActivity;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.exam.activity.ExamH5ReportActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.BackendAnswers;
import standin.Screens;

/** The exam reports: the exam home's score analysis (latest exam, analysis menu) and the exam history list. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportTest extends PaperTestSupport {

    @Test
    public void reportMenuShowsTheLatestExamAndOpensItsReport() throws Exception {
        assertTrue("plug 4 takes the zxb product", route("zxb_entry_report"));
        Intent intent = awaitStarted("the exam home");
        assertEquals(ZhixuebaoWholeActivity.class.getName(), intent.getComponent().getClassName());
        Activity home = open(intent);
        awaitText(home, "七年级上学期期中考试");
        awaitText(home, "试题解析");
        List<String> shown = texts(home.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("学情分析") && shown.contains("学习中心"));
        assertFalse("menus of another group stay out", shown.contains("找同学"));

        tap(home, "七年级上学期期中考试");
        Intent report = awaitStarted("the exam report");
        assertEquals(ExamH5ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("ex202411", report.getStringExtra("examId"));

        // the report page (the report config's url and title) is asked for that exam and the signed-in student
        Activity page = open(report);
        assertTrue(texts(page.getWindow().getDecorView()).contains("考试报告"));
        ViewGroup x5 = page.findViewById(R.id.tbs_webview);
        String url = shadowOf((WebView) x5.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://h5.learnhub.example/zxb/report/index.html?token=")
                && url.contains("&examId=ex202411&studentId=" + STUDENT_ID + "&userId=" + STUDENT_ID));
    }

    /** A parent without children (parent02) binds a student on the binding screen (the first child is the current
     *  one); the exam home then shows that student's latest exam (the parent asks for the child bound in the run). */
    @Test
    public void aParentSeesTheLatestExamOfAChildBoundInTheRun() throws Exception {
        Screens.signIn("parent02");
        BindChildActivity.start(host());
        Activity bind = open(awaitStarted(BindChildActivity.class));
        ((EditText) bind.findViewById(R.id.bind_child_account)).setText("student01");
        ((EditText) bind.findViewById(R.id.bind_child_password)).setText("pass1234");
        ((EditText) bind.findViewById(R.id.bind_child_name)).setText("李小明");
        bind.findViewById(R.id.btn_next_step).performClick();
        await("the bound child", () -> STUDENT_ID.equals(UserManager.getInstance().getParentInfo().getCurrChildId()));

        assertTrue(route("zxb_entry_report"));
        Activity home = open(awaitStarted(ZhixuebaoWholeActivity.class));
        awaitText(home, "七年级上学期期中考试");
    }

    @Test
    public void historyListPagesThroughTheExamsNewestFirst() throws Exception {
        assertTrue(route("zxb_entry_report_list"));
        Intent intent = awaitStarted("the exam history");
        assertEquals(ExamHistoryListActivity.class.getName(), intent.getComponent().getClassName());
        Activity history = open(intent);
        awaitText(history, "七年级上学期期中考试  >");
        List<String> shown = texts(history.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.indexOf("七年级上学期期中考试  >") < shown.indexOf("第三次单元测验  >")
                && shown.indexOf("第三次单元测验  >") < shown.indexOf("十月月考  >"));
        ListView list = (ListView) history.findViewById(R.id.lv_list);
        assertEquals("the first page: ten of the twelve exams, no homework", 10, list.getAdapter().getCount());
        // a row: its title on one line, the score at its right on the same line
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.tv_item_title);
        View score = list.getChildAt(0).findViewById(R.id.tv_item_score);
        int[] titleAt = new int[2];
        int[] scoreAt = new int[2];
        title.getLocationOnScreen(titleAt);
        score.getLocationOnScreen(scoreAt);
        assertEquals(1, title.getLineCount());
        assertTrue(score.isShown() && scoreAt[0] >= titleAt[0] + title.getWidth()
                && scoreAt[1] < titleAt[1] + title.getHeight());

        // the student pulls the list up: the next page follows on, then there is no more
        ExamHistoryListFragment pages = null;
        for (Fragment f : ((FragmentActivity) history).getSupportFragmentManager().getFragments()) {
            pages = f instanceof ExamHistoryListFragment ? (ExamHistoryListFragment) f : pages;
        }
        DropdownFreshView pull = (DropdownFreshView) history.findViewById(R.id.list);
        pages.onFooterRefresh(pull);
        await("the second page", () -> list.getAdapter().getCount() == 12);
        pages.onFooterRefresh(pull);
        await("no more", () -> "已无更多~".equals(lastToast()));
    }

    /** A student of a school whose report history runs degraded (student05 of 包河区实验小学): the list's answer is
     *  40800, and while the program is in front it puts the history away and shows the notice instead. */
    @Test
    public void aDegradedHistorySendsTheStudentToTheNotice() throws Exception {
        Screens.signIn("student05");
        // the system's recent tasks: the program's own task is the newest (the program is in front)
        ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
        task.baseIntent = new Intent(app, MainActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setRecentTasks(Collections.singletonList(task));
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        Intent notice = awaitStarted(DowngradeAlertActivity.class);
        assertTrue("the history is put away", history.isFinishing());
        List<String> shown = texts(open(notice).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("温馨提示") && shown.toString().contains("历次报告暂时无法打开"));
    }

    /** The same answer while the program is not in front (no task of it is the newest): the history stays and says
     *  it has no report; no notice is opened. */
    @Test
    public void aDegradedHistoryInTheBackgroundShowsNoReport() throws Exception {
        Screens.signIn("student05");
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        awaitText(history, "目前还没有考试报告哦～");
        assertEquals(null, nextStarted());
        assertFalse(history.isFinishing());
    }

    /** A student without exams (student02): the first page comes back empty, the list says so. */
    @Test
    public void aHistoryWithoutExamsSaysSo() throws Exception {
        Screens.signIn("student02");
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        awaitText(history, "目前还没有考试报告哦～");
        assertEquals("已无更多~", lastToast());
        assertEquals(0, ((ListView) history.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void theHomeworkTabListsASubjectsHomeworkAndOpensItsReport() throws Exception {
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        awaitText(history, "七年级上学期期中考试  >");
        tap(history, "作业");
        awaitText(history, "该科目前还没有练习哦~");
        assertFalse("the exam page is put away", history.findViewById(R.id.ll_exam).isShown());

        tap(history, "数学");
        awaitText(history, "数学周末作业  >");
        List<String> shown = texts(history.findViewById(R.id.ll_homework));
        assertTrue("not yet final: " + shown, shown.contains("阅卷中") && !shown.contains("七年级上学期期中考试  >"));
        View row = find(history.findViewById(R.id.ll_homework), "数学周末作业  >");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView homework = (ListView) row.getParent();
        homework.performItemClick(row, homework.getPositionForView(row), 0);
        Intent report = awaitStarted("the homework's report");
        assertEquals(ExamH5ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("hw01", report.getStringExtra("examId"));
    }

    /** The student taps 数学, another subject and 数学 again before the list comes: its homework shows once. */
    @Test
    public void aQuickReturnToASubjectListsItsHomeworkOnce() throws Exception {
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        awaitText(history, "七年级上学期期中考试  >");
        tap(history, "作业");
        awaitText(history, "该科目前还没有练习哦~");
        ViewPager pager = (ViewPager) history.findViewById(R.id.ll_homework).findViewById(R.id.exam_viewpager);
        int math = 0;
        while (!"数学".equals(String.valueOf(pager.getAdapter().getPageTitle(math)))) {
            math++;
        }
        pager.setCurrentItem(math);
        pager.setCurrentItem(0);
        pager.setCurrentItem(math);
        BackendAnswers.awaitHandled();
        View row = find(history.findViewById(R.id.ll_homework), "数学周末作业  >");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        assertEquals(1, ((ListView) row.getParent()).getAdapter().getCount());
    }

    @Test
    public void aSearchFromTheHomeworkTabLooksInTheHomeworkOnly() throws Exception {
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        awaitText(history, "七年级上学期期中考试  >");
        tap(history, "作业");
        tap(history, "搜索");
        Activity search = open(nextStarted());
        EditText field = search.findViewById(R.id.search_text);
        field.setText("作业");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "数学周末作业  >");

        field.setText("月考");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "没有搜索到练习报告哦～");
    }

    @Test
    public void aSearchOfTheHistoryFindsReportsByName() throws Exception {
        assertTrue(route("zxb_entry_report_list"));
        Activity history = open(awaitStarted(ExamHistoryListActivity.class));
        awaitText(history, "七年级上学期期中考试  >");
        tap(history, "搜索");
        Intent intent = nextStarted();
        assertEquals(ExamHistorySearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = open(intent);
        EditText field = search.findViewById(R.id.search_text);
        assertEquals("搜索报告名称", field.getHint().toString());
        field.setText("月考");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "九月月考  >");
        List<String> shown = texts(search.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("十月月考  >") && !shown.contains("七年级上学期期中考试  >"));

        field.setText("期末考试作文");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "没有搜索到考试报告哦～");
    }
}
