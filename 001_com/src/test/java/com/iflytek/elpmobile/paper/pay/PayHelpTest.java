package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.paper.PaperTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.PaperRoutes;

/** Help with opening VIP, as other parts open it (plug 4's page): the service line, and a number left for a call back. */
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
}
