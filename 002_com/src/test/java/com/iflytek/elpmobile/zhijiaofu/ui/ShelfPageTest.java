package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.activity.PlayActivity;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.OpenPdfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main page's book shelf, used as a user does: download, read, lesson video, buy, share. */
@RunWith(RobolectricTestRunner.class)
public class ShelfPageTest extends CompanionTestSupport {

    @Override
    protected boolean runPages() {
        return true;
    }

    @Test
    public void usesTheBookShelf() throws Exception {
        signIn(home());
        final Browser home = web(home()).document();
        home.run("refreshUser()");
        waitFor("the book shelf", () -> home.text("books").contains("English Reader"));

        home.click("read_b1001");
        assertEquals("请先下载《English Reader》", home.text("message"));
        home.click("get_b1001");
        waitFor("the download", () -> home.text("state_b1001").equals("已下载"));
        assertEquals("", home.text("message"));
        home.click("read_b1001");
        waitFor("the PDF page", () -> shown(OpenPdfFragment.TAG) != null);
        activity.getSupportFragmentManager().popBackStackImmediate();

        home.click("video_b1001");
        idle(200);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), player.getComponent().getClassName());

        home.click("buy_b1001");
        waitFor("the order's state", () -> home.text("payState").endsWith("未支付"));
        assertEquals("您还没有安装微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());

        home.click("shareButton");
        idle(200);
        assertNotNull("the share choices", ShadowDialog.getLatestDialog());
    }
}
