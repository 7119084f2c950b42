package com.iflytek.elpmobile.smartlearning.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.order.view.LogisticsDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.order.view.OrderDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.order.view.OrderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

import java.util.ArrayList;
import java.util.List;

/** My orders: opened by the user centre's menu route (module rq_myOrder): the completed orders, an order's detail, and
 *  the tracking of a shipped one. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends ShellTestSupport {

    private OrderListActivity openOrders() throws Exception {
        assertTrue(PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myOrder\"}"));
        Intent intent = nextStarted();
        assertEquals(OrderListActivity.class.getName(), intent.getComponent().getClassName());
        final OrderListActivity orders = open(OrderListActivity.class, intent);
        await("the orders", orders.getWindow().getDecorView(), () -> rows(orders).contains("错题本打印服务"));
        return orders;
    }

    @Test
    public void listsTheStudentsCompletedOrdersOnly() throws Exception {
        OrderListActivity orders = openOrders();
        String shown = rows(orders);
        assertTrue(shown, shown.contains("七年级数学同步精讲"));
        assertTrue(shown, shown.contains("实付：￥99.0"));
        assertFalse(shown, shown.contains("英语听说训练营")); // not paid: not a completed order
        // the orders stand apart, the page's grey between them
        final ListView list = (ListView) orders.findViewById(R.id.list_view);
        final List<View> shownRows = new ArrayList<>();
        await("the rows laid out", list, () -> {
            shownRows.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.txt_product_name) != null) {
                    shownRows.add(list.getChildAt(i));
                }
            }
            return shownRows.size() >= 2 && !list.isLayoutRequested();
        });
        assertTrue(shownRows.get(1).getTop() - shownRows.get(0).getBottom()
                >= orders.getResources().getDisplayMetrics().density * 10);
    }

    @Test
    public void anOrderOpensItsDetail() throws Exception {
        row(openOrders(), 0).performClick();
        Intent intent = nextStarted();
        assertEquals("ORD-1003", intent.getStringExtra("orderId"));
        final OrderDetailActivity detail = open(OrderDetailActivity.class, intent);
        await("the detail", detail.getWindow().getDecorView(), () -> "ORD-1003".contentEquals(
                ((TextView) detail.findViewById(R.id.txt_order_num)).getText()));
        assertEquals("￥99.0", ((TextView) detail.findViewById(R.id.txt_real_price)).getText().toString());
        assertEquals("-￥10.0", ((TextView) detail.findViewById(R.id.txt_voucher_discount)).getText().toString());
        assertTrue(detail.findViewById(R.id.txt_pay_time).isShown()); // paid at a known time
        // each amount stands in its labelled row: the sum paid beside 实付款, the copy button after the number
        String shown = texts(detail);
        assertTrue(shown, shown.contains("实付款|￥99.0") && shown.contains("订单编号|ORD-1003|复制"));
        View number = detail.findViewById(R.id.txt_order_num);
        View copy = detail.findViewById(R.id.btn_copy);
        await("the detail laid out", copy, () -> !copy.isLayoutRequested() && copy.getWidth() > 0);
        assertTrue(left(copy) >= right(number) && number.getWidth() > 0);
    }

    /** The detail's copy button puts the order number on the clipboard. */
    @Test
    public void theDetailCopiesTheOrderNumber() throws Exception {
        row(openOrders(), 0).performClick();
        final OrderDetailActivity detail = open(OrderDetailActivity.class, nextStarted());
        await("the detail", detail.getWindow().getDecorView(), () -> "ORD-1003".contentEquals(
                ((TextView) detail.findViewById(R.id.txt_order_num)).getText()));
        Screens.tap(detail.getWindow().getDecorView(), "复制");
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ORD-1003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", Screens.lastToast());
    }

    /** A shipped order's "查看物流" shows the receiver, the carrier and the tracking records, newest first. */
    @Test
    public void aShippedOrderShowsItsTracking() throws Exception {
        View shipped = row(openOrders(), 1); // ORD-1001, the print service, sent by post
        View button = shipped.findViewById(R.id.btn_logistics);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("查看物流", ((TextView) button).getText().toString());
        assertEquals(View.GONE, row(openOrders(), 0).findViewById(R.id.btn_logistics).getVisibility()); // a course
        button.performClick();
        Intent intent = nextStarted();
        while (intent != null && !LogisticsDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted();
        }
        final LogisticsDetailActivity tracking = open(LogisticsDetailActivity.class, intent);
        final ListView records = (ListView) tracking.findViewById(R.id.list_view);
        await("the tracking", tracking.getWindow().getDecorView(),
                () -> records.getAdapter() != null && records.getAdapter().getCount() == 3);
        String shown = texts(tracking);
        assertTrue(shown, shown.contains("李小明|13900001111|安徽省  合肥市  蜀山区  长江西路100号"));
        assertTrue(shown, shown.contains("配送方式：顺丰速运|货运单号：SF1029384756"));
        assertTrue(texts(records.getAdapter().getView(0, null, records)).contains("已签收，签收人：本人"));
        // the page is laid out as blocks: the receiver's phone beside the name, each step's text beside its mark
        await("the page laid out", records, () -> records.getChildCount() == 3 && !records.isLayoutRequested());
        assertTrue(left(tracking.findViewById(R.id.txt_receiver_tel)) >= right(tracking.findViewById(R.id.txt_receiver_name)));
        View step = records.getChildAt(0);
        assertTrue(left(step.findViewById(R.id.tv_logistics_address)) > right(step.findViewById(R.id.iv_logistic_tag)));
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    private static int right(View view) {
        return left(view) + view.getWidth();
    }

    private static View row(OrderListActivity orders, int index) {
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        return list.getAdapter().getView(index, null, list);
    }

    private static String rows(OrderListActivity orders) {
        ListView list = (ListView) orders.findViewById(R.id.list_view);
        ListAdapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            shown.append(texts(adapter.getView(i, null, list))).append('|');
        }
        return shown.toString();
    }
}
