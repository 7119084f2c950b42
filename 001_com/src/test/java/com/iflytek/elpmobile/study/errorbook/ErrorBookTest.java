package com.iflytek.elpmobile.study.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.Screens;

/** The error book: opened from the main screen's route, its subjects, a subject's wrong topics and the filters, the
 *  list of its exported files. */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookTest extends StudyTestSupport {

    /** The main screen opens the error book through plug 3 (NavigationRules, module "rq_errorbook"). */
    private ErrorBookActivity openErrorBook() throws Exception {
        ((PluginServiceLauncher) PlugManager.getInstance().getPlug(3)).startService(host());
        Intent intent = nextStarted();
        assertEquals(ErrorBookActivity.class.getName(), intent.getComponent().getClassName());
        final ErrorBookActivity book = open(ErrorBookActivity.class, intent);
        await("the tabs", book, () -> texts(book).contains("我的错题")); // the menu's title (the layout says 智学错题)
        // the platform's TabHost selects the first tab that is added; Robolectric's TabHost shadow leaves that out
        ((TabHost) book.findViewById(R.id.erroe_book_tabhost)).setCurrentTab(0);
        await("the subjects", book, () -> texts(book).contains("数学"));
        return book;
    }

    @Test
    public void errorBookShowsItsTwoTabsAndTheSubjectsThatHoldWrongTopics() throws Exception {
        ErrorBookActivity book = openErrorBook();
        assertEquals("我的错题", ((TextView) book.findViewById(R.id.btn_zhixue_errorbook)).getText().toString());
        assertEquals("上传错题", ((TextView) book.findViewById(R.id.btn_img_errorbook)).getText().toString());
        // the first tab chosen: its text white on the tabs' chosen-left background
        assertEquals(book.getResources().getColor(R.color.white),
                ((TextView) book.findViewById(R.id.btn_zhixue_errorbook)).getCurrentTextColor());
        GridView subjects = (GridView) book.findViewById(R.id.subject_gridview);
        assertEquals(3, subjects.getAdapter().getCount());
        assertTrue(texts(book), texts(book).contains("语文|数学|英语"));
    }

    /** A subject of the error book (its row in the grid) opens its wrong topics. */
    private ErrorBookListActivity subjectList(int row) throws Exception {
        ErrorBookActivity book = openErrorBook();
        GridView subjects = (GridView) book.findViewById(R.id.subject_gridview);
        subjects.performItemClick(subjects.getChildAt(row), row, 0);
        Intent intent = nextStarted();
        final ErrorBookListActivity list = open(ErrorBookListActivity.class, intent);
        await("the wrong topics", list, () -> texts(list).contains("得分"));
        return list;
    }

    @Test
    public void aSubjectOpensItsWrongTopicsOfTheFirstTabInTheNewestTerm() throws Exception {
        ErrorBookListActivity list = subjectList(1);
        String shown = texts(list);
        assertEquals("2024-2025学年第一学期", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("数学错题", ((TextView) list.findViewById(R.id.tv_subtitle)).getText().toString());
        // the exam tab (newest first): both wrong topics of the mid-term paper, none of the homework ones
        assertTrue(shown, shown.contains("1. -2 的相反数是"));
        assertTrue(shown, shown.contains("2. 计算 3 + (-5) 的结果是"));
        assertTrue(shown, shown.contains("得分0/满分3分"));
        assertFalse(shown, shown.contains("数轴"));
    }

    /** The tab strip's second tab (ErrorBookListActivity.onPageSelected: its page gets the chosen term then), then the
     *  filter (筛选): a month chosen narrows that tab's topics to the month. */
    @Test
    public void theHomeworkTabShowsTheTermsHomeworkTopicsAndTheFilterNarrowsThemToAMonth() throws Exception {
        final ErrorBookListActivity list = subjectList(1);
        tap(list.getWindow().getDecorView(), "作业错题");
        await("the homework topics", list, () -> texts(page(list, "homework")).contains("得分"));
        String shown = texts(page(list, "homework"));
        // the term's two homework topics, newest first; not the next term's, nor the exam's
        assertTrue(shown, shown.contains("1. 解方程 2x + 1 = 7，x 等于"));
        assertTrue(shown, shown.contains("2. 数轴上表示 -3 的点到原点的距离是"));
        assertFalse(shown, shown.contains("三角形内角和"));
        assertFalse(shown, shown.contains("相反数"));

        // the filter: the term's months (全部 chosen), October chosen and confirmed
        tap(list.getWindow().getDecorView(), "筛选");
        View filter = shadowOf(app).getLatestPopupWindow().getContentView();
        await("the months", () -> Screens.find(filter, "2024-10") != null);
        assertTrue(texts(filter), texts(filter).contains("全部|2024-09|2024-10|2024-11|2024-12|2025-01"));
        tap(filter, "2024-10");
        tap(filter, "确认");
        await("October's topic", list, () -> !texts(page(list, "homework")).contains("解方程"));
        assertTrue(texts(page(list, "homework")), texts(page(list, "homework")).contains("1. 数轴上表示 -3 的点到原点的距离是"));
    }

    /** The filter (筛选) tapped while the subject's tabs are still loading: no popup yet, and the tabs come. */
    @Test
    public void theFilterTappedBeforeTheTabsLoadOpensNothing() throws Exception {
        ErrorBookActivity book = openErrorBook();
        GridView subjects = (GridView) book.findViewById(R.id.subject_gridview);
        subjects.performItemClick(subjects.getChildAt(1), 1, 0);
        final ErrorBookListActivity list = open(ErrorBookListActivity.class, nextStarted());
        tap(list.getWindow().getDecorView(), "筛选");
        assertNull(shadowOf(app).getLatestPopupWindow());
        await("the wrong topics", list, () -> texts(list).contains("得分"));
    }

    /** The view of the list's page of this tab (wrongTopicTag). */
    private static View page(ErrorBookListActivity list, String tag) {
        for (Fragment page : list.getSupportFragmentManager().getFragments()) {
            if (page.getArguments() != null && tag.equals(page.getArguments().getString("wrongTopicTag"))) {
                return page.getView();
            }
        }
        throw new AssertionError("no page " + tag);
    }

    /** The subject list's 下载列表, once the exported error books show. */
    private ErrorBookDownloadListActivity downloadList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // where the downloads go
        ErrorBookListActivity list = subjectList(1);
        tap(list.getWindow().getDecorView(), "下载列表");
        Intent intent = nextStarted();
        assertEquals(ErrorBookDownloadListActivity.class.getName(), intent.getComponent().getClassName());
        final ErrorBookDownloadListActivity downloads = open(ErrorBookDownloadListActivity.class, intent);
        await("the exported error books", downloads, () -> texts(downloads).contains("数学错题本（期中考试）"));
        return downloads;
    }

    @Test
    public void theDownloadListDownloadsAnExportedErrorBookAndDeletesTheChosenOne() throws Exception {
        final ErrorBookDownloadListActivity downloads = downloadList();
        String shown = texts(downloads);
        // by time, newest first, then by subject; none is on this device yet, so each offers to download (again)
        assertTrue(shown, shown.contains("按时间排序|按学科排序|数学错题本（期中考试）|重新下载|英语错题本（期中考试）|重新下载|"
                + "数学错题本（2024年10月）|重新下载|"));
        assertTrue(shown, shown.contains("|数学错题本（期中考试）|重新下载|数学错题本（2024年10月）|重新下载|英语错题本（期中考试）|"));

        // a made one downloaded (its file from the stand-in)
        tap(downloads.getWindow().getDecorView(), "重新下载");
        await("the file downloaded", downloads, () -> texts(downloads).contains("数学错题本（期中考试）|查看错题"));

        // the edit mode: the English one chosen and deleted
        downloads.findViewById(R.id.head_right_view).performClick();
        assertTrue(downloads.findViewById(R.id.bottom_layout).isShown());
        tap(downloads.getWindow().getDecorView(), "英语错题本（期中考试）");
        tap(downloads.getWindow().getDecorView(), "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().getDecorView(), "确定");
        await("the deleted one gone", downloads, () -> !texts(downloads).contains("英语错题本"));
        assertTrue(texts(downloads), texts(downloads).contains("数学错题本（期中考试）"));
    }

    /** A downloaded error book's 查看错题 opens it in the reader (ReaderAcitvity), whose 分享 hands the file to the
     *  system's share chooser through the app's file provider. */
    @Test
    public void aDownloadedErrorBookOpensInTheReaderWhichSharesTheFile() throws Exception {
        final ErrorBookDownloadListActivity downloads = downloadList();
        tap(downloads.getWindow().getDecorView(), "重新下载");
        await("the file downloaded", downloads, () -> texts(downloads).contains("数学错题本（期中考试）|查看错题"));
        tap(downloads.getWindow().getDecorView(), "查看错题");
        Intent intent = nextStarted();
        assertEquals(ReaderAcitvity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FROM_ERROR_BOOK", intent.getStringExtra("from"));
        File file = new File(intent.getStringExtra("path") + intent.getStringExtra("bookName"));
        assertTrue(file.getPath(), file.length() > 0);

        ReaderAcitvity reader = open(ReaderAcitvity.class, intent);
        assertTrue(texts(reader), texts(reader).contains(intent.getStringExtra("bookName")));
        tap(reader.getWindow().getDecorView(), "分享");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertEquals(file.getName(), uri.getLastPathSegment());
    }

    /** ErrorBookListDataModel: a month narrows the term's span; a chosen paper replaces the span. */
    @Test
    public void aMonthNarrowsTheTermAndAPaperReplacesTheSpan() throws Exception {
        ErrorBookTermFilterInfo term = new ErrorBookTermFilterInfo();
        term.setTermBeginTime(1725120000000L);
        term.setTermEndTime(1738339199999L);
        ErrorBookMonthFilterInfo october = new ErrorBookMonthFilterInfo();
        october.setMonthBeginTime(1727712000000L);
        october.setMonthEndTime(1730390399999L);
        ErrorBookPaperFilterInfo paper = new ErrorBookPaperFilterInfo();
        paper.setTopicSetId("ts-m1");
        ErrorBookTermFilterInfo laterTerm = new ErrorBookTermFilterInfo();
        laterTerm.setTermBeginTime(1738339200000L);
        laterTerm.setTermEndTime(1751299199999L);

        assertEquals("[1. 数轴上表示 -3 的点到原点的距离是]",
                topics(model -> model.requestMonthPagerData(app, "02", "homework", term, october, true)));
        assertEquals("[1. 解方程 2x + 1 = 7，x 等于, 2. 数轴上表示 -3 的点到原点的距离是]",
                topics(model -> model.requestMonthPagerData(app, "02", "homework", term, null, true)));
        assertEquals("[1. -2 的相反数是, 2. 计算 3 + (-5) 的结果是]",
                topics(model -> model.requestPaperPagerData(app, "02", "exam", laterTerm, paper, true)));
    }

    /** The data model holds its callback weakly: the test keeps it. */
    private ErrorBookListDataModel.ErrorBookListModelCallback callback;

    private interface Request {
        void send(ErrorBookListDataModel model);
    }

    /** The first line of each topic that the model's first page brings. */
    private String topics(Request request) throws Exception {
        final List<String> result = new ArrayList<>();
        final boolean[] done = new boolean[1];
        callback = new ErrorBookListDataModel.ErrorBookListModelCallback() {
            @Override
            public void onRequestDataSuccess(Object data, boolean isHeadRefresh) {
                for (ErrorQuestionInfo topic : ErrorQuestionInfo.parseErrorQuestionsFromJson(String.valueOf(data))) {
                    result.add(topic.getContentHtml().substring(0, topic.getContentHtml().indexOf("<p></p>")));
                }
                done[0] = true;
            }

            @Override
            public void onRequestDataFailed(int code, String msg, boolean isHeadRefresh) {
                result.add("failed: " + msg);
                done[0] = true;
            }

            @Override
            public void onRequestNextDataSuccess(Object data) {
            }

            @Override
            public void onRequestNextDataFailed(int code, String msg) {
            }

            @Override
            public void onAddDownloadSuccess(long taskID, String tips, long second) {
            }

            @Override
            public void onAddDownloadFailed(int code, String msg) {
            }
        };
        request.send(new ErrorBookListDataModel(callback));
        await("the topics", () -> done[0]);
        return result.toString();
    }
}
