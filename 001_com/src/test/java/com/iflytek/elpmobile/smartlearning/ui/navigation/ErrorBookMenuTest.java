package com.iflytek.elpmobile.smartlearning.ui.navigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.ErrorBookActivity;
import com.iflytek.elpmobile.smartlearning.ui.errorbook.ErrorTopicExportHistoryActivity;

import standin.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell's error book has a "more" menu under its button. */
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
}
