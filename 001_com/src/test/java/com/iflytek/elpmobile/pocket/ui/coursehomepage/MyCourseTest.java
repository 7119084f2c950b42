package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.MyCourseActivity;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.ReportedCourseActivity;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;
import standin.backend.PocketRoutes;

/** A bought course: the course home's "my courses" tab lists it, and its card opens the course's own page of lessons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: the list's header rows and the course all show
public class MyCourseTest extends PocketTestSupport {

    @Test
    public void aBoughtCourseIsListedAndOpensItsLessons() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        MyCourseListActivity mine = myCourses("七年级数学秋季同步班");
        assertFalse(texts(mine), texts(mine).contains("七年级英语听说提升班"));

        tapText(mine.getWindow().getDecorView(), "七年级数学秋季同步班");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第1讲 有理数的运算"));
        // the lessons to come (the live one can be entered) and the one held (its replay not yet seen)
        String shown = texts(course);
        assertTrue(shown, shown.contains("01.") && shown.contains("进入直播") && shown.contains("第3讲 一元一次方程"));
        assertTrue(shown, shown.contains("第2讲 整式的加减") && shown.contains("|未看|已看0%"));
    }

    /** The list's 课程表 opens the course calendar on this month (the student's lessons of the month: none in the data's
     *  months near the run, so its empty note); its 已报课程 lists the enrolled courses by tab (the ended ones under
     *  已上课), and a course opens its page of lessons. */
    @Test
    public void theCalendarsLinkListsTheEnrolledCoursesWhichOpenTheirPages() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        MyCourseListActivity mine = myCourses("七年级数学秋季同步班");

        mine.findViewById(R.id.mcsv_course_calendar).performClick();
        MyCourseActivity calendar = openStarted(MyCourseActivity.class);
        java.time.LocalDate today = java.time.LocalDate.now();
        String month = String.format("%d年%02d月", today.getYear(), today.getMonthValue());
        assertTrue(texts(calendar), texts(calendar).startsWith("课程表|" + month + "|已报课程"));
        // a day of the month's third week is tapped: the month's lessons are asked for, the day has none
        View days = calendar.findViewById(R.id.viewpager_calendar);
        float x = days.getWidth() * 3.5f / 7;
        float y = days.getHeight() * 2.5f / 6;
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        await("the day's lessons", calendar, () -> texts(calendar).contains("还没有课程，快去选课吧"));

        calendar.findViewById(R.id.txt_to_attend_course).performClick();
        ReportedCourseActivity courses = openStarted(ReportedCourseActivity.class);
        ((ViewPager) courses.findViewById(R.id.vp_sub_content)).setCurrentItem(1);
        await("the ended course", courses, () -> texts(courses).contains("七年级数学秋季同步班"));
        assertTrue(texts(courses), texts(courses).startsWith("已报课程|待上课|已上课"));
        tapText(courses.getWindow().getDecorView(), "七年级数学秋季同步班");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第1讲 有理数的运算"));
    }

    /** A bought course with a class QQ group: its page shows the group's row, which offers the group (its 加入QQ群:
     *  CoursePayRulesTest). */
    @Test
    public void aCoursesPageOffersItsClassQqGroup() throws Exception {
        PocketRoutes.paidOrder("student01", "c8501");
        MyCourseListActivity mine = myCourses("八年级物理力学入门");
        tapText(mine.getWindow().getDecorView(), "八年级物理力学入门");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("the group's row", course, () -> texts(course).contains("加入班级群"));

        tapText(course.getWindow().getDecorView(), "加入班级群");
        View group = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.shown(group), Screens.shown(group).contains("623458501"));
    }
}
