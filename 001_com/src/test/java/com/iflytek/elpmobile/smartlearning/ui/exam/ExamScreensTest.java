package com.iflytek.elpmobile.smartlearning.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.smartlearning.grade.utils.SubjectType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.Screens;

/**
 * The old exam report's screens, opened as the program opens them: the report (the navigation's exam entry) puts its
 * report page into the screen's container, with the student's banners under it, and the all-subjects report (a
 * list's 全科 row) its report.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest extends ShellTestSupport {

    /** The student's newest exam heads the report, with a tab for all subjects and one per subject paper; the banner
     *  pages through the student's banners still running, a dot each, until its close mark hides it. */
    @Test
    public void theReportShowsTheNewestExamAndItsSubjects() throws Exception {
        ExamActivity screen = open(ExamActivity.class, new Intent(app, ExamActivity.class));
        View shown = screen.getWindow().getDecorView();
        TextView exam = (TextView) screen.findViewById(R.id.center_exam_change_txt);
        await("the exams", shown, () -> Screens.find(shown, "总分：583") != null);
        assertEquals("七年级上学期期中考试", exam.getText().toString());
        assertNotNull(Screens.shown(shown), Screens.find(screen.findViewById(R.id.exam_main_tabNav), "数学"));
        assertTrue(screen.findViewById(R.id.exam_fragment_container).isShown());

        View banner = screen.findViewById(R.id.banner_view);
        await("the banner", shown, () -> banner.isShown());
        assertEquals(2, ((ViewPager) banner.findViewById(R.id.ad_banner_pager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) banner.findViewById(R.id.ad_banner_indicators)).getChildCount());
        banner.findViewById(R.id.ad_banner_image).performClick(); // the banner's close mark
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A 全科 row of the exam list: the all-subjects report of that exam, below its 48dp bar, with the total and
     *  each subject against its standard. */
    @Test
    public void theAllSubjectsReportShowsBelowItsBar() throws Exception {
        ArrayList<SSubjectInfor> subjects = new ArrayList<SSubjectInfor>();
        for (String[] paper : new String[][] {{"00", "全科"}, {"01", "语文"}, {"02", "数学"}, {"03", "英语"}}) {
            SSubjectInfor subject = new SSubjectInfor();
            subject.setExamId("ex202411");
            subject.setExamName("七年级上学期期中考试");
            subject.setSubjectCode(paper[0]);
            subject.setSubjectName(paper[1]);
            subject.setTopicSetId("ts-ex202411-" + paper[0]);
            subjects.add(subject);
        }
        subjects.get(0).setSubjectType(SubjectType.ALL);
        Intent intent = new Intent(app, AllSubjectsExamReportActivity.class);
        intent.putExtra("subject_infor", subjects.get(0));
        intent.putExtra("subject_info_list_key", subjects);
        AllSubjectsExamReportActivity screen = open(AllSubjectsExamReportActivity.class, intent);
        View shown = screen.getWindow().getDecorView();

        await("the report", shown, () -> Screens.find(shown, "语文：47/58  优秀") != null);
        assertNotNull(Screens.find(shown, "全学科报告"));
        assertNotNull(Screens.find(shown, "总分：583"));
        View bar = screen.findViewById(R.id.head);
        View report = screen.findViewById(R.id.all_subjects_report_container);
        int[] barAt = new int[2];
        int[] reportAt = new int[2];
        bar.getLocationOnScreen(barAt);
        report.getLocationOnScreen(reportAt);
        assertEquals(Math.round(48 * app.getResources().getDisplayMetrics().density), bar.getHeight());
        assertEquals(barAt[1] + bar.getHeight(), reportAt[1]);
        assertTrue(report.getHeight() > bar.getHeight());
    }

    /** A suggestion's row: its title, the value over its icon, and its action, which hands the title on. */
    @Test
    public void aSuggestionsActionHandsOnItsTitle() throws Exception {
        final String[] chosen = {null};
        ExamHowToDoItemView row = new ExamHowToDoItemView(host());
        row.setClickListener(new ItemClickListener() {
            @Override
            public void onActionClick(String title) {
                chosen[0] = title;
            }
        });
        row.setTitle("英语 完形填空");
        row.setValue(85f);
        row.showDefaultIcon();

        assertEquals("英语 完形填空", ((TextView) row.findViewById(R.id.exam_howtodo_active_point_title)).getText().toString());
        assertEquals("85.0", ((TextView) row.findViewById(R.id.exam_howtodo_item_float_text)).getText().toString());
        row.findViewById(R.id.exam_howtodo_active_point_detail).performClick();
        assertEquals("英语 完形填空", chosen[0]);
    }
}
