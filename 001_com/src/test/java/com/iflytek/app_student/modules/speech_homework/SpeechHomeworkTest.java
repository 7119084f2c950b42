package com.iflytek.app_student.modules.speech_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishChapterReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDoWorkCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaPreActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishDramaReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishReportCardActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsLocalReportActivity;
import com.iflytek.app_student.modules.speech_homework.activity.EnglishWordsOnlineReportActivity;
import com.iflytek.app_student.modules.speech_homework.service.ChapterMediaService;
import com.iflytek.app_student.modules.speech_homework.service.MediaService;
import com.iflytek.elpmobile.assignment.ui.study.hwcenter.MixHwCenterActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import standin.Screens;
import standin.backend.HomeworkRoutes;
import standin.backend.NewclassRoutes;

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
        Screens.allow(Manifest.permission.RECORD_AUDIO);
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
        EnglishWordsLocalReportActivity report = readBothWords(startPractice());

        // after the last word the card's report: the mean of 90 and 76 (83) is rated good, each word by its score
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
        tapInRow(centre.getWindow().getDecorView(), "Unit 2 单词跟读", "查看报告");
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
        // the word card, scored: its rating, not the no-score line
        assertTrue(report.findViewById(R.id.image_rank).isShown());
        assertFalse(report.findViewById(R.id.ll_tips).isShown());

        // the word card's report: the words' mean (90 and 50) is qualified, dog was read wrong
        EnglishWordsOnlineReportActivity wordReport = open(cardReport(report, EnglishWordsOnlineReportActivity.class));
        await("the words", () -> texts(wordReport.getWindow().getDecorView()).contains("cat"));
        assertEquals("合格", text(wordReport, R.id.tv_is_standard));
        List<String> shown = texts(wordReport.getWindow().getDecorView());
        assertEquals(shown.toString(), "dog", shown.get(shown.indexOf("读错的单词") + 1));
        assertEquals(shown.toString(), "优秀", shown.get(shown.lastIndexOf("cat") + 1));
        assertEquals(shown.toString(), "不合格", shown.get(shown.lastIndexOf("dog") + 1));
    }

    @Test
    public void overdueHomeworkCardCannotBeStarted() throws Exception {
        // the list to do opens an overdue speech homework as expired
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("Unit 1 单词跟读"));
        tapInRow(centre.getWindow().getDecorView(), "Unit 1 单词跟读", "已过期");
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

    @Test
    public void handingInFromTheListSendsTheRecordingsAndTheReportShowsWhatWasHandedIn() throws Exception {
        // the list to do opens the speech homework
        practiceCard = openToDo("Unit 3 单词跟读");
        await("the homework", () -> "Unit 3 单词跟读".equals(text(practiceCard, R.id.title)));

        // the student reads both words (90 and 76 points) and hands in from the card's report
        plugMicrophone(300, 450, 1000);
        Screens.allow(Manifest.permission.RECORD_AUDIO);
        practiceCard.findViewById(R.id.tv_start_do_home_work).performClick();
        Intent[] next = new Intent[1];
        await("the practice", () -> (next[0] = nextStarted()) != null);
        EnglishWordsLocalReportActivity local = readBothWords(open(next[0]));
        local.findViewById(R.id.tv_next).performClick();

        // both recordings and the answer file are uploaded, then the homework is handed in with the card's score
        await("the hand-in", () -> HomeworkRoutes.submission("shw6001") != null);
        JsonObject handedIn = HomeworkRoutes.submission("shw6001");
        assertEquals(83, handedIn.get("score").getAsInt());
        // the card has gone back to the homework centre
        assertTrue(practiceCard.isFinishing());
        assertNotNull(nextStarted(MixHwCenterActivity.class));

        // the handed-in list opens its report: the score handed in
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_finished\"}");
        Activity done = open(nextStarted());
        await("the list", () -> texts(done.getWindow().getDecorView()).contains("Unit 3 单词跟读"));
        tapInRow(done.getWindow().getDecorView(), "Unit 3 单词跟读", "查看报告");
        EnglishReportCardActivity report = open(nextStarted());
        await("the score", () -> "83".equals(text(report, R.id.tv_my_work_score)));

        // the word report reads the answer file handed in: the mean 83 is good, each word with its uploaded recording
        EnglishWordsOnlineReportActivity wordReport = open(cardReport(report, EnglishWordsOnlineReportActivity.class));
        await("the words", () -> texts(wordReport.getWindow().getDecorView()).contains("banana"));
        assertEquals("良好", text(wordReport, R.id.tv_is_standard));
        List<String> shown = texts(wordReport.getWindow().getDecorView());
        assertEquals(shown.toString(), "优秀", shown.get(shown.lastIndexOf("apple") + 1));
        assertEquals(shown.toString(), "合格", shown.get(shown.lastIndexOf("banana") + 1));
        for (JsonElement kind : handedIn.getAsJsonArray("answerDetail")) {
            for (JsonElement word : kind.getAsJsonObject().getAsJsonArray("answerList")) {
                String recording = word.getAsJsonObject().get("audioUrl").getAsString();
                assertNotNull(recording, NewclassRoutes.uploadedFile(recording));
            }
        }
    }

    @Test
    public void choiceAndSpellingQuestionsAreMarkedAgainstTheirKeysAndHandedIn() throws Exception {
        // a word practice of the other kinds, from the list to do
        practiceCard = openToDo("Unit 4 单词练习");
        await("the homework", () -> "Unit 4 单词练习".equals(text(practiceCard, R.id.title)));
        Screens.allow(Manifest.permission.RECORD_AUDIO);
        practiceCard.findViewById(R.id.tv_start_do_home_work).performClick();
        Intent[] next = new Intent[1];
        await("the practice", () -> (next[0] = nextStarted()) != null);
        EnglishWordsActivity words = open(next[0]);

        // listening: the right meaning; English to Chinese: a wrong one; Chinese to English: the right word
        choose(words.findViewById(R.id.words_listener_view), "梨");
        View en2cn = words.findViewById(R.id.words_en2cn_view);
        choose(en2cn, "梨");
        // the wrong choice reveals the right one
        assertEquals(View.VISIBLE, ((ViewGroup) Screens.find(en2cn, "桃").getParent()).getChildAt(1).getVisibility());
        choose(words.findViewById(R.id.words_cn2en_view), "orange");

        // spelling: the keyboard's letters (n, e, p) tapped in the word's order, then submitted
        View spell = words.findViewById(R.id.words_spell_view);
        await("the spelling", () -> spell.isShown() && "n.钢笔".equals(text(spell, R.id.tv_meanning)));
        GridView keyboard = spell.findViewById(R.id.gridview_keyboard);
        for (int key : new int[] {2, 1, 0}) {
            Thread.sleep(350);
            keyboard.performItemClick(keyboard.getAdapter().getView(key, null, keyboard), key, key);
        }
        await("the submit button", () -> spell.findViewById(R.id.tv_submit).isShown());
        spell.findViewById(R.id.tv_submit).performClick();

        // the card's report: three of four right (75) is qualified
        await("the report", () -> (next[0] = nextStarted()) != null);
        EnglishWordsLocalReportActivity report = open(next[0]);
        await("the words", () -> texts(report.getWindow().getDecorView()).contains("pen"));
        assertEquals("合格", text(report, R.id.tv_is_standard));
        await("the card's score", () -> "75".equals(text(practiceCard, R.id.tv_my_work_score)));

        // handed in; the handed-in report's word report rates the words' mean (75) the same way
        report.findViewById(R.id.tv_next).performClick();
        await("the hand-in", () -> HomeworkRoutes.submission("shw6004") != null);
        EnglishReportCardActivity.start(page(), "hw6004", "shw6004", "cls0701");
        EnglishReportCardActivity card = open(nextStarted(EnglishReportCardActivity.class));
        await("the score", () -> "75".equals(text(card, R.id.tv_my_work_score)));
        EnglishWordsOnlineReportActivity online = open(cardReport(card, EnglishWordsOnlineReportActivity.class));
        await("the words", () -> texts(online.getWindow().getDecorView()).contains("pen"));
        assertEquals("合格", text(online, R.id.tv_is_standard));
    }

    @Test
    public void articleCardIsReadSentenceBySentenceHandedInAndReported() throws Exception {
        // 0.8 s of voice: "Good morning." (11 letters, 1.1 s expected) and "How are you?" (9 letters) score 3.6 and
        // 4.4 of 5, both 4 when rounded, with fluency 5: 86 points each, good
        plugMicrophone(300, 800, 2500);
        practiceCard = openToDo("Unit 5 课文跟读");
        await("the homework", () -> "Unit 5 课文跟读".equals(text(practiceCard, R.id.title)));
        Screens.allow(Manifest.permission.RECORD_AUDIO);
        practiceCard.findViewById(R.id.tv_start_do_home_work).performClick();
        Intent[] next = new Intent[1];
        await("the article", () -> (next[0] = nextStarted()) != null);
        assertEquals(EnglishChapterActivity.class.getName(), next[0].getComponent().getClassName());
        EnglishChapterActivity article = open(next[0]);

        // each sentence, once its model reading has started: the record button, the student reads, the button
        // again; the engine rates the sentence and the card moves on
        for (String sentence : new String[] {"Good morning.", "How are you?"}) {
            View screen = article.getWindow().getDecorView();
            Screens.await(sentence, screen, () -> texts(screen).contains(sentence)
                    && texts(screen).contains("示范音朗读中..."));
            article.findViewById(R.id.iv_record).performClick();
            Screens.await("the recording", screen, () -> texts(screen).contains("录音中..."));
            Thread.sleep(1500);
            article.findViewById(R.id.iv_record).performClick();
            Screens.await("the rating of " + sentence, screen, () -> texts(screen).contains("良好")
                    || article.isFinishing());
        }

        // the card's report: the mean (86) is good, each sentence rated; the last card hands in
        await("the report", () -> (next[0] = nextStarted()) != null);
        assertEquals(EnglishChapterReportActivity.class.getName(), next[0].getComponent().getClassName());
        EnglishChapterReportActivity report = open(next[0]);
        assertEquals("良好", text(report, R.id.tv_result_rank));
        List<String> shown = texts(report.getWindow().getDecorView());
        assertEquals(shown.toString(), "良好", shown.get(shown.indexOf("How are you?") + 1));
        assertEquals("提交", text(report, R.id.tv_finish));
        report.findViewById(R.id.tv_finish).performClick();
        await("the hand-in", () -> HomeworkRoutes.submission("shw6005") != null);
        assertEquals(86, HomeworkRoutes.submission("shw6005").get("score").getAsInt());

        // its report, as the handed-in list opens it: the card's score, and the card's sentences as handed in
        EnglishReportCardActivity.start(page(), "hw6005", "shw6005", "cls0701");
        EnglishReportCardActivity card = open(nextStarted(EnglishReportCardActivity.class));
        await("the score", () -> "86".equals(text(card, R.id.tv_my_work_score)));
        EnglishChapterReportActivity review = open(cardReport(card, EnglishChapterReportActivity.class));
        assertEquals("良好", text(review, R.id.tv_result_rank));
        shown = texts(review.getWindow().getDecorView());
        assertEquals(shown.toString(), "良好", shown.get(shown.indexOf("Good morning.") + 1));
        assertEquals(shown.toString(), "良好", shown.get(shown.indexOf("How are you?") + 1));

        // the first sentence's sound button plays its recording as handed in (the player service, as Android runs it)
        review.findViewById(R.id.rl_sound).performClick();
        Intent play = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            play = ChapterMediaService.class.getName().equals(started.getComponent().getClassName()) ? started : play;
        }
        String recording = play.getStringArrayListExtra("paths").get(0);
        assertTrue(recording, recording.startsWith("https://file-server.example/"));
        org.robolectric.shadows.util.DataSource sound = org.robolectric.shadows.util.DataSource.toDataSource(recording);
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(500, 0));
        ChapterMediaService player = Robolectric.buildService(ChapterMediaService.class, play).create().get();
        player.onStartCommand(play, 0, 1);
        java.lang.reflect.Field media = ChapterMediaService.class.getDeclaredField("mPlayer");
        media.setAccessible(true);
        assertEquals(sound, shadowOf((android.media.MediaPlayer) media.get(player)).getDataSource());

        // once it has played, the second sentence's recording as handed in plays next
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.iflytek.app_student.modules.speech_homework.event
                .SpeechActionEvent(3, EnglishChapterReportActivity.TAG));
        play = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            play = started.hasExtra("paths") ? started : play;
        }
        recording = play.getStringArrayListExtra("paths").get(0);
        assertTrue(recording, recording.startsWith("https://file-server.example/"));
    }

    @Test
    public void dialogueCardIsPlayedTwiceWithTheRolesSwappedAndHandedIn() throws Exception {
        // the model readings last 0.5 s; the student's 0.8 s of voice covers both lines ("Hello, Tom." 8 letters,
        // "Hi, Amy." 5): 100 points each
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        plugMicrophone(300, 800, 2500);
        practiceCard = openToDo("Unit 6 情景对话");
        await("the homework", () -> "Unit 6 情景对话".equals(text(practiceCard, R.id.title)));
        Screens.allow(Manifest.permission.RECORD_AUDIO);
        practiceCard.findViewById(R.id.tv_start_do_home_work).performClick();
        Intent[] next = new Intent[1];
        await("the dialogue's start", () -> (next[0] = nextStarted()) != null);
        assertEquals(EnglishDramaPreActivity.class.getName(), next[0].getComponent().getClassName());
        open(next[0]);
        await("the dialogue", () -> (next[0] = nextStarted()) != null);
        EnglishDramaActivity dialogue = open(next[0]);
        View screen = dialogue.getWindow().getDecorView();

        // first pass: Amy's line is played, the student answers as Tom (recorded, rated)
        Screens.await("Tom's line", screen, () -> playServices() && texts(screen).contains("Hi, Amy."));
        // then the speakers swap, with a count-down
        Screens.await("the swap", screen, () -> playServices() && dialogue.findViewById(R.id.tv_count).isShown());
        // second pass: the student reads Amy's line, Tom's is played; then the card's report
        Screens.await("the report", screen, () -> playServices() && (next[0] = nextStarted()) != null);
        assertEquals(EnglishDramaReportActivity.class.getName(), next[0].getComponent().getClassName());
        EnglishDramaReportActivity report = open(next[0]);
        assertEquals("优秀", text(report, R.id.tv_result_rank));
        List<String> shown = texts(report.getWindow().getDecorView());
        assertEquals(shown.toString(), "优秀", shown.get(shown.indexOf("Hello, Tom.") + 1));
        assertEquals(shown.toString(), "优秀", shown.get(shown.indexOf("Hi, Amy.") + 1));
        assertEquals("提交", text(report, R.id.tv_finish));

        // handed in; the handed-in report card scores the card and opens its lines' report
        report.findViewById(R.id.tv_finish).performClick();
        Screens.await("the hand-in", screen, () -> playServices() && HomeworkRoutes.submission("shw6006") != null);
        assertEquals(100, HomeworkRoutes.submission("shw6006").get("score").getAsInt());
        EnglishReportCardActivity.start(page(), "hw6006", "shw6006", "cls0701");
        EnglishReportCardActivity card = open(nextStarted(EnglishReportCardActivity.class));
        await("the score", () -> "100".equals(text(card, R.id.tv_my_work_score)));
        EnglishDramaReportActivity review = open(cardReport(card, EnglishDramaReportActivity.class));
        assertEquals("优秀", text(review, R.id.tv_result_rank));
        assertTrue(texts(review.getWindow().getDecorView()).contains("Hello, Tom."));
    }

    @Test
    public void dialogueCardsModelReadingShowsAFullyLoadedClipAsFullyLoaded() throws Exception {
        // the model reading lasts 5 s; once prepared, the seek bar runs in milliseconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        practiceCard = openToDo("Unit 6 情景对话");
        await("the homework", () -> "Unit 6 情景对话".equals(text(practiceCard, R.id.title)));
        com.iflytek.speech.media.AudioPlayView audio = practiceCard.findViewById(R.id.audio_view);
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        player.setDataSource("https://file-server.example/audio/d1.mp3");
        player.prepare();
        audio.onPrepared(player);
        audio.onBufferingUpdate(player, 100);
        android.widget.SeekBar bar = audio.findViewById(R.id.seekbar_audio);
        assertEquals(5000, bar.getSecondaryProgress());
        audio.onCompletion(player);
    }

    /** The report card's "查看报告", once its cards show, opens the card's report of this class. */
    private Intent cardReport(Activity card, Class<?> type) throws Exception {
        View root = card.getWindow().getDecorView();
        Intent[] opened = new Intent[1];
        await("the card's report", () -> {
            if (Screens.find(root, "查看报告") != null) {
                Screens.tap(root, "查看报告");
                opened[0] = nextStarted(type);
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    /** The list to do opens the homework with this title (its card). */
    private EnglishDoWorkCardActivity openToDo(String title) throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(page(), "",
                "{\"module\":\"hwlist_unfinished\"}");
        Activity centre = open(nextStarted());
        await("the list", () -> texts(centre.getWindow().getDecorView()).contains("一元一次方程 课后练习"));
        tapInRow(centre.getWindow().getDecorView(), title, "去完成");
        return open(nextStarted());
    }

    /**
     * The next activity of this class that the program started, passing over others (after a hand-in the card goes
     * back to the homework centre), or null.
     */
    private Intent nextStarted(Class<?> type) {
        for (Intent started; (started = nextStarted()) != null; ) {
            if (type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** The audio player service (MediaService), as Android runs it: each command the screens sent it, in order. */
    private MediaService player;

    private boolean playServices() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (MediaService.class.getName().equals(started.getComponent().getClassName())) {
                if (player == null) {
                    player = Robolectric.buildService(MediaService.class).create().get();
                }
                player.onStartCommand(started, 0, 1);
            }
        }
        return true;
    }

    /** Waits for the choice question to show, then taps the option with this text. */
    private void choose(View question, String option) throws Exception {
        await("the question", () -> question.isShown() && Screens.find(question, option) != null);
        Screens.tap(question, option);
    }

    /**
     * The student reads each of the practice's two words (apple and banana) into the microphone; each is rated
     * (apple 优秀, banana 合格); after the last the card's report opens.
     */
    private EnglishWordsLocalReportActivity readBothWords(EnglishWordsActivity words) throws Exception {
        View read = words.findViewById(R.id.words_read_view);
        await("the first word", () -> !text(read, R.id.tv_word).isEmpty());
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
        Intent[] next = new Intent[1];
        await("the report", () -> (next[0] = nextStarted()) != null);
        assertEquals(EnglishWordsLocalReportActivity.class.getName(), next[0].getComponent().getClassName());
        EnglishWordsLocalReportActivity report = open(next[0]);
        await("the words", () -> texts(report.getWindow().getDecorView()).contains("banana"));
        return report;
    }

    /** The speech homework's card screen that startPractice opened. */
    private EnglishDoWorkCardActivity practiceCard;

    /** The card's start button opens the word practice at its first word (the microphone allowed). */
    private EnglishWordsActivity startPractice() throws Exception {
        EnglishDoWorkCardActivity.startDoWork(page(), "hw6001", "shw6001", "cls0701");
        practiceCard = open(nextStarted());
        await("the homework", () -> "Unit 3 单词跟读".equals(text(practiceCard, R.id.title)));
        Screens.allow(Manifest.permission.RECORD_AUDIO);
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
