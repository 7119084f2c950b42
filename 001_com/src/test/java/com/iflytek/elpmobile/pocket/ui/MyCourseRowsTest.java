package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.Screens;
import standin.backend.PocketRoutes;

/** The my-courses list's rows: its headings and a bought course's row show what the code sets, and the only 新 is the
 *  course report's tag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen: the list's header rows and the course all show
public class MyCourseRowsTest extends PocketTestSupport {

    @Test
    public void theHeadingsAndTheCourseShowNoStrayMark() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        MyCourseListActivity mine = myCourses("七年级数学秋季同步班");

        String shown = texts(mine);
        assertTrue(shown, shown.contains("|我的课程|已结课|七年级数学秋季同步班|01月01日—04月01日|主讲：王明老师|1节未看"));
        TextView name = Screens.find(mine.getWindow().getDecorView(), "七年级数学秋季同步班");
        assertTrue(name.getWidth() > 0 && name.getHeight() > 0);
        List<TextView> marks = new ArrayList<>();
        marks(mine.getWindow().getDecorView(), marks);
        for (TextView mark : marks) {
            assertEquals("the report tile's tag: " + shown, R.id.rl_report_container, ((View) mark.getParent()).getId());
        }
    }

    private static void marks(View view, List<TextView> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && "新".contentEquals(((TextView) view).getText())) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                marks(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
