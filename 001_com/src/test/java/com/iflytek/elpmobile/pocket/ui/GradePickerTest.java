package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The course home's grade picker, as the student opens it from 选择年级 over the course tabs. */
@RunWith(RobolectricTestRunner.class)
public class GradePickerTest extends PocketTestSupport {

    @Test
    public void thePickerShowsTheSchoolPhasesByName() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the grade's courses", () -> texts(home).contains("七年级数学秋季同步班"));

        home.findViewById(R.id.txt_select_grade).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        View grid = picker.findViewById(R.id.rec_grade);
        await("the phases", () -> texts(grid).contains("初中"));

        String shown = texts(grid);
        assertFalse(shown, shown.contains("grade"));
        TextView phase = find(grid, "初中");
        assertTrue(phase.getWidth() > 0 && phase.getHeight() > 0);
        float density = picker.getContext().getResources().getDisplayMetrics().density;
        assertTrue("the picker is wide enough for three grades a row: " + grid.getWidth(),
                grid.getWidth() >= (int) (240 * density));
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
