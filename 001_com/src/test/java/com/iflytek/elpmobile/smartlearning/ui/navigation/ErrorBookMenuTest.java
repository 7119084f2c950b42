package com.iflytek.elpmobile.smartlearning.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.ErrorBookActivity;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorQuestion;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorTopicExportHistoryActivity;

import standin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The shell's error book has a "more" menu under its button; its pages follow the number of questions. */
@RunWith(RobolectricTestRunner.class)
public class ErrorBookMenuTest extends ShellTestSupport {

    /** The menu offers the page's export and the export history; the history opens, and the menu closes. */
    @Test
    public void theMoreMenuOpensTheExportHistory() throws Exception {
        ErrorBookActivity book = open(ErrorBookActivity.class, new Intent(app, ErrorBookActivity.class));
        book.findViewById(R.id.btn_more).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View items = menu.getContentView();
        assertTrue(texts(items), Screens.find(items, "导出本页错题") != null);

        Screens.tap(items, "错题导出历史");
        started(book.getWindow().getDecorView(), ErrorTopicExportHistoryActivity.class);
        assertTrue(!menu.isShowing());
    }

    /** 11 questions at 10 a page: the only question of page 2 deleted, page 2's answer (no questions, 10 in all)
     *  leaves one page, which the book shows. */
    @Test
    public void deletingTheLastPagesOnlyQuestionShowsThePageBefore() throws Exception {
        ErrorBookActivity book = open(ErrorBookActivity.class, new Intent(app, ErrorBookActivity.class));
        book.onQueryErrorQuestionsSuc(1, Collections.nCopies(10, new ErrorQuestion()), 11);
        book.onPageSelected(1);
        book.onQueryErrorQuestionsSuc(2, Collections.singletonList(new ErrorQuestion()), 11);
        book.onDeleteErrorQuestionSuc();
        book.onQueryErrorQuestionsSuc(2, Collections.<ErrorQuestion>emptyList(), 10);
        ViewPager pages = (ViewPager) book.findViewById(R.id.errorbook_body);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        assertEquals(1, pages.getChildCount()); // page 2's view is gone from the pager too
    }
}
