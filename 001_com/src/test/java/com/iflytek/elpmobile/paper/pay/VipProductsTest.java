package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentSubmitOrderFragment;
import com.iflytek.elpmobile.paper.pay.paymentfragment.PaymentWaitingPayingFragment;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.zhijiaofu.Browser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.PaperRoutes;

/** The VIP page: the level the school sells, what it gives, its products to order, and paying (which nothing takes here). */
@RunWith(RobolectricTestRunner.class)
public class VipProductsTest extends PaperTestSupport {

    private static final String PAY_STATE_PAGE = "file:///android_asset/zxb/H5Project/project/ZXB/Payment/html/payState.html";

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

    @Test
    public void backFromThePayAppAnUnpaidOrderWaits() throws Exception {
        ActivityController<PaymentActivity> page = orderPage();
        String orderId = placeAlipayOrder(page.get());
        page.pause().resume(); // the pay app closes: the VIP page shows again and asks how the order stands
        await("the waiting page", () -> waiting(page.get()) != null);
        Bundle order = waiting(page.get()).getArguments();
        assertEquals(orderId, order.getString("orderId"));
        assertEquals("payWaiting", order.getString("state"));
        assertEquals("398", order.getString("money"));

        // the waiting page is the app's own page (assets): once it has loaded, the app hands it the state and price
        WebView web = (WebView) ((PaymentWaitingPayingFragment) waiting(page.get())).mWebView.getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(PAY_STATE_PAGE, url);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        String handed = shadowOf(web).getLastLoadedUrl();
        assertEquals("javascript:setCallBackUI('payWaiting','398')", handed);
        Browser shown = new Browser((pageUrl, message, defaultValue) -> { });
        try {
            File file = File.createTempFile("payState", ".html");
            file.deleteOnExit();
            try (InputStream in = app.getAssets().open(PAY_STATE_PAGE.substring("file:///android_asset/".length()))) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shown.open(file);
            assertFalse("nothing before the app's call", shown.displayed("waiting"));
            shown.run(handed.substring("javascript:".length()));
            String words = shown.visibleText();
            assertTrue(words, words.contains("等待支付") && words.contains("订单金额：¥398")
                    && words.contains("继续支付") && words.contains("取消订单"));
        } finally {
            shown.close();
        }
    }

    @Test
    public void anUnpaidOrderWaitsInThePayRecordUntilCancelled() throws Exception {
        placeAlipayOrder(orderPage().get());
        while (nextStarted() != null) {
            // what paying started
        }

        VipIntroduceActivity.launch(host(), "FROM_STUDY_SITUATION");
        Activity intro = open(nextStarted());
        tap(intro, "支付记录");
        Intent intent = nextStarted();
        assertEquals(PayHistoryActivity.class.getName(), intent.getComponent().getClassName());
        Activity history = open(intent);
        awaitText(history, "等待支付");
        List<String> shown = texts(history.getWindow().getDecorView());
        String orderId = PaperRoutes.orders(STUDENT_ID).get(0).get("orderId").getAsString();
        assertTrue(shown.toString(), shown.contains("支付记录") && shown.contains(orderId) && shown.contains("398"));

        tap(history, "取消订单");
        awaitText(history, "已取消");
        assertEquals("取消订单成功", lastToast());
        assertEquals("3", PaperRoutes.orders(STUDENT_ID).get(0).get("orderStatus").getAsString());
        assertFalse(texts(history.getWindow().getDecorView()).contains("取消订单"));
    }

    @Test
    public void aPaidRecordOpensItsSuccessPageAndOnToTheReport() throws Exception {
        String orderId = placeAlipayOrder(orderPage().get());
        PaperRoutes.payOrder(orderId); // only a test pays an order
        while (nextStarted() != null) {
            // what paying started
        }
        VipIntroduceActivity.launch(host(), "FROM_STUDY_SITUATION");
        tap(open(nextStarted()), "支付记录");
        Activity history = open(nextStarted());
        awaitText(history, "支付成功");
        assertFalse(texts(history.getWindow().getDecorView()).contains("取消订单"));

        ListView records = history.findViewById(R.id.lv_payhistory);
        records.performItemClick(records.getChildAt(0), 0, 0);
        Intent intent = nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), intent.getComponent().getClassName());
        Activity success = open(intent);
        List<String> shown = texts(success.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("开通成功") && shown.contains("李小明") && shown.contains("VIP会员"));
        tap(success, "查看报告");
        assertEquals(ZhixuebaoWholeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePayRecordSaysWhenThereIsNone() throws Exception {
        VipIntroduceActivity.launch(host(), "FROM_STUDY_SITUATION");
        Activity intro = open(nextStarted());
        tap(intro, "支付记录");
        Activity history = open(nextStarted());
        awaitText(history, "暂无支付记录");
    }

    @Test
    public void aPullOnAnEmptyPayRecordShowsTheNewOrder() throws Exception {
        VipIntroduceActivity.launch(host(), "FROM_STUDY_SITUATION");
        tap(open(nextStarted()), "支付记录");
        PayHistoryActivity history = (PayHistoryActivity) open(nextStarted());
        awaitText(history, "暂无支付记录");
        placeAlipayOrder(orderPage().get());
        while (nextStarted() != null) {
            // what paying started
        }
        history.onHeaderRefresh((DropdownFreshView) history.findViewById(R.id.list));
        awaitText(history, "等待支付");
    }

    /** The VIP page opened from its route, its level chosen: the order page. */
    private ActivityController<PaymentActivity> orderPage() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_vip_pay_page\",\"from\":\"FROM_BANNER\"}"));
        ActivityController<PaymentActivity> page =
                Robolectric.buildActivity(PaymentActivity.class, awaitStarted("the VIP page")).setup();
        PaymentActivity pay = page.get();
        awaitText(pay, "立即开通学霸套餐");
        tap(pay, "立即开通学霸套餐");
        await("the order page", () -> orderFragment(pay) != null);
        return page;
    }

    /** The first product ordered with Alipay (which takes no money here): the order's id. */
    private String placeAlipayOrder(FragmentActivity pay) throws Exception {
        View order = orderFragment(pay).getView();
        await("the vouchers", () -> texts(order).contains("无代金券可用"));
        Screens.tap(order, "支付宝支付");
        Screens.tap(order, "去支付");
        await("the order", () -> PaperRoutes.orders(STUDENT_ID).size() == 1);
        BackendAnswers.awaitHandled();
        return PaperRoutes.orders(STUDENT_ID).get(0).get("orderId").getAsString();
    }

    private static Fragment waiting(FragmentActivity pay) {
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentWaitingPayingFragment && f.isAdded()) {
                return f;
            }
        }
        return null;
    }

    private static PaymentSubmitOrderFragment orderFragment(FragmentActivity pay) {
        for (Fragment f : pay.getSupportFragmentManager().getFragments()) {
            if (f instanceof PaymentSubmitOrderFragment && f.isAdded()) {
                return (PaymentSubmitOrderFragment) f;
            }
        }
        return null;
    }
}
