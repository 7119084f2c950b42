package com.iflytek.elpmobile.pocket.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a course product the host starts (tag "kdkt" and a scheme) is routed to a screen. */
@RunWith(RobolectricTestRunner.class)
public class PocketSchemeRouterTest extends PocketTestSupport {

    @Test
    public void aCourseDetailSchemeAsksForRecommendationsUnlessItComesFromABanner() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"kdkt_course_detail\",\"courseId\":\"c7201\",\"from\":\"push\"}");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(PocketCourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c7201", detail.getStringExtra("courseId"));
        assertTrue(detail.getBooleanExtra("needRecommend", false));

        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"kdkt_course_detail\",\"courseId\":\"c7201\",\"from\":\"kdkt_banner\"}");
        assertFalse(shadowOf(app).getNextStartedActivity().getBooleanExtra("needRecommend", true));
    }

    /** The web cart's scheme opens the course web page, which loads the cart's address for the signed-in student. */
    @Test
    public void theWebCartSchemeOpensTheCartsWebPage() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt",
                "{\"module\":\"kdkt_go_to_trolley\",\"url\":\"https://www.studyportal.example/apppocket/h5/trolley\"}");
        PocketWebDetailActivity page = openStarted(PocketWebDetailActivity.class);
        String loaded = shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://www.studyportal.example/apppocket/h5/trolley?") && loaded.contains(token));
        assertEquals("trolley_type", page.getIntent().getStringExtra("key_web_type"));
    }

    @Test
    public void anUnknownModuleOpensTheCourseHomeAndABadSchemeOpensNothing() throws Exception {
        PlugManager.getInstance().startProduct(host(), "kdkt", "{\"module\":\"kdkt_something_new\"}");
        assertEquals(PocketMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PlugManager.getInstance().startProduct(host(), "kdkt", "not a scheme");
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
