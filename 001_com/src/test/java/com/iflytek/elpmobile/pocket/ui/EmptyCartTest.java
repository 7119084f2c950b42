package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SelectCourseOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import standin.Screens;
import standin.backend.PocketRoutes;

/** The cart's last course deleted: the cart loads again from the service and shows that it is empty (no spinner). */
@RunWith(RobolectricTestRunner.class)
public class EmptyCartTest extends PocketTestSupport {

    @Test
    public void theEmptiedCartLoadsAgainAndShowsItIsEmpty() throws Exception {
        SpecialCourseInfo course = new Gson().fromJson("{\"id\":\"c7301\"}", SpecialCourseInfo.class);
        TrolleyManager.getInstance().addToTrolley(Collections.singleton(course)); // a course list's add button
        await("the course in the cart", () -> PocketRoutes.cart("student01").size() == 1);
        PocketCourseDetailActivity detail = courseDetail("七年级数学秋季同步班");
        Object page = shadowOf(webView(detail.getWindow().getDecorView())).getJavascriptInterface("androidObj");
        ((PocketCourseDetailActivity.AppInterface) page).operation(6, ""); // the detail page's 选课单
        shadowOf(Looper.getMainLooper()).idle();
        SelectCourseOrderActivity cart = openStarted(SelectCourseOrderActivity.class);
        await("the cart's course", cart, () -> texts(cart).contains("七年级英语听说提升班"));

        tapText(cart.getWindow().getDecorView(), "编辑");
        View root = cart.getWindow().getDecorView();
        View check = null;
        for (String text : Screens.texts(root)) {
            check = check == null && text.contains("七年级英语听说提升班") ? Screens.find(root, text) : check;
        }
        while (!(check.getParent() instanceof ListView)) {
            check = (View) check.getParent();
        }
        check.findViewById(R.id.v_img_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tapText(cart.getWindow().getDecorView(), "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        ListView menu = confirm.findViewById(R.id.list_view);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);

        await("the empty cart", cart, () -> texts(cart).contains("暂无课程"));
        assertTrue(PocketRoutes.cart("student01").isEmpty());
        String shown = texts(cart);
        assertFalse(shown, shown.contains("正在加载") || shown.contains("七年级英语听说提升班"));
    }
}
