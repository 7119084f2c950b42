package com.iflytek.elpmobile.ztf;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.webview.ServedPage;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.ui.navigation.activity.DiscoveryActivity;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;
import com.iflytek.elpmobile.ztf.ui.Activity.TFBMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.Screens;

/** The ZTF product's page (the server's, run in the headless browser): the home menu's 测评报告 opens it for the
 *  signed-in student. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class TfbPageTest extends ShellTestSupport {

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
    public void theAssessmentReportMenuOpensTheStudentsPage() throws Exception {
        Activity main = openMain();
        View home = main.getWindow().getDecorView();
        await("the home menus", home, () -> Screens.find(home, "更多") != null);
        Screens.tap(home, "更多");
        DiscoveryActivity more = open(DiscoveryActivity.class, started(home, DiscoveryActivity.class));
        View shown = more.getWindow().getDecorView();
        RecyclerView grid = (RecyclerView) shown.findViewById(R.id.app_recycelerview);
        await("the menus", shown, () -> Screens.find(grid, "测评报告") != null);
        Screens.tap(grid, "测评报告");
        TFBMainActivity tfb = open(TFBMainActivity.class, started(shown, TFBMainActivity.class));

        page = ServedPage.open(tfb.getWindow().getDecorView());
        String text = page.visibleText();
        assertTrue(text, text.contains("测评报告") && text.contains("李小明（七年级1班）") && text.contains("还没有测评报告"));
    }
}
