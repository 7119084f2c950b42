package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;
import standin.backend.PocketRoutes;

/** The pay page's rules: one voucher serves one course, a voucher dropped in a course's vouchers, a free course needs no payment (the success page offers its class QQ group and opens its course), a bad phone number stops the order. */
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

    /** The voucher row opens the order's courses with their vouchers; a course's vouchers (the valid one picked,
     *  the expired one greyed); the voucher dropped there, the order price comes back in full. */
    @Test
    public void aVoucherDroppedInTheCoursesVouchersPutsTheFullPriceBack() throws Exception {
        PocketClassPayActivity.start(host(), "c7201", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("129.00") && !pay.isLocalLoading());
        tapText(pay.getWindow().getDecorView(), "优惠券 -￥20.00");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog courses = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shown(courses.getWindow().getDecorView()), Screens.shown(courses.getWindow().getDecorView())
                .contains("七年级数学秋季同步班") && Screens.shown(courses.getWindow().getDecorView()).contains("优惠券 -￥20"));

        courses.findViewById(R.id.layout_voucher).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog vouchers = ShadowDialog.getLatestDialog();
        String shown = Screens.shown(vouchers.getWindow().getDecorView());
        assertTrue(shown, shown.contains("￥|20|班课") && shown.contains("有效期至2026-12-31") && shown.contains("已过期"));
        Screens.tap(vouchers.getWindow().getDecorView(), "有效期至2026-12-31");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vouchers.isShowing());
        assertTrue(Screens.shown(courses.getWindow().getDecorView()), Screens.shown(courses.getWindow().getDecorView()).contains("1张可用"));

        courses.findViewById(R.id.iv_close).performClick();
        await("the full price", pay, () -> texts(pay).contains("149.00") && !pay.isLocalLoading());
        assertFalse(texts(pay), texts(pay).contains("优惠券 -￥20.00"));
    }

    @Test
    public void aFreeCourseIsEnrolledWithoutPayment() throws Exception {
        PocketClassPayActivity.start(host(), "c8501", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("0.00") && !pay.isLocalLoading()); // the page ignores taps while it asks for the order price
        pay.findViewById(R.id.btn_gotopay).performClick();
        PocketClassPaySuccessActivity done = awaitStarted(PocketClassPaySuccessActivity.class);
        assertEquals("paid", PocketRoutes.orders("student01").get(0).get("status").getAsString());

        // the course's class QQ group: its dialog comes up by itself with the number; 加入QQ群 opens QQ at the group
        await("the QQ group dialog", () -> ShadowDialog.getLatestDialog() != null
                && Screens.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("623458501"));
        android.view.View group = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(group, "加入QQ群");
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(qq.getData()), String.valueOf(qq.getData()).startsWith("mqqopensdkapi://bizAgent/")
                && String.valueOf(qq.getData()).endsWith("k8501"));

        // the success page's 查看课程: the one course bought opens its course page
        tapText(done.getWindow().getDecorView(), "查看课程");
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseHomepageActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c8501", course.getStringExtra("courseId"));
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
