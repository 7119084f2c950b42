package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.PocketRoutes;

/** The student's own course page ("entry for mine" product) lists the student's orders. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends PocketTestSupport {

    @Test
    public void myOrdersListTheStudentsOrders() throws Exception {
        PocketRoutes.paidOrder("student01", "c7301");
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"entry_for_mine\"}");
        MyPocketActivity mine = openStarted(MyPocketActivity.class);

        mine.findViewById(R.id.ll_my_orders).performClick();
        MyOrderActivity orders = openStarted(MyOrderActivity.class);
        await("the order", orders, () -> texts(orders).contains("七年级英语听说提升班"));
        assertTrue(texts(orders), texts(orders).contains("七年级英语听说提升班|￥259.00"));
    }
}
