package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older exam list: a subject of the newest exam opens its grade page (its questions' marks, the objective and
 *  other marks, the full marks, and the rate of the full marks in the subject's history). */
@RunWith(RobolectricTestRunner.class)
public class SubjectGradeTest extends ShellTestSupport {

    @Test
    public void aSubjectOfTheExamListOpensItsGrades() throws Exception {
        final ExamActivity exams = open(ExamActivity.class, new Intent(app, ExamActivity.class));
        await("the exams", exams.getWindow().getDecorView(), () -> texts(exams).contains("全科|语文"));
        ExpandableListView list = (ExpandableListView) exams.findViewById(R.id.exam_han);
        int chinese = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)); // after 全科
        list.performItemClick(list.getChildAt(chinese - list.getFirstVisiblePosition()), chinese, 0);
        Intent intent = nextStarted();
        assertEquals(SubjGradeDetailActivity.class.getName(), intent.getComponent().getClassName());

        final SubjGradeDetailActivity grades = open(SubjGradeDetailActivity.class, intent);
        await("the grades and their history", grades.getWindow().getDecorView(), () -> texts(grades).contains("81%"));
        String shown = texts(grades);
        // 47 of 58: 3 in the choice questions, 44 in the others; 81% of the full marks
        assertTrue(shown, shown.contains("语文"));
        assertTrue(shown, shown.contains("47|81%|3|44|总分: 58分"));
    }

    /** A history that does not hold this exam yet still shows the page: the chart ends at the history's last entry. */
    @Test
    public void aHistoryWithoutTheExamStillShows() throws Exception {
        final ExamActivity exams = open(ExamActivity.class, new Intent(app, ExamActivity.class));
        await("the exams", exams.getWindow().getDecorView(), () -> texts(exams).contains("全科|语文"));
        ExpandableListView list = (ExpandableListView) exams.findViewById(R.id.exam_han);
        int chinese = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        list.performItemClick(list.getChildAt(chinese - list.getFirstVisiblePosition()), chinese, 0);
        final SubjGradeDetailActivity grades = open(SubjGradeDetailActivity.class, nextStarted());
        await("the grades and their history", grades.getWindow().getDecorView(), () -> texts(grades).contains("81%"));

        grades.onHistoryLoaded("[{\"topicSetId\":\"another-exam\",\"scoreRate\":0.5}]");
        assertTrue(texts(grades), texts(grades).contains("50%"));
    }
}
