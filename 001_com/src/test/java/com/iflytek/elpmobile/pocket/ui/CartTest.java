package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SelectCourseOrderActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SimpleSelectCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CourseDiscountCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.Screens;
import standin.backend.PocketRoutes;

/** The cart (选课单): the course detail page opens it; its ticked courses go to the pay page; delete and bought courses;
 *  a sale activity's row (or its scheme) opens the activity's courses, which go into the cart from there. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends PocketTestSupport {

    @Test
    public void theDetailPageOpensTheCartWhoseTickedCourseGoesToThePayPage() throws Exception {
        SelectCourseOrderActivity cart = openCart("c7201", "c7301");
        String shown = texts(cart);
        assertTrue(shown, shown.contains("七年级数学秋季同步班") && shown.contains("七年级英语听说提升班"));

        row(cart, "七年级数学秋季同步班").findViewById(R.id.v_img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cart), texts(cart).contains("合计：￥149.00"));

        tapText(cart.getWindow().getDecorView(), "去结算(1)");
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c7201", pay.getStringExtra("courseIds"));
        assertEquals("trolley", pay.getStringExtra("from"));
    }

    @Test
    public void deleteModeTakesTheTickedCourseOutOfTheCart() throws Exception {
        SelectCourseOrderActivity cart = openCart("c7201", "c7301");
        tapText(cart.getWindow().getDecorView(), "编辑");
        row(cart, "七年级英语听说提升班").findViewById(R.id.v_img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText(cart.getWindow().getDecorView(), "删除");

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shown(confirm.getWindow().getDecorView()).contains("确定删除这门课程吗？"));
        ListView menu = confirm.findViewById(R.id.list_view);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        await("the course deleted", cart, () -> texts(cart).contains("选课单(1)"));
        assertEquals(Collections.singletonList("c7201"), PocketRoutes.cart("student01"));
        assertFalse(texts(cart), texts(cart).contains("七年级英语听说提升班"));
    }

    @Test
    public void aBoughtCourseStandsAmongTheDisabledAndSelectAllLeavesItOut() throws Exception {
        PocketRoutes.paidOrder("student01", "c7201");
        SelectCourseOrderActivity cart = openCart("c7201", "c7301");
        String shown = texts(cart);
        assertTrue(shown, shown.contains("失效课程") && shown.contains("已购买"));

        cart.findViewById(R.id.img_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cart), texts(cart).contains("合计：￥259.00") && texts(cart).contains("去结算(1)"));
    }

    @Test
    public void aSaleActivityOfTheCartOpensTheActivitysCourses() throws Exception {
        SelectCourseOrderActivity cart = openCart("c7202");
        String shown = texts(cart);
        assertTrue(shown, shown.contains("联报优惠") && shown.contains("数学物理同报2门立减20元"));

        tapText(cart.getWindow().getDecorView(), "数学物理同报2门立减20元");
        SimpleSelectCourseActivity sale = openStarted(SimpleSelectCourseActivity.class);
        // the student's grade (七年级) is picked: the activity's seventh-grade course
        await("the activity's courses", sale, () -> texts(sale).contains("七年级数学几何专题"));
        assertTrue(texts(sale), texts(sale).contains("数学物理同报2门立减20元") && !texts(sale).contains("八年级物理力学入门"));
    }

    /** A sale activity's scheme (kdkt_go_to_activityCourse) lists its courses of the student's grade; one goes into
     *  the cart from there, and its button then says so. */
    @Test
    public void aSaleActivitysSchemeListsItsCoursesAndOneGoesIntoTheCart() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"kdkt_go_to_activityCourse\",\"activityId\":\"act7201\"}");
        SimpleSelectCourseActivity sale = openStarted(SimpleSelectCourseActivity.class);
        await("the activity's courses", sale, () -> texts(sale).contains("七年级数学几何专题"));

        tapText(sale.getWindow().getDecorView(), "加入选课单");
        await("the course in the cart", sale, () -> texts(sale).contains("已加入选课单"));
        assertEquals(Collections.singletonList("c7202"), PocketRoutes.cart("student01"));
    }

    @Test
    public void bothCoursesOfTheSaleActivityTickedTakeItsDiscountOff() throws Exception {
        SelectCourseOrderActivity cart = openCart("c7202", "c8501");
        row(cart, "七年级数学几何专题").findViewById(R.id.v_img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cart), texts(cart).contains("合计：￥99.00")); // one course: below the offer's 2

        row(cart, "八年级物理力学入门").findViewById(R.id.v_img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(cart), texts(cart).contains("合计：￥79.00") && texts(cart).contains("去结算(2)"));
    }

    /** A full-reduce offer (100 yuan: 10 off, 200 yuan: 30 off): ticked courses of 250 yuan take the 200 tier's 30 off. */
    @Test
    public void aFullReduceOfferTakesTheHighestTierReached() {
        TrolleyInfo.CourseActivitysBean offer = new Gson().fromJson("{\"saleDiscount\":{\"type\":\"fullReduce\",\"discountInfo\":["
                + "{\"count\":10000,\"discount\":1000},{\"count\":20000,\"discount\":3000}]},\"cartItems\":["
                + "{\"courseId\":\"c1\",\"selected\":true,\"originDiscountPrice\":15000},"
                + "{\"courseId\":\"c2\",\"selected\":true,\"originDiscountPrice\":10000}]}", TrolleyInfo.CourseActivitysBean.class);
        assertEquals(22000, CourseDiscountCalculator.calculateDiscountPrice(offer));
    }

    /** Puts the courses into the cart (the course lists' add button: TrolleyManager.addToTrolley), then a course card
     *  of the course home opens its detail page, whose script asks for the cart (operation 6, its 选课单 button). */
    private SelectCourseOrderActivity openCart(String... courseIds) throws Exception {
        for (String id : courseIds) {
            int before = PocketRoutes.cart("student01").size();
            SpecialCourseInfo course = new Gson().fromJson("{\"id\":\"" + id + "\"}", SpecialCourseInfo.class);
            TrolleyManager.getInstance().addToTrolley(Collections.singleton(course));
            await("the course in the cart", () -> PocketRoutes.cart("student01").size() > before);
        }
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        Object page = shadowOf(webView(detail.getWindow().getDecorView())).getJavascriptInterface("androidObj");
        ((PocketCourseDetailActivity.AppInterface) page).operation(6, "");
        shadowOf(Looper.getMainLooper()).idle();
        SelectCourseOrderActivity cart = openStarted(SelectCourseOrderActivity.class);
        await("the cart's courses", cart, () -> texts(cart).contains("选课单(" + courseIds.length + ")"));
        return cart;
    }

    /** The list row that shows the course's name. */
    private static View row(SelectCourseOrderActivity cart, String name) {
        View root = cart.getWindow().getDecorView();
        for (String shown : Screens.texts(root)) {
            if (shown.contains(name)) {
                View view = Screens.find(root, shown);
                while (!(view.getParent() instanceof ListView)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        throw new AssertionError("no row shows " + name + ": " + texts(cart));
    }
}
