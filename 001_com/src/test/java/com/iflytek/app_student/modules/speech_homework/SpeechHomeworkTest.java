package com.iflytek.app_student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishReportCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsLocalReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsOnlineReportActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.Screens;

/** A speech homework (hwType 6), as the homework list opens it to be done. */
@RunWith(RobolectricTestRunner.class)
public class SpeechHomeworkTest extends HomeworkTestSupport {

    @After
    public void unplugMicrophone() {
        System.clearProperty("stubs.microphone.file");
    }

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

    @Test
    public void readingEachWordScoresItFromTheRecordingAndTheReportRatesTheCard() throws Exception {
        // the student reads 0.45 s of voice after 0.3 s of silence, then stays silent: the engine ends each word
        // after its 0.8 s of silence and scores the voice against 0.1 s a letter (apple 4.5 of 5, 90 points;
        // banana 3.8, 76 points)
        plugMicrophone(300, 450, 1000);
        EnglishWordsActivity words = startPractice();
        View read = words.findViewById(R.id.words_read_view);
        String first = text(read, R.id.tv_word);
        String[] rank = new String[1];
        for (int word = 0; word < 2; word++) {
            String shown = text(read, R.id.tv_word);
            read.findViewById(R.id.iv_record).performClick();
            await("the rating of " + shown, () -> read.findViewById(R.id.re_rank_container).isShown()
                    && !(rank[0] = text(read, R.id.tv_rank)).isEmpty());
            assertEquals(shown, "apple".equals(shown) ? "优秀" : "合格", rank[0]);
            if (word == 0) {
                await("the next word", () -> !first.equals(text(read, R.id.tv_word)));
            }
        }

        // after the last word the card's report: the mean of 90 and 76 (83) is rated good, each word by its score
        Intent[] next = new Intent[1];
        await("the report", () -> (next[0] = nextStarted()) != null);
        assertEquals(EnglishWordsLocalReportActivity.class.getName(), next[0].getComponent().getClassName());
        EnglishWordsLocalReportActivity report = open(next[0]);
        await("the words", () -> texts(report.getWindow().getDecorView()).contains("banana"));
        assertEquals("良好", text(report, R.id.tv_is_standard));
        List<String> shown = texts(report.getWindow().getDecorView());
        assertEquals(shown.toString(), "优秀", shown.get(shown.indexOf("apple") + 1));
        assertEquals(shown.toString(), "合格", shown.get(shown.indexOf("banana") + 1));
        assertEquals("提交", text(report, R.id.tv_next));

        // the card has heard of the practice: its one card is done, so it offers to hand in, with the score
        await("the card's score", () -> "83".equals(text(practiceCard, R.id.tv_my_work_score)));
        assertEquals("提交", text(practiceCard, R.id.tv_start_do_home_work));
    }

    @Test
    public void aRecordingWithoutVoiceIsRejectedAndTheWordMayBeReadAgain() throws Exception {
        plugMicrophone(2000, 0, 0);
        EnglishWordsActivity words = startPractice();
        View read = words.findViewById(R.id.words_read_view);
        read.findViewById(R.id.iv_record).performClick();
        assertEquals("请大声朗读", text(read, R.id.tv_hint));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // the student stops: the engine heard no voice, the screen asks to read normally and is ready again
        read.findViewById(R.id.iv_record).performClick();
        await("the evaluation", () -> "请正常朗读".equals(lastToast()));
        assertEquals("点击录音", text(read, R.id.tv_hint));
        assertEquals(View.GONE, read.findViewById(R.id.re_rank_container).getVisibility());
    }

    @Test
    public void handedInHomeworkReportShowsTheScoresAndItsWordReport() throws Exception {
        // the handed-in list opens a speech homework's report
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_finished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("Unit 2 单词跟读"));
        // the third handed in (newest first)
        all(centre.getWindow().getDecorView(), "查看报告").get(2).performClick();
        Intent next = nextStarted();
        assertEquals(EnglishReportCardActivity.class.getName(), next.getComponent().getClassName());

        // the student scored 70 in 2'10"; the class (76 and 90, in 200 and 160 s) averages 83 in 3'00"
        EnglishReportCardActivity report = open(next);
        await("the time", () -> text(report, R.id.tv_my_work_time).startsWith("我的用时 2"));
        assertEquals("Unit 2 单词跟读", text(report, R.id.title));
        assertEquals("70", text(report, R.id.tv_my_work_score));
        assertEquals("我的用时 2 ' 10 \" ", text(report, R.id.tv_my_work_time));
        assertEquals("班级平均分", text(report, R.id.tv_class_work_title));
        assertEquals("83", text(report, R.id.tv_class_work_average_score));
        assertEquals("平均用时 3 ' 00 \" ", text(report, R.id.tv_class_work_average_time));

        // the word card's report: the words' mean (90 and 50) is qualified, dog was read wrong
        Screens.tap(report.getWindow().getDecorView(), "查看报告");
        Intent words = nextStarted();
        assertEquals(EnglishWordsOnlineReportActivity.class.getName(), words.getComponent().getClassName());
        EnglishWordsOnlineReportActivity wordReport = open(words);
        await("the words", () -> texts(wordReport.getWindow().getDecorView()).contains("cat"));
        assertEquals("合格", text(wordReport, R.id.tv_is_standard));
        List<String> shown = texts(wordReport.getWindow().getDecorView());
        assertEquals(shown.toString(), "dog", shown.get(shown.indexOf("读错的单词") + 1));
        assertEquals(shown.toString(), "优秀", shown.get(shown.lastIndexOf("cat") + 1));
        assertEquals(shown.toString(), "不合格", shown.get(shown.lastIndexOf("dog") + 1));
    }

    @Test
    public void overdueHomeworkCardCannotBeStarted() throws Exception {
        // the list to do opens an overdue speech homework (the second overdue one, newest first) as expired
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("Unit 1 单词跟读"));
        all(centre.getWindow().getDecorView(), "已过期").get(1).performClick();
        EnglishDoWorkCardActivity card = open(nextStarted());
        await("the homework", () -> "Unit 1 单词跟读".equals(text(card, R.id.title)));

        // no classmate handed it in: the card invites the student to be the first; the start button is closed
        await("the class", () -> "励志成为".equals(text(card, R.id.tv_class_work_title)));
        assertTrue(card.findViewById(R.id.rl_avg_empty).isShown());
        assertEquals("平均用时 ?", text(card, R.id.tv_class_work_average_time));
        assertEquals("练习过期", text(card, R.id.tv_start_do_home_work));
        card.findViewById(R.id.tv_start_do_home_work).performClick();
        assertNull("nothing opens", nextStarted());
    }

    /** The speech homework's card screen that startPractice opened. */
    private EnglishDoWorkCardActivity practiceCard;

    /** The card's start button opens the word practice at its first word (the microphone allowed). */
    private EnglishWordsActivity startPractice() throws Exception {
        EnglishDoWorkCardActivity.startDoWork(page(), "hw6001", "shw6001", "cls0701");
        practiceCard = open(nextStarted());
        await("the homework", () -> "Unit 3 单词跟读".equals(text(practiceCard, R.id.title)));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        practiceCard.findViewById(R.id.tv_start_do_home_work).performClick();
        Intent[] next = new Intent[1];
        await("the practice", () -> (next[0] = nextStarted()) != null);
        EnglishWordsActivity words = open(next[0]);
        View read = words.findViewById(R.id.words_read_view);
        await("the first word", () -> !text(read, R.id.tv_word).isEmpty());
        return words;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The microphone hears this recording (16 kHz 16-bit mono WAV): silence, a 440 Hz tone, silence (ms). */
    private void plugMicrophone(int silence, int voice, int after) throws IOException {
        int rate = 16000;
        int samples = (silence + voice + after) * rate / 1000;
        byte[] pcm = new byte[samples * 2];
        for (int i = silence * rate / 1000; i < (silence + voice) * rate / 1000; i++) {
            short s = (short) Math.round(8000 * Math.sin(2 * Math.PI * 440 * i / rate));
            pcm[2 * i] = (byte) s;
            pcm[2 * i + 1] = (byte) (s >> 8);
        }
        File file = File.createTempFile("microphone", ".wav");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                    .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
            out.write(header.array());
            out.write(pcm);
        }
        System.setProperty("stubs.microphone.file", file.getAbsolutePath());
    }
}
