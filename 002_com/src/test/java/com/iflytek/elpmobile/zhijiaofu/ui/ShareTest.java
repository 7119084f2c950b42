package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.OpenPdfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Sharing from the main page offers the share choices; the PDF page shares the book's file. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends CompanionTestSupport {

    @Test
    public void sharesFromThePages() throws Exception {
        home().shareWithPic(list("My shelf", "Read with me", API + "share/shelf", "", "onShareResult"));
        idle(200);
        assertNotNull("the share choices are shown", ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        OpenPdfFragment pdf = new OpenPdfFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("path", activity.getCacheDir().getPath() + "/");
        args.putString("bookName", "English Reader.pdf");
        pdf.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(pdf, OpenPdfFragment.TAG).commitNow();
        pdf.pdfShare();
        idle(200);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("file:///" + activity.getCacheDir().getPath() + "/English Reader.pdf"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
