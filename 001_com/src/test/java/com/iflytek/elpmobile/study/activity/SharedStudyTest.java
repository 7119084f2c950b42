package com.iflytek.elpmobile.study.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.study.StudyTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A practice shared in a notice: the notice's link opens its questions. */
@RunWith(RobolectricTestRunner.class)
public class SharedStudyTest extends StudyTestSupport {

    @Test
    public void aNoticesPracticeLinkShowsTheSharedQuestions() throws Exception {
        // as NoticeDetailActivity's practice link opens it: the notice's attach data, "ids[divide]subjectId"
        Intent intent = new Intent(app, SharedStudyActivity.class).putExtra("extendData", "p-m1,p-m3[divide]02");
        final SharedStudyActivity shared = open(SharedStudyActivity.class, intent);
        await("the shared questions", shared, () -> texts(shared).contains("计算 (-4) + 9 的结果是"));
        assertTrue(texts(shared), texts(shared).contains("(1/2)"));
    }
}
