package com.iflytek.app_student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A speech homework (hwType 6), as the homework list opens it to be done. */
@RunWith(RobolectricTestRunner.class)
public class SpeechHomeworkTest extends HomeworkTestSupport {

    @Test
    public void cardShowsTheWordsAndTheClassAverageAndStartsThePractice() throws Exception {
        EnglishDoWorkCardActivity.startDoWork(page(), "hw6001", "shw6001", "cls0701");
        EnglishDoWorkCardActivity card = open(nextStarted());
        await("the homework", () -> "Unit 3 单词跟读".equals(text(card, R.id.title)));

        // one card for the word practice; the class (86 and 92 points) averages 89
        assertTrue(texts(card.getWindow().getDecorView()).toString(),
                texts(card.getWindow().getDecorView()).contains("单词练习"));
        await("the class average", () -> text(card, R.id.tv_class_work_average_score).startsWith("89"));
        assertEquals("89分", text(card, R.id.tv_class_work_average_score));

        // the student allows the microphone; the start button opens the word practice at its first word to read
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        card.findViewById(R.id.tv_start_do_home_work).performClick();
        Intent[] next = new Intent[1];
        await("the practice", () -> (next[0] = nextStarted()) != null);
        assertEquals(EnglishWordsActivity.class.getName(), next[0].getComponent().getClassName());
        EnglishWordsActivity words = open(next[0]);
        await("the first word", () -> texts(words.getWindow().getDecorView()).contains("apple")
                || texts(words.getWindow().getDecorView()).contains("banana"));
    }
}
