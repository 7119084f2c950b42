package com.iflytek.elpmobile.paper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.annoyingDialog.AnnoyingDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.PracticeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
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

    /** Whether the pop-up shows a picture of about that colour (RGB_565 rounds it), not its placeholder. */
    private static boolean showsPicture(Dialog popup, int colour) {
        Drawable shown = ((ImageView) popup.findViewById(R.id.iv_popup_show)).getDrawable();
        Bitmap b = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
        int c = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Math.abs(Color.red(c) - Color.red(colour)) < 8 && Math.abs(Color.green(c) - Color.green(colour)) < 8
                && Math.abs(Color.blue(c) - Color.blue(colour)) < 8;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scoreAnalysisShowsItsPopupsInTurnAndOpensTheirLinks() throws Exception {
        route("zxb_entry_report");
        open(awaitStarted("the exam home"));
        Dialog first = awaitPopup(null);
        await("its picture", () -> showsPicture(first, 0xFF4A90D9)); // pop-vip-2024.png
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
