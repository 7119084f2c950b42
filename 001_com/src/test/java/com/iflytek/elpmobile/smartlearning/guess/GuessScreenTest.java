package com.iflytek.elpmobile.smartlearning.guess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.guess.util.GuessLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.Screens;

/** The score guess (分数猜猜), opened by its launcher: the student's newest exam and a page per classmate to guess
 *  against; a guess opens its result with the classmate, the guess and the exam. */
@RunWith(RobolectricTestRunner.class)
public class GuessScreenTest extends ShellTestSupport {

    @Test
    public void theClassmatesShowAndAGuessOpensItsResult() throws Exception {
        GuessLauncher.launch(host());
        GuessActivity screen = open(GuessActivity.class, nextStarted());
        View shown = screen.getWindow().getDecorView();
        TextView summary = (TextView) screen.findViewById(R.id.tv_guess_summary);
        await("the classmates", shown, () -> "七年级上学期期中考试".contentEquals(summary.getText()));
        assertEquals("分数猜猜", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        assertNotNull(Screens.find(shown, "曹雪"));

        Screens.tap(shown, "他比我高");
        Intent result = started(shown, GuessGradeActivity.class);
        String classmate = ((StudentInfo) result.getSerializableExtra("guess_info")).getUserName();
        assertTrue(classmate, Arrays.asList("张伟", "陈晨", "王芳", "安琪", "曹雪").contains(classmate));
        assertEquals(0, result.getIntExtra("guess_reslut", -1)); // high
        assertEquals("ex202411", result.getStringExtra("exam_id"));
    }
}
