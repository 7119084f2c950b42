package com.iflytek.elpmobile.smartlearning.grade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.ExamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendAnswers;

/** The shell's exam list and grade page: the student's exams newest first, each once, the newest opened on its
 *  subjects (a several-subject exam led by 全科); on the grade page an exam's row opens its subjects and closes the one
 *  before. */
@RunWith(RobolectricTestRunner.class)
public class GradeListsTest extends ShellTestSupport {

    @Test
    public void theExamsShowTheirSubjectsAndOpenOneAtATime() throws Exception {
        ExamActivity exams = open(ExamActivity.class, new Intent(app, ExamActivity.class));
        ExpandableListView list = (ExpandableListView) exams.findViewById(R.id.exam_han);
        View shown = exams.getWindow().getDecorView();
        await("the exams", shown, () -> list.getExpandableListAdapter().getGroupCount() > 0);
        BackendAnswers.awaitHandled(); // the first page and the whole list (both asked at the start)
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("the first page's ten exams, each once", 10, adapter.getGroupCount());
        assertTrue(texts(adapter.getGroupView(0, true, null, list)), texts(adapter.getGroupView(0, true, null, list))
                .contains("七年级上学期期中考试"));
        assertTrue(texts(adapter.getGroupView(1, false, null, list)), texts(adapter.getGroupView(1, false, null, list))
                .contains("第三次单元测验"));
        assertTrue(list.isGroupExpanded(0));
        assertEquals(4, adapter.getChildrenCount(0)); // 全科 and the three subjects
        assertTrue(texts(adapter.getChildView(0, 0, false, null, list)).contains("全科"));

        Activity host = host();
        GradeView page = new GradeView(host); // the grade page of the older main screen
        host.setContentView(page);
        ExpandableListView grades = page.gradeList;
        await("the grade page's exams", page, () -> grades.getExpandableListAdapter().getGroupCount() > 1);
        assertTrue(grades.isGroupExpanded(0));
        grades.performItemClick(null, grades.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertTrue(grades.isGroupExpanded(1));
        assertFalse(grades.isGroupExpanded(0));
    }
}
