package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The exam home's operation pop-ups: those of the page shown, one after another, each opening its link. */
@RunWith(RobolectricTestRunner.class)
public class ExamHomePopupTest extends PaperTestSupport {

    /** Waits for a pop-up other than the one given to show. */
    private static Dialog awaitPopup(Dialog before) throws Exception {
        await("a pop-up", () -> ShadowDialog.getLatestDialog() instanceof AnnoyingDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scoreAnalysisShowsItsPopupsInTurnAndOpensTheirLinks() throws Exception {
        route("zxb_entry_report");
        open(awaitStarted("the exam home"));
        Dialog first = awaitPopup(null);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_popup_close).getVisibility());

        first.findViewById(R.id.iv_popup_close).performClick();
        Dialog second = awaitPopup(first);
        assertFalse("closing one shows the next", first.isShowing());

        second.findViewById(R.id.iv_popup_show).performClick();
        Intent page = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("key_url"),
                page.getStringExtra("key_url").startsWith("https://h5.learnhub.example/zxb/guide/report.html"));
        assertFalse(second.isShowing());
        assertSame("a tap on the picture ends the turn", second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPopupThatCannotBeClosedLeavesOnlyItsLink() throws Exception {
        route("zxb_entry_self_learning");
        open(awaitStarted("the exam home"));
        Dialog popup = awaitPopup(null);
        assertEquals("no close mark", View.GONE, popup.findViewById(R.id.iv_popup_close).getVisibility());
        assertFalse("back does not close it either", shadowOf(popup).isCancelable());

        popup.findViewById(R.id.iv_popup_show).performClick();
        Intent practice = awaitStarted("the linked product");
        assertEquals(PracticeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("HOT", practice.getStringExtra("KEY_EXERCISE_TYPE"));
        assertFalse(popup.isShowing());
        assertNull(nextStarted());
    }
}
