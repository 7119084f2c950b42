package com.iflytek.elpmobile.zhijiaofu.pay;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.MainActivityFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Buying a book: the backend makes an order, the payment goes to WeChat (not installed here), the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends CompanionTestSupport {

    @Test
    public void anOrderStaysUnpaid() throws Exception {
        MainActivityFragment home = home();
        signIn(home);
        JSONObject order = query(home, API + "order/create?bookId=b1001");
        assertEquals(0, order.getInt("errorCode"));
        String payInfo = order.getJSONObject("result").getString("payInfo");
        assertEquals("Sign=WXPay", new JSONObject(new String(Base64.decode(payInfo, Base64.DEFAULT), "UTF-8"))
                .getString("package"));

        home.doWeChatPay(list(payInfo));
        idle(300);
        assertEquals("您还没有安装微信，请安装微信后重试", ShadowToast.getTextOfLatestToast());

        String orderId = order.getJSONObject("result").getString("orderId");
        JSONObject state = query(home, API + "order/query?orderId=" + orderId);
        assertEquals("unpaid", state.getJSONObject("result").getString("status"));
    }
}
