package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.assignment.ui.activity.StudyActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.study.studyanalysis.StudyAnalysisActvity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;
import standin.backend.PaperRoutes;

/** The textbook choice: the textbook study page's subject pop-up 选择教材 (through plug 1, NavigationRules
 *  .openBookSubjectChoice) lists the student's subjects with their presses; a subject's presses, the one chosen saved
 *  and its book shown. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceBookTest extends ShellTestSupport {

    @After
    public void forgetTheChoice() {
        PaperRoutes.reset(); // the press the test saved
    }

    @Test
    public void aSubjectsPressIsChosenAndSaved() throws Exception {
        // the textbook study page, as the practice statistics page's 答题救小鱼 opens it: on the first subject
        StudyActivity study = openTheStudyPage();
        View page = study.getWindow().getDecorView();
        View grade = study.findViewById(com.iflytek.elpmobile.assignment.R.id.study_change_grade);
        await("the subject's book", page, () -> "语文|七年级上册".equals(texts(grade)));
        await("its units", page, () -> texts(page).contains("第二单元"));

        // the subject pop-up's 选择教材
        Intent choice = openTheChoice(study);
        ChoiceBookSubjectActivity subjects = open(ChoiceBookSubjectActivity.class, choice);
        View shown = subjects.getWindow().getDecorView();
        ListView list = (ListView) subjects.findViewById(R.id.choice_subject_listview);
        await("the subjects", shown, () -> list.getChildCount() == 2);
        assertEquals("选择教材|语文|人教版|数学|人教版", texts(shown));

        // 语文: its presses, the student's own marked; the student picks the other
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent presses = started(shown, ChoiceBookEditorActivity.class);
        assertEquals("01", presses.getStringExtra("currentsubject"));
        ChoiceBookEditorActivity editor = open(ChoiceBookEditorActivity.class, presses);
        View editing = editor.getWindow().getDecorView();
        ListView pressList = (ListView) editor.findViewById(R.id.choice_editor_listview);
        await("the presses", editing, () -> pressList.getChildCount() == 2);
        assertEquals("选择版本|保存|人教版|苏教版", texts(editing));
        assertTrue(pressList.getChildAt(0).findViewById(R.id.choice_editor_selected).isShown());
        pressList.performItemClick(pressList.getChildAt(1), 1, 0);
        await("the pick marked", editing, () -> pressList.getChildAt(1).findViewById(R.id.choice_editor_selected).isShown()
                && !pressList.getChildAt(0).findViewById(R.id.choice_editor_selected).isShown());

        // 保存: the choice goes back to the subject list, and from there to the study page
        editor.findViewById(R.id.head_right_view).performClick();
        await("saved", editing, editor::isFinishing);
        assertEquals("保存成功", Screens.lastToast());
        assertEquals(0, shadowOf(editor).getResultCode());
        shadowOf(subjects).receiveResult(presses, 0, shadowOf(editor).getResultIntent());
        await("the subject's new press", shown, () -> "选择教材|语文|苏教版|数学|人教版".equals(texts(shown)));
        subjects.findViewById(R.id.head_left_view).performClick();
        assertTrue(subjects.isFinishing());
        assertEquals(0, shadowOf(subjects).getResultCode());
        Intent chosen = shadowOf(subjects).getResultIntent();
        assertEquals("语文|01|苏教版|sj|0", chosen.getStringExtra("subject") + "|"
                + chosen.getStringExtra("subjectcode") + "|" + chosen.getStringExtra("press") + "|"
                + chosen.getStringExtra("presscode") + "|" + chosen.getIntExtra("position", -1));
        // the subject on screen was the one chosen: the study page loads the new press's book
        shadowOf(study).receiveResult(choice, 0, chosen);
        await("the chosen press's units", page, () -> texts(page).contains("第一单元 人生理想"));
        assertFalse(texts(page), texts(page).contains("第二单元"));

        // the choice is kept: the study page opened again gets 语文's press from the server, and 选择教材 lists it
        StudyActivity again = openTheStudyPage();
        View reopened = again.getWindow().getDecorView();
        await("the kept press's units", reopened, () -> texts(reopened).contains("第一单元 人生理想"));
        ChoiceBookSubjectActivity kept = open(ChoiceBookSubjectActivity.class, openTheChoice(again));
        View listed = kept.getWindow().getDecorView();
        await("the subjects", listed, () -> "选择教材|语文|苏教版|数学|人教版".equals(texts(listed)));
    }

    /** The textbook study page, as the practice statistics page's 答题救小鱼 opens it. */
    private StudyActivity openTheStudyPage() throws Exception {
        Activity from = host();
        StudyAnalysisActvity.start(from);
        StudyAnalysisActvity analysis = open(StudyAnalysisActvity.class,
                started(from.getWindow().getDecorView(), StudyAnalysisActvity.class));
        analysis.findViewById(AppResources.IdRes.study_analysis_goto_study).performClick();
        return open(StudyActivity.class, started(analysis.getWindow().getDecorView(), StudyActivity.class));
    }

    /** The study page's subject pop-up, its 选择教材 pressed: the subject list it starts. */
    private Intent openTheChoice(StudyActivity study) throws Exception {
        study.findViewById(com.iflytek.elpmobile.assignment.R.id.study_navigate)
                .findViewById(com.iflytek.elpmobile.assignment.R.id.study_navigate_right_imageview).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(com.iflytek.elpmobile.assignment.R.id.choice_book).performClick();
        return started(study.getWindow().getDecorView(), ChoiceBookSubjectActivity.class);
    }
}
