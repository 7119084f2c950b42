package com.iflytek.app_student.modules.homepage.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The home card of unfinished homework (stu_home_unfinished_work). */
@RunWith(RobolectricTestRunner.class)
public class UnfinishedWorkViewTest {

    @Test
    public void eachRowShowsItsHomework() {
        UnfinishedWorkView card = new UnfinishedWorkView(RuntimeEnvironment.getApplication());
        // as a layout that holds the card does once it has inflated it
        card.onFinishInflate();
        card.addWorkViews(Arrays.asList("一元一次方程 课后练习", "Unit 3 单词跟读"));
        ViewGroup rows = card.findViewById(R.id.root_view);
        assertEquals(2, rows.getChildCount());
        ArrayList<View> shown = new ArrayList<>();
        rows.getChildAt(1).findViewsWithText(shown, "Unit 3 单词跟读", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }
}
