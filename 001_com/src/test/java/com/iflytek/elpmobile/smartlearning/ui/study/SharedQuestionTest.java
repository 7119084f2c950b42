package com.iflytek.elpmobile.smartlearning.ui.study;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A shared question, as a notice's practice link opens it ("<question id>[divide]<subject>"): the question shows. */
@RunWith(RobolectricTestRunner.class)
public class SharedQuestionTest extends ShellTestSupport {

    @Test
    public void aSharedQuestionShows() throws Exception {
        Intent intent = new Intent(app, SharedStudyActivity.class);
        intent.putExtra("extendData", "p-m1[divide]02");
        final SharedStudyActivity shared = open(SharedStudyActivity.class, intent);
        await("the question", shared.getWindow().getDecorView(), () -> texts(shared).contains("计算 (-4) + 9 的结果是"));
        assertEquals("(1/1)", ((TextView) shared.findViewById(R.id.txt_question_index)).getText().toString());
    }
}
