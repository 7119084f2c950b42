package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.JumpMyCourseHelper;
import com.iflytek.elpmobile.pocket.ui.gensee.PocketPlayBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/** A student without courses: the course home's "my courses" offers the grade's free trial lessons instead. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialTest extends PocketTestSupport {

    @Test
    public void myCoursesWithoutCoursesOffersTheFreeTrialLessonsWhoseRowPlaysTheReplay() throws Exception {
        // a fresh process: the helper has not yet counted this student's courses (an earlier test's count is kept
        // in its static cache)
        Field counts = JumpMyCourseHelper.class.getDeclaredField("courseCountCache");
        counts.setAccessible(true);
        ((Map<?, ?>) counts.get(null)).clear();
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the course home", () -> texts(home).contains("七年级数学秋季同步班"));

        home.findViewById(R.id.txt_head_right_title).performClick();
        SuperValueCourseActivity offers = awaitStarted(SuperValueCourseActivity.class);
        await("the free trial lessons", offers, () -> texts(offers).contains("第2讲 整式的加减"));
        String shown = texts(offers);
        assertTrue(shown, shown.contains("我的课程|Hi, 李小明|") && shown.contains("先免费试听几节好课") && shown.contains("免费试听"));
        assertTrue(shown, shown.contains("数学第2讲 整式的加减|01月08日 08:00—10:00|七年级")); // its subject tag first

        tapText(offers.getWindow().getDecorView(), "第2讲 整式的加减");
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketPlayBackActivity.class.getName(), replay.getComponent().getClassName());
    }
}
