package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PayHelpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.PaperRoutes;

/** Help with opening VIP, as other parts open it (plug 4's page): the service line, and a number left for a call back;
 *  the VIP page's own help (a web page of the app's files). */
@RunWith(RobolectricTestRunner.class)
public class PayHelpTest extends PaperTestSupport {

    private Activity help() throws Exception {
        PlugManager.getInstance().getPlug(4, PluginPageLauncher.class).openPage(host());
        Intent intent = awaitStarted("the help page");
        assertEquals(PayHelpActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    @Test
    public void aNumberLeftOnTheHelpPageIsTaken() throws Exception {
        Activity help = help();
        List<String> shown = texts(help.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("开通VIP会员") && shown.contains("客服电话：400-000-0000"));
        assertTrue("no failed payment to pay again: " + shown, !shown.contains("重新支付"));

        ((EditText) help.findViewById(R.id.user_phone_num)).setText("13800138000");
        tap(help, "提交");
        await("the number taken", () -> "上传成功".equals(lastToast()));
        assertEquals("13800138000", PaperRoutes.callBack(STUDENT_ID));
    }

    @Test
    public void onlyAMobileNumberIsSent() throws Exception {
        Activity help = help();
        tap(help, "提交");
        await("the empty number refused", () -> "请填写您的手机号".equals(lastToast()));
        ((EditText) help.findViewById(R.id.user_phone_num)).setText("12345");
        tap(help, "提交");
        await("the short number refused", () -> "请填写正确的手机号".equals(lastToast()));
        assertNull(PaperRoutes.callBack(STUDENT_ID));
    }

    /** The VIP page's 帮助 (over its products): the help web page of the app's files, handed the service line once it
     *  has loaded. */
    @Test
    public void theVipPagesHelpOpensItsHelpPage() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_vip_pay_page\",\"from\":\"FROM_BANNER\"}"));
        FragmentActivity pay = (FragmentActivity) open(awaitStarted(PaymentActivity.class));
        awaitText(pay, "立即开通学霸套餐");
        tap(pay, "帮助");
        PayHelpFragment[] help = new PayHelpFragment[1];
        await("the help page", () -> {
            for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
                help[0] = f instanceof PayHelpFragment && f.isAdded() ? (PayHelpFragment) f : help[0];
            }
            return help[0] != null;
        });
        WebView web = (WebView) help[0].mWebView.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payHelp.html", url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String handed = shadowOf(web).getLastLoadedUrl();
        assertTrue(handed, handed.startsWith("javascript:setGlobalProperty(") && handed.endsWith(",'400-000-0000')"));
    }
}
