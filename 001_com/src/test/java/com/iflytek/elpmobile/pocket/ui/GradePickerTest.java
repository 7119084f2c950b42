package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The course home's grade picker, as the student opens it from the grade beside the course tabs: each school
 *  phase's title and its grades, by name; a grade picked shows its courses. */
@RunWith(RobolectricTestRunner.class)
public class GradePickerTest extends PocketTestSupport {

    @Test
    @Config(qualifiers = "w400dp-h1600dp") // a tall screen: the picker shows all the grades
    public void aPickedGradeShowsItsCourses() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the grade's courses", home, () -> texts(home).contains("七年级数学秋季同步班"));

        home.findViewById(R.id.txt_select_grade).performClick(); // the grade shown beside the subjects
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = dialog.getWindow().getDecorView();
        await("the grades", () -> texts(picker).contains("八年级"));
        String shown = texts(picker);
        assertFalse(shown, shown.contains("grade"));
        int at = -1;
        for (String cell : new String[] {"小学", "六年级", "初中", "七年级", "八年级", "九年级"}) { // phase, its grades
            assertTrue(shown, shown.indexOf(cell, at + 1) > at);
            at = shown.indexOf(cell, at + 1);
        }
        View grid = dialog.findViewById(R.id.rec_grade);
        float density = dialog.getContext().getResources().getDisplayMetrics().density;
        assertTrue("the picker is wide enough for three grades a row: " + grid.getWidth(),
                grid.getWidth() >= (int) (240 * density));

        tapText(picker, "八年级");
        await("grade 8's courses", home, () -> texts(home).contains("八年级物理力学入门"));
        assertTrue(texts(home), !texts(home).contains("七年级数学秋季同步班"));
    }
}
