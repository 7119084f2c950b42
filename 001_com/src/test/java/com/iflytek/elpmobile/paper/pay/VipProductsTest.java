package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentSubmitOrderFragment;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;
import standin.backend.PaperRoutes;

/** The VIP page: the level the school sells, what it gives, its products to order, and paying (which nothing takes here). */
@RunWith(RobolectricTestRunner.class)
public class VipProductsTest extends PaperTestSupport {

    @Test
    public void theSchoolsLevelIsOfferedAndLeadsToItsOrder() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_vip_pay_page\",\"from\":\"FROM_BANNER\"}"));
        Intent intent = awaitStarted("the VIP page");
        FragmentActivity pay = (FragmentActivity) open(intent);
        awaitText(pay, "立即开通学霸套餐");
        List<String> shown = texts(pay.getWindow().getDecorView());
        assertTrue("what the level gives: " + shown, shown.contains("试题解析") && shown.contains("精品微课"));
        assertEquals("one level sold: no tabs to switch", View.GONE, pay.findViewById(R.id.layout_tab).getVisibility());

        tap(pay, "立即开通学霸套餐");
        await("the order page", () -> {
            for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
                if (f instanceof PaymentSubmitOrderFragment && f.isAdded()) {
                    return true;
                }
            }
            return false;
        });
        PaymentSubmitOrderFragment order = null;
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            order = f instanceof PaymentSubmitOrderFragment ? (PaymentSubmitOrderFragment) f : order;
        }
        @SuppressWarnings("unchecked")
        List<com.iflytek.elpmobile.paper.utils.pay.ProductInfo> products =
                (List<com.iflytek.elpmobile.paper.utils.pay.ProductInfo>) order.getArguments().getSerializable("productList");
        assertEquals("the top level's products, a year and half a year", 2, products.size());
        assertEquals("398", products.get(0).getPrice());
        assertFalse(pay.isFinishing());

        // the order: the first product chosen, no vouchers held; another product changes the amount
        View page = order.getView();
        await("the vouchers", () -> texts(page).contains("无代金券可用"));
        List<String> shown2 = texts(page);
        assertTrue(shown2.toString(), shown2.contains("您已选择开通学霸套餐") && shown2.contains("1年") && shown2.contains("6个月"));
        assertEquals("398", ((TextView) page.findViewById(R.id.tv_pay_count)).getText().toString());
        Screens.tap(page, "6个月");
        assertEquals("228", ((TextView) page.findViewById(R.id.tv_pay_count)).getText().toString());

        // paying: WeChat is not on this device; Alipay takes the order, and nothing here takes money
        Screens.tap(page, "去支付");
        assertEquals("您还没有安装微信，请安装微信后重试", lastToast());
        assertTrue("no order without a way to pay", PaperRoutes.orders(STUDENT_ID).isEmpty());
        Screens.tap(page, "支付宝支付");
        Screens.tap(page, "去支付");
        await("the order", () -> PaperRoutes.orders(STUDENT_ID).size() == 1);
        JsonObject placed = PaperRoutes.orders(STUDENT_ID).get(0);
        assertEquals("item-gold-6m", placed.get("itemId").getAsString());
        assertEquals("alipay", placed.get("payType").getAsString());
        assertEquals("left unpaid", "0", placed.get("orderStatus").getAsString());
        assertFalse(CommonUserInfo.isVipUser());
    }
}
