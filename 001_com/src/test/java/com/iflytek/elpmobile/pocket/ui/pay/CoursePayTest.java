package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.backend.PocketRoutes;

/** Paying for a course from its detail page's enrol button: no payment app answers here, so the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CoursePayTest extends PocketTestSupport {

    @Test
    public void payingLeavesTheOrderUnpaidAndShowsThePayFailedPage() throws Exception {
        PocketClassPayActivity.start(host(), "c7201", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);

        // the course to pay for, its valid voucher (20 yuan) taken off the price by the stand-in: 149 - 20
        await("the order price", () -> texts(pay).contains("129.00") && !pay.isLocalLoading()); // the page ignores taps while it asks for the order price
        assertTrue(texts(pay), texts(pay).contains("共1门课程") && texts(pay).contains("优惠券 -￥20.00"));
        // each pay type is a row: its icon, its name beside it, its chosen mark at the right
        View alipay = ((ViewGroup) pay.findViewById(R.id.layout_paytypelist)).getChildAt(0);
        int[] icon = onScreen(alipay.findViewById(R.id.iv_paytype_icon));
        int[] name = onScreen(alipay.findViewById(R.id.tv_paytype_name));
        int[] mark = onScreen(alipay.findViewById(R.id.iv_selecticon));
        assertTrue(icon[2] <= name[0] && name[2] <= mark[0] && icon[1] < name[3] && name[1] < icon[3]
                && mark[1] < name[3] && name[1] < mark[3]);

        // the first pay type (Alipay) is chosen; the Alipay stand-in answers "payment failed"
        pay.findViewById(R.id.btn_gotopay).performClick();
        PocketClassPayFailedActivity failed = awaitStarted(PocketClassPayFailedActivity.class);
        List<JsonObject> orders = PocketRoutes.orders("student01");
        assertEquals(1, orders.size());
        String orderId = orders.get(0).get("orderId").getAsString();
        assertEquals(orderId, failed.getIntent().getStringExtra("mOrderId"));
        assertEquals("alipay", orders.get(0).get("payType").getAsString());
        assertEquals(12900, orders.get(0).get("price").getAsInt());
        assertEquals("unpaid", orders.get(0).get("status").getAsString());

        // 取消订单 (cancel) on the result page cancels the unpaid order through the pay page
        failed.findViewById(R.id.bt_cancel).performClick();
        await("the order cancelled", () -> "cancelled".equals(PocketRoutes.order(orderId).get("status").getAsString()));
    }

    /** The view's left, top, right and bottom on the screen. */
    private static int[] onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[]{at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /** The pay page's 支付协议 row opens the payment agreement (a page that the app carries). */
    @Test
    public void thePayAgreementRowOpensTheAgreementPage() throws Exception {
        PocketClassPayActivity.start(host(), "c7201", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", () -> texts(pay).contains("129.00") && !pay.isLocalLoading());

        tapText(pay.getWindow().getDecorView(), "支付协议");
        PocketPayContractActivity contract = openStarted(PocketPayContractActivity.class);
        assertEquals("file:///android_asset/pocket_pay_agreement.html",
                shadowOf(webView(contract.findViewById(R.id.web_view_pay_contract))).getLastLoadedUrl());
    }
}
