package com.iflytek.elpmobile.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The paper router's rules for the products that other parts hand to plug 4. */
@RunWith(RobolectricTestRunner.class)
public class PaperRouterRulesTest extends PaperTestSupport {

    @Test
    public void vipPaymentPageTakesTheTabFromTheTargetLevel() throws Exception {
        assertTrue(routeWith("{\"module\":\"zxb_vip_pay_page\",\"from\":\"FROM_BANNER\",\"toVipLevel\":2}"));
        Intent gold = awaitStarted("the payment page");
        assertTrue("the VIP state was fetched first", UserConfig.getInstance().checkVipInfoExist());
        assertEquals(PaymentActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals("FROM_BANNER", gold.getStringExtra(PaymentActivity.INTENT_JUMP_FROM));
        assertEquals(PaymentActivity.GOLD_VIP_TAB_IDX, gold.getIntExtra(PaymentActivity.INTENT_FRAGMENT_INDEX, -1));

        routeWith("{\"module\":\"zxb_vip_pay_page\",\"from\":\"FROM_BANNER\",\"toVipLevel\":3}");
        assertEquals(PaymentActivity.SILVER_VIP_TAB_IDX, nextStarted().getIntExtra(PaymentActivity.INTENT_FRAGMENT_INDEX, -1));

        routeWith("{\"module\":\"zxb_vip_pay_page\"}");
        Intent unknown = nextStarted();
        assertEquals("FROM_UNKNOWN", unknown.getStringExtra(PaymentActivity.INTENT_JUMP_FROM));
        assertTrue("no level: the page's own default tab", !unknown.hasExtra(PaymentActivity.INTENT_FRAGMENT_INDEX));
    }

    @Test
    public void cashierOpensOnlyWithTheWholeOrder() throws Exception {
        String order = "\"orderInfo\":\"o-1\",\"money\":\"99\",\"proItemId\":\"vip-gold-1y\",\"otherInfo\":\"{}\"";
        routeWith("{\"module\":\"zxb_vip_cashier_page\"," + order.replace("\"money\":\"99\",", "") + "}");
        await("the VIP state", () -> UserConfig.getInstance().checkVipInfoExist());
        assertNull("no money, no cashier", nextStarted());

        routeWith("{\"module\":\"zxb_vip_cashier_page\",\"from\":\"FROM_H5\"," + order + "}");
        Intent cashier = nextStarted();
        assertEquals(PaymentActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("o-1", cashier.getStringExtra("orderInfo"));
    }
}
