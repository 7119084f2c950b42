package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.PocketRoutes;

/** The pay page's rules: one voucher serves one course, a free course needs no payment, a bad phone number stops the order. */
@RunWith(RobolectricTestRunner.class)
public class CoursePayRulesTest extends PocketTestSupport {

    @Test
    public void aVoucherOfTwoCoursesIsTakenOffOnce() throws Exception {
        // voucher v001 (20 yuan) is valid for both courses: the first takes it, the second pays in full
        PocketClassPayActivity.start(host(), "c7201,c7301", 0F, "trolley", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("388.00")); // 149 - 20 + 259
        assertTrue(texts(pay), texts(pay).contains("优惠券 -￥20.00"));
    }

    @Test
    public void aFreeCourseIsEnrolledWithoutPayment() throws Exception {
        PocketClassPayActivity.start(host(), "c8501", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("0.00") && !pay.isLocalLoading()); // the page ignores taps while it asks for the order price
        pay.findViewById(R.id.btn_gotopay).performClick();
        awaitStarted(PocketClassPaySuccessActivity.class);
        assertEquals("paid", PocketRoutes.orders("student01").get(0).get("status").getAsString());
    }

    @Test
    public void aPhoneNumberThatIsNotElevenDigitsStopsTheOrder() throws Exception {
        PocketClassPayActivity.start(host(), "c7201", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("129.00") && !pay.isLocalLoading()); // the page ignores taps while it asks for the order price
        ((EditText) pay.findViewById(R.id.edit_tel)).setText("1381234567");
        pay.findViewById(R.id.btn_gotopay).performClick();
        pass(500);
        assertTrue(PocketRoutes.orders("student01").isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
