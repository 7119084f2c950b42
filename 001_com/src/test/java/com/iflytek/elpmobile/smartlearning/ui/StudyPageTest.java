package com.iflytek.elpmobile.smartlearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older study page as the PK arena opens it to choose what to challenge with (here on maths): the student's
 *  subjects, the chosen subject's textbook as its title and its chapters; a chapter chosen goes back to the arena.
 *  Outside a PK a chapter's study button opens its practice (here its knowledge cards). */
@RunWith(RobolectricTestRunner.class)
public class StudyPageTest extends ShellTestSupport {

    @Test
    public void aChapterChosenForAPkGoesBackToTheArena() throws Exception {
        Intent intent = new Intent(app, StudyActivity.class);
        intent.putExtra("INTENT_JUMP_FROM", "FROM_PK");
        intent.putExtra("subjectId", "02");
        final StudyActivity study = open(StudyActivity.class, intent);
        final View page = study.getWindow().getDecorView();
        await("the textbook", page, () -> texts(study).contains("数学/七年级上册")); // the book titles the page
        // the maths page's chapters (the subject pages' pager shows no page yet: StudyViewPageAdapter is still bare)
        final CategoryTreeView tree = study.categoryViews.get(study.bookIndex);
        await("the maths chapters", page, () -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        View chapter = tree.getAdapter().getView(0, null, tree);
        assertTrue(texts(chapter), texts(chapter).contains("第一章 有理数"));
        chapter.findViewById(R.id.btn_category_study).performClick();
        assertTrue("the page closed", study.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(study).getResultCode());
        Intent chosen = shadowOf(study).getResultIntent();
        assertEquals("第一章 有理数", chosen.getStringExtra("topicSetName"));
        assertEquals("02", chosen.getStringExtra("subjectId"));
    }

    @Test
    public void outsideAPkAChaptersStudyButtonOpensItsCards() throws Exception {
        Intent intent = new Intent(app, StudyActivity.class);
        intent.putExtra("subjectId", "02");
        final StudyActivity study = open(StudyActivity.class, intent);
        final CategoryTreeView tree = study.categoryViews.get(study.bookIndex);
        await("the maths chapters", study.getWindow().getDecorView(),
                () -> tree.getAdapter() != null && tree.getAdapter().getCount() > 0);
        tree.getAdapter().getView(0, null, tree).findViewById(R.id.btn_category_study).performClick();
        // the chapter has knowledge cards: the study part's card list opens; the page stays
        Intent cards = started(study.getWindow().getDecorView(), com.iflytek.elpmobile.study.activity.CardListActivity.class);
        assertEquals("c-m-1", cards.getStringExtra("bookOrKonwLedgeId"));
        assertTrue("the page stays", !study.isFinishing());
    }
}
