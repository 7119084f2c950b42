package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.coursereport.CourseReportActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.backend.PocketRoutes;

/** The server's pages that the course detail screen shows (run in the headless browser): a course's detail page, whose
 *  buttons open the pay page or, once the course is bought, its lessons, and put it into the cart; a held lesson's
 *  report and a long course's report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp", shadows = RecordingWebViewShadow.class)
public class CourseDetailPageTest extends PocketTestSupport {

    private Browser page;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (page != null) {
            page.close();
        }
    }

    @Test
    public void aCoursesPageShowsItsPriceAndLessonsAndItsEnrolButtonOpensThePayPage() throws Exception {
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        page = ServedPage.open(detail.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("七年级数学秋季同步班") && shown.contains("主讲：王明老师")
                && shown.contains("￥149.00（原价￥199.00）") && shown.contains("第3讲 一元一次方程"));
        assertFalse("not bought: " + shown, shown.contains("去上课"));
        // the title bar (shown, as the page's address asks) stands over the page, which fills the rest of the screen
        android.view.View head = detail.findViewById(R.id.view_page_head);
        android.view.View web = detail.findViewById(R.id.webview);
        assertTrue(head.isShown() && head.getBottom() <= web.getTop()
                && web.getBottom() == ((android.view.View) web.getParent()).getHeight());

        page.clickText("立即报名");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c7201", pay.getStringExtra("courseIds"));
    }

    /** A link of the page to an outside site opens in the phone's browser, not in the screen with its bridge. */
    @Test
    public void anOutsideLinkOpensInTheBrowser() throws Exception {
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        page = ServedPage.open(detail.getWindow().getDecorView());
        page.run("location.href = 'https://www.outside.test/help'");
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ServedPage.open(detail.getWindow().getDecorView()).url();
        assertTrue(shown, shown.contains("courseId=c7201"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.outside.test/help", browser.getDataString());
    }

    /** 加入选课单 puts the course into the student's cart (the cart's service); the page says so. */
    @Test
    public void aCoursesPagePutsItIntoTheCart() throws Exception {
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        page = ServedPage.open(detail.getWindow().getDecorView());
        page.clickText("加入选课单");
        assertTrue(page.visibleText(), page.visibleText().contains("已加入选课单"));
        assertEquals(Collections.singletonList("c7201"), PocketRoutes.cart("student01"));
    }

    @Test
    public void aBoughtCoursesPageOpensItsLessons() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        page = ServedPage.open(detail.getWindow().getDecorView());
        assertFalse(page.visibleText(), page.visibleText().contains("立即报名"));

        page.clickText("去上课");
        shadowOf(Looper.getMainLooper()).idle();
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第2讲 整式的加减"));
    }

    /** A long course's report opens the whole course's report page: the lessons held so far, their replays. */
    @Test
    public void aLongCoursesReportShowsItsHeldLessons() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        MyCourseListActivity mine = myCourses("七年级数学秋季同步班");
        tapText(mine.getWindow().getDecorView(), "七年级数学秋季同步班");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("课程报告"));
        tapText(course.getWindow().getDecorView(), "课程报告");
        CourseReportActivity reports = openStarted(CourseReportActivity.class);
        await("the course's report", reports, () -> reports.findViewById(R.id.tv_show_course_report).isShown());
        reports.findViewById(R.id.tv_show_course_report).performClick();
        PocketCourseDetailActivity report = openStarted(PocketCourseDetailActivity.class);

        page = ServedPage.open(report.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("七年级数学秋季同步班") && shown.contains("已上1讲，共3讲")
                && shown.contains("第2讲 整式的加减") && shown.contains("课程回放：共90分钟"));
    }

    /** The course report's held lesson opens its report page: the lesson, its replay and handouts; 进入课程 opens the
     *  course's own page. */
    @Test
    public void aHeldLessonsReportShowsTheLessonAndOpensTheCourse() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        MyCourseListActivity mine = myCourses("七年级数学秋季同步班");
        tapText(mine.getWindow().getDecorView(), "七年级数学秋季同步班");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("课程报告"));
        tapText(course.getWindow().getDecorView(), "课程报告");
        CourseReportActivity reports = openStarted(CourseReportActivity.class);
        await("the lessons' reports", reports, () -> texts(reports).contains("第2讲 整式的加减"));
        tapText(reports.getWindow().getDecorView(), "第2讲 整式的加减");
        PocketCourseDetailActivity report = openStarted(PocketCourseDetailActivity.class);

        page = ServedPage.open(report.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("第2讲 整式的加减") && shown.contains("七年级数学秋季同步班")
                && shown.contains("上课时间：2026-01-08 16:00") && shown.contains("课程回放：90分钟")
                && shown.contains("课堂讲义：2份"));
        page.clickText("进入课程");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseHomepageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("c7201", started.getStringExtra("courseId"));
    }
}
