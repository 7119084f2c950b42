package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import standin.backend.PocketRoutes;

/** The course home's cart opens the server's web cart (run in the headless browser): it lists the student's cart,
 *  bought courses apart, and its ticked courses go to the pay page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class WebCartPageTest extends PocketTestSupport {

    private Browser page;

    @Before
    public void runPages() {
        RecordingWebViewShadow.runPages = true;
    }

    @After
    public void closePage() {
        RecordingWebViewShadow.runPages = false;
        if (page != null) {
            page.close();
        }
    }

    @Test
    public void theCartListsTheStudentsCoursesAndPaysForTheTickedOne() throws Exception {
        for (String id : new String[] {"c7201", "c7301", "c8501"}) {
            int before = PocketRoutes.cart("student01").size();
            SpecialCourseInfo course = new Gson().fromJson("{\"id\":\"" + id + "\"}", SpecialCourseInfo.class);
            TrolleyManager.getInstance().addToTrolley(Collections.singleton(course));
            await("the course in the cart", () -> PocketRoutes.cart("student01").size() > before);
        }
        PocketRoutes.paidOrder("student01", "c8501");
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the course home", () -> texts(home).contains("七年级数学秋季同步班"));
        home.findViewById(R.id.fl_trolley).performClick();
        PocketWebDetailActivity cart = openStarted(PocketWebDetailActivity.class);

        page = ServedPage.open(cart.getWindow().getDecorView());
        String shown = page.visibleText();
        assertTrue(shown, shown.contains("选课单(2)") && shown.contains("七年级数学秋季同步班 ￥149.00")
                && shown.contains("七年级英语听说提升班"));
        assertTrue("the bought course stands apart: " + shown, shown.contains("失效课程")
                && shown.indexOf("八年级物理力学入门") > shown.indexOf("失效课程") && shown.contains("已购买"));

        page.click("tick-c7201");
        assertTrue(page.visibleText(), page.visibleText().contains("合计：￥149.00"));
        page.click("pay");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c7201", pay.getStringExtra("courseIds"));
        assertEquals("web_trolley", pay.getStringExtra("from"));
    }
}
