package com.iflytek.elpmobile.smartlearning.ui.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.StudyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.StudyRoutes;

/** The older collection of a subject's questions: a question collected from the practice's more menu shows there;
 *  with none collected, its prompt leads to practice. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCollectionTest extends ShellTestSupport {

    @Before
    public void nothingCollectedYet() {
        StudyRoutes.reset(); // what other tests collected
    }

    @After
    public void forgetTheCollection() throws Exception {
        BackendAnswers.awaitHandled();
        StudyRoutes.reset();
    }

    @Test
    public void aQuestionCollectedInThePracticeShowsInTheCollection() throws Exception {
        Intent intent = new Intent(app, QuestionStudyActivity.class);
        intent.putExtra("subjectId", "02");
        intent.putExtra("bookOrKonwLedgeId", "k-m-abs"); // one knowledge point's question: |-7| 等于
        final QuestionStudyActivity practice = open(QuestionStudyActivity.class, intent);
        await("the question", practice.getWindow().getDecorView(), () -> texts(practice).contains("|-7| 等于"));
        practice.findViewById(R.id.btn_more).performClick();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        Screens.tap(menu, "收藏");
        assertEquals("已收藏", Screens.lastToast());
        BackendAnswers.awaitHandled(); // the stand-in kept it
        practice.findViewById(R.id.btn_more).performClick();
        assertTrue(texts(menu), texts(menu).contains("取消收藏"));

        final QuestionCollectActivity collection = openCollection();
        await("the collected question", collection.getWindow().getDecorView(),
                () -> texts(collection).contains("|-7| 等于"));
        // after the one the data has collected for this student (计算 (-3) + (-6) 的结果是)
        assertEquals("(1/2)", ((TextView) collection.findViewById(R.id.txt_question_index)).getText().toString());
        assertTrue(texts(collection), texts(collection).contains("计算 (-3) + (-6) 的结果是"));
    }

    @Test
    public void withNothingCollectedThePromptLeadsToPractice() throws Exception {
        Screens.signIn("student02"); // who has collected nothing
        final QuestionCollectActivity collection = openCollection();
        // the prompt in place of the questions
        final View questions = collection.findViewById(R.id.topic_viewpager);
        await("the prompt", collection.getWindow().getDecorView(), () -> questions.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.layout_prompt).getVisibility());
        collection.findViewById(R.id.tv_prompt_practice).performClick();
        Intent practice = started(collection.getWindow().getDecorView(), StudyActivity.class);
        assertEquals("02", practice.getStringExtra("subjectId"));
    }

    /** The maths collection, as the study page's collect button opens it. */
    private QuestionCollectActivity openCollection() {
        Intent intent = new Intent(app, QuestionCollectActivity.class);
        intent.putExtra("subjectId", "02");
        return open(QuestionCollectActivity.class, intent);
    }
}
