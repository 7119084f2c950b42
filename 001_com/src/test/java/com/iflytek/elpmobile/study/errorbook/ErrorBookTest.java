package com.iflytek.elpmobile.study.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.study.StudyTestSupport;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookPaperFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The error book: opened from the main screen's route, its subjects, a subject's wrong topics and the filters. */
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
        GridView subjects = (GridView) book.findViewById(R.id.subject_gridview);
        assertEquals(3, subjects.getAdapter().getCount());
        assertTrue(texts(book), texts(book).contains("语文|数学|英语"));
    }

    @Test
    public void aSubjectOpensItsWrongTopicsOfTheFirstTabInTheNewestTerm() throws Exception {
        ErrorBookActivity book = openErrorBook();
        GridView subjects = (GridView) book.findViewById(R.id.subject_gridview);
        subjects.performItemClick(subjects.getChildAt(1), 1, 0);
        Intent intent = nextStarted();
        final ErrorBookListActivity list = open(ErrorBookListActivity.class, intent);
        await("the wrong topics", list, () -> texts(list).contains("得分"));
        String shown = texts(list);
        assertEquals("2024-2025学年第一学期", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("数学错题", ((TextView) list.findViewById(R.id.tv_subtitle)).getText().toString());
        // the exam tab (newest first): both wrong topics of the mid-term paper, none of the homework ones
        assertTrue(shown, shown.contains("1. -2 的相反数是"));
        assertTrue(shown, shown.contains("2. 计算 3 + (-5) 的结果是"));
        assertTrue(shown, shown.contains("得分0/满分3分"));
        assertFalse(shown, shown.contains("数轴"));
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
