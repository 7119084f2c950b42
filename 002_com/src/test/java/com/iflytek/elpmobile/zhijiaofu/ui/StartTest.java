package com.iflytek.elpmobile.zhijiaofu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.elpmobile.zhijiaofu.CompanionTestSupport;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.MainActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/** The companion starts from its launcher on its main page, a page of its own assets. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends CompanionTestSupport {

    @Test
    public void startsOnTheMainPage() throws Exception {
        MainActivityFragment home = home();
        assertNotNull("the main page fragment is shown", home);
        String url = web(home).page();
        assertEquals("file:///android_asset/zxb/H5Project/module/HomePage/views/homepage.html", url);
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue("the page is shipped", page.read() > 0);
        }
    }
}
