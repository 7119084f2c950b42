package com.iflytek.elpmobile.pocket.ui.coursereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.PocketRoutes;

/** A long course's reports (课程报告): its own page opens them; a held lesson's report opens and is then seen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CourseReportTest extends PocketTestSupport {

    @Test
    public void aLongCoursesPageOpensItsReportsWhoseHeldLessonShowsItsReport() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        CourseReportActivity reports = openReports();
        String shown = texts(reports);
        assertTrue(shown, shown.contains("七年级数学秋季同步班") && shown.contains("主讲：王明老师|课程报告"));
        // the held lesson has its report (not yet seen: marked new); the others have none yet
        assertTrue(shown, shown.contains("02.|第2讲 整式的加减新") && shown.contains("查看报告"));
        assertTrue(shown, shown.contains("01.|第1讲 有理数的运算|") && shown.contains("暂无课程报告"));

        tapText(reports.getWindow().getDecorView(), "第2讲 整式的加减");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketCourseDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.studyportal.example/apppocket/course/report/lesson?lessionId=l720102", page.getStringExtra("url"));
        assertFalse(texts(reports), texts(reports).contains("整式的加减新"));

        // the stand-in heard it: opened again, the report is no longer new
        CourseReportActivity again = openReports();
        assertTrue(texts(again), texts(again).contains("02.|第2讲 整式的加减|"));
    }

    /** The course home's "my courses" lists the bought course, whose card opens its page; its 课程报告 row. */
    private CourseReportActivity openReports() throws Exception {
        MyCourseListActivity mine = myCourses("七年级数学秋季同步班");
        tapText(mine.getWindow().getDecorView(), "七年级数学秋季同步班");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("课程报告"));
        tapText(course.getWindow().getDecorView(), "课程报告");
        CourseReportActivity reports = openStarted(CourseReportActivity.class);
        await("the lessons' reports", reports, () -> texts(reports).contains("第2讲 整式的加减"));
        return reports;
    }
}
