package com.iflytek.elpmobile.smartlearning.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.order.view.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders: opened by the user centre's menu route (module rq_myOrder), it lists the completed orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends ShellTestSupport {

    @Test
    public void listsTheStudentsCompletedOrdersOnly() throws Exception {
        assertTrue(PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myOrder\"}"));
        Intent intent = nextStarted();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        final OrderListActivity orders = open(OrderListActivity.class, intent);
        await("the orders", orders.getWindow().getDecorView(), () -> texts(orders).contains("错题本打印服务"));
        String shown = texts(orders);
        assertTrue(shown, shown.contains("七年级数学同步精讲"));
        assertTrue(shown, shown.contains("实付：￥99.0"));
        assertFalse(shown, shown.contains("英语听说训练营")); // not paid: not a completed order
    }
}
