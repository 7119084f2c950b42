package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.filedownload.FileDownloader;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.learningresource.DownloadListActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeDetailActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeReportActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.VolumeStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import standin.Screens;
import standin.backend.PaperRoutes;

/** Secret papers: a subject's recommended papers newest first, under the day they came; a paper's parts; its practice handed in. */
@RunWith(RobolectricTestRunner.class)
public class SecretPaperTest extends PaperTestSupport {

    /** The secret papers as the router opens them, their recommended tab (added over the library tab) loaded. */
    private Activity secretPapers() throws Exception {
        assertTrue(route("zxb_secret_paper"));
        Intent intent = awaitStarted("the secret papers");
        assertEquals(NewSecretPaperActivity.class.getName(), intent.getComponent().getClassName());
        Activity papers = open(intent);
        await("the recommended papers", () -> recommendedOf(papers) != null
                && texts(recommendedOf(papers)).contains("第一单元阅读密卷"));
        return papers;
    }

    private View recommended() throws Exception {
        return recommendedOf(secretPapers());
    }

    private static View recommendedOf(Activity papers) {
        List<Fragment> shown = ((FragmentActivity) papers).getSupportFragmentManager().getFragments();
        Fragment volume = shown.isEmpty() ? null : shown.get(0).getChildFragmentManager().findFragmentByTag("volume");
        return volume == null ? null : volume.getView();
    }

    private static View libraryOf(Activity papers) {
        List<Fragment> shown = ((FragmentActivity) papers).getSupportFragmentManager().getFragments();
        Fragment library = shown.isEmpty() ? null : shown.get(0).getChildFragmentManager().findFragmentByTag("library");
        return library == null || !library.isVisible() ? null : library.getView();
    }

    @Test
    public void theRecommendedTabAloneShowsAtFirst() throws Exception {
        Fragment host = ((FragmentActivity) secretPapers()).getSupportFragmentManager().getFragments().get(0);
        assertFalse(host.getChildFragmentManager().findFragmentByTag("volume").isHidden());
        assertTrue("the library tab is put away", host.getChildFragmentManager().findFragmentByTag("library").isHidden());
    }

    @Test
    public void theLibraryListsEachSubjectsPapers() throws Exception {
        Activity papers = secretPapers();
        papers.findViewById(R.id.rb_secret_paper_library).performClick(); // 卷库 (a radio button checks itself)
        await("the library", () -> libraryOf(papers) != null
                && texts(libraryOf(papers)).contains("七年级上册期中冲刺密卷（语文）")
                && texts(libraryOf(papers)).contains("七年级上册期中冲刺密卷（数学）"));
        assertTrue("the recommended tab is put away", ((FragmentActivity) papers).getSupportFragmentManager().getFragments()
                .get(0).getChildFragmentManager().findFragmentByTag("volume").isHidden());
        List<String> shown = texts(libraryOf(papers));
        assertTrue("a tab and a page a subject: " + shown, shown.indexOf("语文") < shown.indexOf("数学")
                && shown.indexOf("七年级上册期中冲刺密卷（语文）") < shown.indexOf("七年级上册期中冲刺密卷（数学）"));
        assertTrue(shown.toString(), shown.contains("下载") && shown.contains("练习"));
    }

    @Test
    public void theSecretPapersTurnedShowOneList() throws Exception {
        assertTrue(route("zxb_secret_paper"));
        ActivityController<NewSecretPaperActivity> papers =
                Robolectric.buildActivity(NewSecretPaperActivity.class, awaitStarted("the secret papers")).setup();
        papers.recreate(); // the phone turned: the system brings the list back
        assertEquals("one list, not a second over it", 1, papers.get().getSupportFragmentManager().getFragments().size());
    }

    /** Opens a recommended paper's page. */
    private Activity paper(View recommended, String title) throws Exception {
        Screens.tap(recommended, title);
        Intent detail = nextStarted();
        assertEquals(VolumeDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity page = open(detail);
        awaitText(page, title);
        return page;
    }

    @Test
    public void aSubjectsPapersShowNewestFirstAndOneIsPractised() throws Exception {
        View recommended = recommended();
        List<String> shown = texts(recommended);
        int newest = shown.indexOf("七年级上册期中冲刺密卷（语文）");
        assertTrue("newest first: " + shown, newest >= 0 && newest < shown.indexOf("第一单元阅读密卷"));
        assertEquals("the day over it: " + shown, "2024年11月02日", shown.get(newest - 1));
        assertTrue(shown.toString(), shown.contains("共20题") && shown.contains("知识点10个") && shown.contains("35人已练"));

        Activity page = paper(recommended, "七年级上册期中冲刺密卷（语文）");
        List<String> parts = texts(page.getWindow().getDecorView());
        assertTrue("full score, topics, knowledge points, parts: " + parts, parts.contains("120.0") && parts.contains("20")
                && parts.contains("10") && parts.contains("阅读理解(10题)") && parts.contains("46.0分"));
        tap(page, "开始练习");
        Intent study = nextStarted();
        assertEquals(VolumeStudyActivity.class.getName(), study.getComponent().getClassName());

        Activity questions = open(study);
        awaitText(questions, "应和(hè)");
        // the tool bar: 返回 and 答题卡 on one line over the questions
        int[] backAt = new int[2];
        int[] sheetAt = new int[2];
        int[] questionsAt = new int[2];
        questions.findViewById(R.id.btn_back).getLocationOnScreen(backAt);
        questions.findViewById(R.id.btn_answer_sheet).getLocationOnScreen(sheetAt);
        questions.findViewById(R.id.question_view_pager).getLocationOnScreen(questionsAt);
        assertTrue(sheetAt[0] > backAt[0] && sheetAt[1] == backAt[1]
                && questionsAt[1] >= backAt[1] + questions.findViewById(R.id.btn_back).getHeight());
        tap(questions, "应和(hè)");
        tap(questions, "下一题");
        tap(questions, "我们要养成良好的习惯");
        tap(questions, "提交");
        tapInDialog("提交");
        Intent report = awaitStarted("the report");
        assertEquals(VolumeReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("{\"q-sp-c1\":\"B\",\"q-sp-c2\":\"B\"}", PaperRoutes.answers(STUDENT_ID, "tsp-sp-chn-01").toString());
        awaitText(open(report), "2/2");
    }

    @Test
    public void aPaperDownloadedFromItsPageIsKeptForTheStudent() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // downloads go to the external cache
        Activity papers = secretPapers();
        Activity page = paper(recommendedOf(papers), "七年级上册期中冲刺密卷（语文）");
        TextView download = page.findViewById(R.id.download_btn);
        assertEquals("下载", download.getText().toString());
        download.performClick();
        tapInDialog("确认");
        await("the download", () -> "查看密卷".equals(download.getText().toString()));
        DownloadInfo kept = new FileDownloader(app, SeparatePaperDTO.class).getTaskInfo("sp-chn-01");
        assertEquals(FileDownloadState.state.success, kept.getState());
        assertEquals(new File(System.getProperty("backend.data"), "paper/secretpaper.pdf").length(),
                new File(kept.getFilePath(), kept.getFileName()).length());

        // 查看密卷 opens the kept file in the reader, from the page and from the downloads' row
        download.performClick();
        readsTheKeptFile(nextStarted(), kept);
        tap(papers, "下载");
        Activity downloads = open(awaitStarted("the downloads"));
        awaitText(downloads, kept.getName());
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("查看密卷"));
        tap(downloads, "查看密卷");
        readsTheKeptFile(nextStarted(), kept);

        // the downloads' edit mode (the head's right button): 全选, 删除, 确定 deletes the paper and its file
        downloads.findViewById(R.id.head_right_view).performClick();
        tap(downloads, "全选");
        tap(downloads, "删除");
        tapInDialog("确定");
        awaitText(downloads, "没有下载的文档");
        assertNull(new FileDownloader(app, SeparatePaperDTO.class).getTaskInfo("sp-chn-01"));
        assertFalse(new File(kept.getFilePath(), kept.getFileName()).exists());
    }

    private void readsTheKeptFile(Intent intent, DownloadInfo kept) throws Exception {
        assertEquals(ReaderAcitvity.class.getName(), intent.getComponent().getClassName());
        assertEquals(kept.getFilePath() + kept.getFileName(), intent.getStringExtra("path") + intent.getStringExtra("bookName"));
        Activity reader = open(intent);
        awaitText(reader, kept.getName());
        awaitText(reader, "1/1");
    }

    @Test
    public void aPaperForVipsAsksAnUnpaidStudentToPay() throws Exception {
        Activity page = paper(recommended(), "第一单元阅读密卷");
        tap(page, "开始练习");
        assertNull(nextStarted());
        assertEquals("the payment guidance (this build offers no payment)", "暂不支持该功能", lastToast());
    }

    @Test
    public void aSearchFindsTheSubjectsRecommendedPapersByTitleOrType() throws Exception {
        Activity papers = secretPapers();
        tap(papers, "搜索");
        Intent intent = nextStarted();
        assertEquals(SecretPaperSearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = open(intent);
        EditText field = search.findViewById(R.id.search_text);
        assertEquals("搜索语文试卷类型/标题", field.getHint().toString());
        field.setText("期中");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitText(search, "七年级上册期中冲刺密卷（语文）");
        List<String> shown = texts(search.getWindow().getDecorView());
        assertFalse("another type: " + shown, shown.contains("第一单元阅读密卷"));
        assertFalse("another subject: " + shown, shown.contains("七年级上册期中冲刺密卷（数学）"));
    }

    @Test
    public void theDownloadedPapersSayWhenThereAreNone() throws Exception {
        tap(secretPapers(), "下载");
        Intent intent = awaitStarted("the downloads");
        assertEquals(DownloadListActivity.class.getName(), intent.getComponent().getClassName());
        Activity downloads = open(intent);
        awaitText(downloads, "没有下载的文档");
        assertTrue(texts(downloads.getWindow().getDecorView()).contains("下载列表"));
    }
}
