package com.iflytek.elpmobile.pocket.ui.coursehomepage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.PocketRoutes;

/** A bought course: the course home's "my courses" tab lists it, and its card opens the course's own page of lessons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: the list's header rows and the course all show
public class MyCourseTest extends PocketTestSupport {

    @Test
    public void aBoughtCourseIsListedAndOpensItsLessons() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the course home", () -> texts(home).contains("七年级数学秋季同步班"));

        // the header's "my courses" asks how many courses the student has and opens the list of them
        home.findViewById(R.id.txt_head_right_title).performClick();
        MyCourseListActivity mine = awaitStarted(MyCourseListActivity.class);
        await("the bought course", mine, () -> texts(mine).contains("七年级数学秋季同步班"));
        assertFalse(texts(mine), texts(mine).contains("七年级英语听说提升班"));

        tapText(mine.getWindow().getDecorView(), "七年级数学秋季同步班");
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains("第1讲 有理数的运算"));
        // the lessons to come (the live one can be entered) and the one held (its replay not yet seen)
        String shown = texts(course);
        assertTrue(shown, shown.contains("01.") && shown.contains("进入直播") && shown.contains("第3讲 一元一次方程"));
        assertTrue(shown, shown.contains("第2讲 整式的加减") && shown.contains("|未看|已看0%"));
    }
}
