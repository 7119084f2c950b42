package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The question bank (每日一题): a course scheme opens it; the papers of the student's grade, grouped; another grade;
 *  a group's papers by subject. */
@RunWith(RobolectricTestRunner.class)
public class DailyQuestionTest extends PocketTestSupport {

    @Test
    public void theSchemeOpensTheBankWhosePapersOpenTheirDetail() throws Exception {
        DailyQuestionActivity bank = openBank();
        String shown = texts(bank);
        assertTrue(shown, shown.contains("每日一题|每天一道好题|七年级数学 有理数每日一题|new|128次下载|七年级英语 完形填空每日一题"));
        assertTrue(shown, shown.contains("精品试卷|名校试卷免费下载|七年级数学期中名校试卷|9999+次下载"));

        tapText(bank.getWindow().getDecorView(), "七年级英语 完形填空每日一题");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p0702", ((DailyQuestion) detail.getSerializableExtra(DailyQuestionDetailActivity.EXTRA_QUESTION)).getId());
    }

    @Test
    public void anotherGradeInThePickerListsThatGradesPapers() throws Exception {
        DailyQuestionActivity bank = openBank();
        ListView grades = ((NiceSpinner) bank.findViewById(R.id.txt_head_right_title)).getListView();
        grades.performItemClick(null, 2, 2); // 六年级, 七年级, 八年级, 九年级
        shadowOf(Looper.getMainLooper()).idle();
        await("the grade's papers", bank, () -> texts(bank).contains("八年级物理 力学每日一题"));
        assertFalse(texts(bank), texts(bank).contains("七年级"));
    }

    @Test
    public void aGroupHeaderListsTheGroupsPapersBySubject() throws Exception {
        DailyQuestionActivity bank = openBank();
        tapText(bank.getWindow().getDecorView(), "每天一道好题");
        DailyQuestionListActivity group = openStarted(DailyQuestionListActivity.class);
        // one tab per subject that has daily questions in the grade; the first subject's papers
        await("the first subject's papers", group, () -> texts(group).contains("七年级数学 有理数每日一题"));
        String shown = texts(group);
        assertTrue(shown, shown.contains("数学") && shown.contains("英语"));
        assertFalse(shown, shown.contains("七年级数学期中名校试卷"));
    }

    /** A paper's page: the PDF renderer's native libraries come first (the stand-in's zip, downloaded, unpacked,
     *  loaded), then the paper itself (its download counted), whose pages it shows, with the share button. */
    @Test
    public void aPapersPageLoadsTheRendererThenShowsThePapersPages() throws Exception {
        downloadsCanRun();
        DailyQuestionDetailActivity paper = openPaper();
        assertEquals(View.VISIBLE, paper.findViewById(R.id.img_head_right_img).getVisibility());
        DailyQuestionActivity again = openBank();
        await("the download counted", again, () -> texts(again).contains("65次下载"));
    }

    /** Opened again, the page loads the renderer from the app's library folder and shows the file it downloaded:
     *  nothing is downloaded, so the recommended course of the paper's grade and subject stays in view (the
     *  renderer's download progress hides it), the card whole. */
    @Test
    public void aPaperOpenedAgainIsShownWithoutDownloadsBesideItsRecommendedCourse() throws Exception {
        downloadsCanRun();
        openPaper().finish();
        DailyQuestionActivity bank = openBank();
        tapText(bank.getWindow().getDecorView(), "七年级英语 完形填空每日一题");
        DailyQuestionDetailActivity paper = openStarted(DailyQuestionDetailActivity.class);
        await("the pages and the recommended course", paper,
                () -> texts(paper).contains("1/3") && texts(paper).contains("七年级英语听说提升班"));
        // the card shows the course's whole row, and is as tall as it
        ListView course = paper.findViewById(R.id.rcv).findViewById(R.id.lv_recommend);
        assertEquals(course.getChildAt(0).getHeight(), course.getHeight());
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse(started.toString(), String.valueOf(started.getAction()).endsWith("download_service"));
        }
    }

    /** The share button offers the downloaded paper file to the apps that take one (the system's chooser). */
    @Test
    public void theShareButtonOffersThePapersFileToOtherApps() throws Exception {
        downloadsCanRun();
        DailyQuestionDetailActivity paper = openPaper();
        paper.findViewById(R.id.img_head_right_img).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", file.getScheme());
        byte[] head = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(new java.io.File(file.getPath()).toPath()), 4);
        assertEquals("%PDF", new String(head, "ISO-8859-1")); // the paper downloaded from the stand-in
    }

    /** The bank's paper 七年级英语 完形填空每日一题 (3 pages) opened and shown (the downloads it starts run). */
    private DailyQuestionDetailActivity openPaper() throws Exception {
        DailyQuestionActivity bank = openBank();
        tapText(bank.getWindow().getDecorView(), "七年级英语 完形填空每日一题");
        DailyQuestionDetailActivity paper = openStarted(DailyQuestionDetailActivity.class);
        await("the paper's pages", paper, () -> {
            runDownloads();
            return texts(paper).contains("1/3");
        });
        return paper;
    }

    /** The host starts the course product with the question bank's scheme (PocketSchemeRouter, kdkt_daily_question). */
    private DailyQuestionActivity openBank() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"kdkt_daily_question\"}");
        DailyQuestionActivity bank = openStarted(DailyQuestionActivity.class);
        await("the papers", bank, () -> texts(bank).contains("七年级数学期中名校试卷"));
        return bank;
    }
}
