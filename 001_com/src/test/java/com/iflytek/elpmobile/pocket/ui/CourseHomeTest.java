package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The course home, opened as the home page's course card opens it (plug 5 as CourseNavigator). */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest extends PocketTestSupport {

    @Test
    public void showsTheSubjectsAndCoursesOfTheStudentsGrade() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);

        // the student's class is in grade 7: its subjects are the tabs, the first tab lists all its courses
        await("the grade's courses", () -> texts(home).contains("七年级数学秋季同步班"));
        String shown = texts(home);
        assertTrue(shown, shown.contains("七年级") && shown.contains("数学") && shown.contains("英语"));
        assertFalse(shown, shown.contains("物理"));

        // the English tab asks for grade 7's English courses
        ((ViewPager) home.findViewById(R.id.vp_sub_content)).setCurrentItem(2);
        await("the English courses", () -> texts(home).contains("七年级英语听说提升班"));
        assertFalse(texts(home).contains("七年级数学几何专题"));
    }
}
