package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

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
        // a course card ends in one line: its teacher at the left, its buyers under its price at the right
        View teacher = Screens.find(home.getWindow().getDecorView(), "王明老师");
        View buyers = Screens.find(home.getWindow().getDecorView(), "320人已报名");
        int[] teacherAt = new int[2];
        int[] buyersAt = new int[2];
        teacher.getLocationOnScreen(teacherAt);
        buyers.getLocationOnScreen(buyersAt);
        assertTrue(buyersAt[0] > teacherAt[0] + teacher.getWidth() && buyersAt[1] < teacherAt[1] + teacher.getHeight());

        // the English tab asks for grade 7's English courses
        ((ViewPager) home.findViewById(R.id.vp_sub_content)).setCurrentItem(2);
        await("the English courses", () -> texts(home).contains("七年级英语听说提升班"));
        assertFalse(texts(home).contains("七年级数学几何专题"));
    }

    /** The home tab's course folders (a course kind of the grade, from the home data): a folder opens that kind's
     *  catalogue for the grade. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp") // a tall screen: the home's folder and its courses show together
    public void aCourseFolderOfTheHomeOpensItsKindsCatalogue() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the folder and the courses", () -> texts(home).contains("精品专题课") && texts(home).contains("七年级数学秋季同步班"));
        // the folder card: its kind, the time its courses span, their lowest price and buyers (two lecturers: their heads
        // without names)
        assertTrue(texts(home), texts(home).contains("精品专题课|01月01日—04月01日|￥|99起|564人已报名"));

        tapText(home.getWindow().getDecorView(), "精品专题课");
        SpecialCourseActivity catalogue = openStarted(SpecialCourseActivity.class);
        assertEquals("07", catalogue.getIntent().getStringExtra("gradeInfoCode"));
        await("the kind's courses", catalogue, () -> texts(catalogue).contains("七年级数学几何专题"));
        assertTrue(texts(catalogue), texts(catalogue).startsWith("精品专题课"));
    }

    /** A subject the service groups (the stand-in's data groups grade 7's maths): each group's title, its courses and
     *  its "more" link, which opens the group's page: the subject's courses of the group's kind. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp") // a tall screen: the group and its courses show together
    public void aGroupedSubjectsMoreLinkOpensTheCoursesOfTheGroupsKind() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the grade's courses", () -> texts(home).contains("七年级数学秋季同步班"));

        ((ViewPager) home.findViewById(R.id.vp_sub_content)).setCurrentItem(1);
        await("the maths groups", () -> texts(home).contains("数学专题精选|全部专题课>"));
        assertTrue(texts(home), texts(home).contains("七年级数学几何专题"));

        tapText(home.getWindow().getDecorView(), "全部专题课>");
        CoupletDiscountActivity group = openStarted(CoupletDiscountActivity.class);
        await("the kind's courses", group, () -> texts(group).contains("七年级数学秋季同步班")
                && texts(group).contains("七年级数学几何专题"));
        assertTrue(texts(group), texts(group).startsWith("数学专题精选"));
    }
}
