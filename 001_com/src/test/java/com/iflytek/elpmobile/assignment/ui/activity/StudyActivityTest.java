package com.iflytek.elpmobile.assignment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.study.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.Screens;

/**
 * The textbook study page (StudyActivity), as the practice statistics page's "答题救小鱼" opens it through the homework
 * plug: the student's textbooks by subject, a book's chapters and lessons, and a lesson's practice.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest extends HomeworkTestSupport {

    @Test
    public void theStatisticsPageOpensTheTextbooksChaptersAndALessonsPractice() throws Exception {
        // the statistics page, as the practice report opens it; its "答题救小鱼"
        StudyAnalysisActvity.start(page());
        StudyAnalysisActvity analysis = open(nextStarted());
        analysis.findViewById(AppResources.IdRes.study_analysis_goto_study).performClick();
        Intent next = nextStarted();
        assertEquals(StudyActivity.class.getName(), next.getComponent().getClassName());
        StudyActivity study = open(next);
        View root = study.getWindow().getDecorView();

        // the subjects of the student's textbooks; the first subject's book
        await("the first subject's book", () -> "语文|七年级上册".equals(text(study, R.id.study_change_grade)));
        assertTrue(Screens.shown(root), texts(root).containsAll(Arrays.asList("语文", "数学")));
        // its chapters (units)
        Screens.await("the Chinese book's units", root, () -> texts(root).containsAll(Arrays.asList("第一单元", "第二单元")));

        // the student swipes to 数学: its first book's chapters
        ((ViewPager) study.findViewById(R.id.category_tree_viewpager)).setCurrentItem(1);
        Screens.await("the maths chapters", root, () -> texts(root).contains("第一章 有理数"));
        assertEquals("数学|七年级上册", text(study, R.id.study_change_grade));

        // a chapter opens to its lessons; a lesson's 练习 opens its practice
        View chapter = row(Screens.find(root, "第一章 有理数"));
        ListView tree = (ListView) chapter.getParent();
        tree.performItemClick(chapter, tree.getPositionForView(chapter), 0);
        Screens.await("the chapter's lessons", root, () -> Screens.find(root, "正数和负数") != null);
        Screens.tap(row(Screens.find(root, "正数和负数")), "练习");
        Intent practice = nextStarted();
        assertEquals(BookConsolidationStudyActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("c-m-1-1", practice.getStringExtra("KEY_VALUE_KNOWLEDGE_ID"));
    }

    /** The tree's row that shows this text. */
    private static View row(View shown) {
        View row = shown;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
