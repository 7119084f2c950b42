package com.iflytek.elpmobile.zhijiaofu.ui;

import android.app.AlertDialog;
import android.widget.ListView;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main page's 分享给好友, a platform picked: the share goes to the share SDK, whose outcome the page shows
 *  (not done on a phone without WeChat; done where WeChat is installed). */
@RunWith(RobolectricTestRunner.class)
public class ShareResultTest extends CompanionTestSupport {

    @Override
    protected boolean runPages() {
        return true;
    }

    @After
    public void noAppInstalled() {
        UMShareAPI.setInstalledPlatform(null);
    }

    @Test
    public void thePageShowsTheSharesOutcome() throws Exception {
        signIn(home());
        final Browser home = web(home()).document();
        home.run("refreshUser()");
        waitFor("the signed-in page", () -> home.text("books").contains("English Reader"));
        shareToWeChat(home);
        waitFor("the failed share", () -> "分享未完成：未安装该应用，或分享已取消".equals(home.text("message")));

        UMShareAPI.setInstalledPlatform(SHARE_MEDIA.WEIXIN); // a phone with WeChat
        shareToWeChat(home);
        waitFor("the share", () -> "分享成功".equals(home.text("message")));
    }

    /** Taps 分享给好友 and picks 微信 among the share choices. */
    private void shareToWeChat(Browser home) {
        home.click("shareButton");
        idle(200);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        idle(200);
    }
}
