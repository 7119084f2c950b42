package com.iflytek.elpmobile.pocket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course card of the course home opens the course's detail page; the page's enrol button opens the pay page. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends PocketTestSupport {

    @Test
    public void aCourseCardOpensItsDetailPageWhoseEnrolButtonOpensThePayPage() throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the grade's courses", () -> texts(home).contains("七年级数学秋季同步班"));

        tapText(home.getWindow().getDecorView(), "七年级数学秋季同步班");
        PocketCourseDetailActivity detail = openStarted(PocketCourseDetailActivity.class);
        WebView page = webView(detail.getWindow().getDecorView());
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/apppocket/course/pocket/detail?courseId=c7201&"));

        // the page calls the app's script interface when the student taps its enrol button (type 1: to pay)
        Object app = shadowOf(page).getJavascriptInterface("androidObj");
        assertNotNull(app);
        ((PocketCourseDetailActivity.AppInterface) app).clickButton(1, "c7201", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(this.app).getNextStartedActivity();
        assertEquals(PocketClassPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("c7201", pay.getStringExtra("courseIds"));
    }
}
