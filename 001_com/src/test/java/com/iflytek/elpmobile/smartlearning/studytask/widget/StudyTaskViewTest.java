package com.iflytek.elpmobile.smartlearning.studytask.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The study tasks view, as a layout that holds it builds it: it shows, and only its loading indicator is hidden. */
@RunWith(RobolectricTestRunner.class)
public class StudyTaskViewTest extends ShellTestSupport {

    @Test
    public void theTasksShowWithTheirLoadingIndicatorHidden() {
        StudyTaskView tasks = new StudyTaskView(host(), null);
        assertEquals(View.VISIBLE, tasks.getVisibility());
        assertEquals(View.GONE, tasks.findViewById(R.id.loading).getVisibility());
    }
}
