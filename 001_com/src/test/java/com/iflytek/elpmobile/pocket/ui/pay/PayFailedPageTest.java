package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page a failed course payment opens: under its 支付结果 title it says so, and offers to pay again or cancel. */
@RunWith(RobolectricTestRunner.class)
public class PayFailedPageTest extends PocketTestSupport {

    @Test
    public void theFailedPaymentIsSaidUnderTheTitleAboveItsButtons() throws Exception {
        PocketClassPayActivity.start(host(), "c7201", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", () -> texts(pay).contains("129.00") && !pay.isLocalLoading());
        pay.findViewById(R.id.btn_gotopay).performClick();
        PocketClassPayFailedActivity failed = awaitStarted(PocketClassPayFailedActivity.class);

        String shown = texts(failed);
        assertTrue(shown, shown.startsWith("支付结果|支付失败|"));
        View title = failed.findViewById(R.id.pay_failed_head_view);
        for (int button : new int[] {R.id.bt_repay, R.id.bt_cancel}) {
            View view = failed.findViewById(button);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue("below the title", top(view) >= top(title) + title.getHeight());
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }
}
