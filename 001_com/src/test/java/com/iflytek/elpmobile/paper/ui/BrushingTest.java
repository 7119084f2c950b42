package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushTopicReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingSubjectListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.study.activity.CardDetailsActivity;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;
import com.iflytek.elpmobile.study.common.study.utils.QuestionCache;
import com.iflytek.elpmobile.study.entities.CardDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.backend.PaperRoutes;

/** Weak-point consolidation: the subjects with topics; a subject not loaded yet is fetched, then practised. */
@RunWith(RobolectricTestRunner.class)
public class BrushingTest extends PaperTestSupport {

    private Activity openSubjects() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_entry_consolidate_practise\",\"title\":\"薄弱点巩固\"}"));
        Intent intent = awaitStarted("the subjects");
        assertEquals(BrushingSubjectListActivity.class.getName(), intent.getComponent().getClassName());
        Activity subjects = open(intent);
        awaitText(subjects, "数学");
        assertTrue(texts(subjects.getWindow().getDecorView()).contains("语文"));
        return subjects;
    }

    /** The student taps the subject in the grid. */
    private static void choose(Activity subjects, String name) {
        GridView grid = (GridView) subjects.findViewById(R.id.subject_grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((SubjectBean) grid.getItemAtPosition(i)).getName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no subject " + name);
    }

    private CommonTopicPackageQuestion practised(Intent study) {
        assertEquals(BrushingStudyActivity.class.getName(), study.getComponent().getClassName());
        return QuestionCache.loadQuestion(app, study.getStringExtra("KEY_QUESTION_DATA"));
    }

    @Test
    public void aSubjectIsFetchedAndItsTopicsPractised() throws Exception {
        Activity subjects = openSubjects();
        choose(subjects, "数学");
        CommonTopicPackageQuestion topics = practised(awaitStarted("the practice"));
        assertEquals("the five topics of the maths exercises", 5, topics.getTopicList().size());
    }

    @Test
    public void theSubjectLoadedWithTheListStartsAtOnce() throws Exception {
        Activity subjects = openSubjects();
        choose(subjects, "语文");
        Intent study = nextStarted();
        assertNotNull("no second fetch for the first subject", study);
        assertEquals(1, practised(study).getTopicList().size());
    }

    /** A topic of a knowledge point recommends what there is to learn on it: its knowledge card, which opens. */
    @Test
    public void aTopicRecommendsItsKnowledgePointsCard() throws Exception {
        Activity subjects = openSubjects();
        choose(subjects, "语文");
        Activity study = open(nextStarted());
        awaitText(study, "病句的常见类型");
        assertTrue(texts(study.getWindow().getDecorView()).contains("推荐资源"));
        tap(study, "病句的常见类型");
        Intent card = awaitStarted("the card");
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        CardDetails details = (CardDetails) card.getSerializableExtra("cardDetails");
        assertEquals("kc-chn-bingju", details.getKnowledgeCardId());
        assertEquals("病句辨析", details.getKnowledgeName());
    }

    @Test
    public void aPractiseHandedInShowsHowItsPointsStandAndGoesOn() throws Exception {
        Activity subjects = openSubjects();
        choose(subjects, "语文");
        Activity study = open(nextStarted());
        awaitText(study, "他的写作水平明显提高了。");
        tap(study, "他的写作水平明显提高了。");
        tap(study, "提交");
        tapInDialog("提交");
        Intent report = awaitStarted("the report");
        assertEquals(BrushTopicReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("{\"q-c1\":\"B\"}", PaperRoutes.answers(STUDENT_ID, "fp-01").toString());
        Activity page = open(report);
        awaitText(page, "1.病句辨析");
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue("the correct rate: " + shown, shown.contains("100"));
        assertEquals("learnt 100%, up 100% from nothing: " + shown, 2, Collections.frequency(shown, "100%"));
        assertNotEquals("the time spent, as the practice handed it in", "0\"",
                ((TextView) page.findViewById(R.id.txt_cost_time)).getText().toString());

        tap(page, "继续练习");
        Intent next = nextStarted();
        assertEquals("the next group", BrushingStudyActivity.class.getName(), next.getComponent().getClassName());
        Activity group = open(next);
        awaitText(group, "他的写作水平明显提高了。");
        List<String> topic = texts(group.getWindow().getDecorView());
        assertTrue("its topic as the students answered it: " + topic, topic.contains("共1人作答，正确率100.0%"));
    }
}
