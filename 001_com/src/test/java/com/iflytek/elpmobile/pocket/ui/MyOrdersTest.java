package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.PocketOrderLogisticsActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayFailedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.PocketRoutes;

/** The student's own course page ("entry for mine" product) lists the student's orders; an order opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends PocketTestSupport {

    @Test
    public void myOrdersListTheStudentsOrders() throws Exception {
        PocketRoutes.paidOrder("student01", "c7301");
        MyOrderActivity orders = openOrders();
        assertTrue(texts(orders), texts(orders).contains("七年级英语听说提升班|￥259.00"));
    }

    /** An order left unpaid (no payment app answers here) is not listed with the paid ones. */
    @Test
    public void anUnpaidOrderIsNotListed() throws Exception {
        PocketClassPayActivity.start(host(), "c7201", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", () -> texts(pay).contains("129.00") && !pay.isLocalLoading());
        pay.findViewById(R.id.btn_gotopay).performClick();
        awaitStarted(PocketClassPayFailedActivity.class);
        PocketRoutes.paidOrder("student01", "c7301");

        MyOrderActivity orders = openOrders();
        assertFalse(texts(orders), texts(orders).contains("七年级数学秋季同步班"));
    }

    /** The page counts the lessons still to attend in the student's courses (c8501's one, being held). */
    @Test
    public void thePageCountsTheLessonsToAttend() throws Exception {
        PocketRoutes.paidOrder("student01", "c8501");
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"entry_for_mine\"}");
        MyPocketActivity mine = openStarted(MyPocketActivity.class);
        await("the count", mine, () -> texts(mine).contains("待上课1节"));
    }

    /** No order paid: the list's area shows 暂无订单 with the picture whole over it, and 去选课, which opens the course
     *  home. */
    @Test
    public void noOrdersShowTheEmptyPromptWhoseButtonOpensTheCourseHome() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"entry_for_mine\"}");
        MyPocketActivity mine = openStarted(MyPocketActivity.class);
        mine.findViewById(R.id.ll_my_orders).performClick();
        MyOrderActivity orders = openStarted(MyOrderActivity.class);
        await("the empty prompt", orders, () -> texts(orders).contains("暂无订单"));
        View prompt = orders.findViewById(R.id.espv);
        View picture = orders.findViewById(R.id.prompt_image);
        int[] promptAt = new int[2];
        int[] pictureAt = new int[2];
        prompt.getLocationOnScreen(promptAt);
        picture.getLocationOnScreen(pictureAt);
        assertEquals(((View) prompt.getParent()).getHeight(), prompt.getHeight());
        assertTrue(picture.getHeight() > 0 && pictureAt[1] >= promptAt[1]);
        assertFalse(orders.findViewById(R.id.txt_jump).isShown()); // the prompt's 去选课 is the only one

        tapText(prompt, "去选课");
        openStarted(PocketMainActivity.class);
    }

    /** The detail shows the course with its price and the payment (amount, number in groups of four); an order
     *  without delivery hides the delivery rows; the course opens its page. */
    @Test
    public void anOrderOpensItsDetailWhoseCourseOpensItsPage() throws Exception {
        String orderId = PocketRoutes.paidOrder("student01", "c7301");
        MyOrderActivity orders = openOrders();
        tapText(orders.getWindow().getDecorView(), "七年级英语听说提升班");
        MyOrderDetailActivity detail = openStarted(MyOrderDetailActivity.class);
        String number = orderId.substring(0, 4) + " " + orderId.substring(4);
        await("the order", detail, () -> texts(detail).contains(number));
        String shown = texts(detail);
        assertTrue(shown, shown.contains("订单详情|七年级英语听说提升班") && shown.contains("实付金额|￥259.00"));
        assertEquals(View.GONE, detail.findViewById(R.id.express_container).getVisibility());

        detail.findViewById(R.id.p_order_course_container).performClick();
        Intent course = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketCourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("c7301", course.getStringExtra("courseId"));
    }

    /** An order whose course material was sent (a parcel of the data): the detail shows the address, the courier, free
     *  postage and the waybill in groups of four; the waybill row opens the parcel's tracking, newest step first. */
    @Test
    public void aShippedOrdersWaybillOpensItsTracking() throws Exception {
        PocketRoutes.paidOrder("student01", "c7202");
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"entry_for_mine\"}");
        MyPocketActivity mine = openStarted(MyPocketActivity.class);
        mine.findViewById(R.id.ll_my_orders).performClick();
        MyOrderActivity orders = openStarted(MyOrderActivity.class);
        await("the order", orders, () -> texts(orders).contains("七年级数学几何专题"));
        tapText(orders.getWindow().getDecorView(), "七年级数学几何专题");
        MyOrderDetailActivity detail = openStarted(MyOrderDetailActivity.class);
        await("the parcel", detail, () -> texts(detail).contains("SF10 2938 4756"));
        assertTrue(texts(detail), texts(detail).contains("运费|包邮|快递公司|顺丰速运|运单号|SF10 2938 4756"));
        assertTrue(texts(detail), texts(detail).contains("安徽省合肥市蜀山区望江西路666号")); // where the parcel went

        detail.findViewById(R.id.rl_express_num_container).performClick();
        PocketOrderLogisticsActivity tracking = openStarted(PocketOrderLogisticsActivity.class);
        await("the steps", tracking, () -> texts(tracking).contains("已签收，签收人：本人"));
        assertTrue(texts(tracking), texts(tracking).startsWith("物流信息|已签收，签收人：本人|2024-11-05 10:05|快件已到达"));
    }

    private MyOrderActivity openOrders() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"entry_for_mine\"}");
        MyPocketActivity mine = openStarted(MyPocketActivity.class);
        mine.findViewById(R.id.ll_my_orders).performClick();
        MyOrderActivity orders = openStarted(MyOrderActivity.class);
        await("the order", orders, () -> texts(orders).contains("七年级英语听说提升班"));
        return orders;
    }
}
