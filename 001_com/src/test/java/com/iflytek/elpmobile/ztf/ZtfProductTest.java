package com.iflytek.elpmobile.ztf;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.iflytek.app_student.HomeworkTestSupport;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.config.PluginConstants;
import com.iflytek.elpmobile.ztf.ui.Activity.TFBMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ZTF product (plug 6): a product link opens its page for the signed-in student. */
@RunWith(RobolectricTestRunner.class)
public class ZtfProductTest extends HomeworkTestSupport {

    @Test
    public void productLinkOpensItsPageWithTheStudentsDetails() throws Exception {
        PlugManager.getInstance().getPlug(6, PluginConstants.class).startProduct(page(), "ztf",
                "{\"url\":\"https://www.learning.example/activitystudy/tfb/index.html?token=old&pageType=report\"}");
        Intent intent = nextStarted();
        assertEquals(TFBMainActivity.class.getName(), intent.getComponent().getClassName());
        TFBMainActivity page = open(intent);

        // the stale token is replaced by the student's; the details the link lacks are added
        String token = com.iflytek.elpmobile.framework.entities.user.UserManager.getInstance().getToken();
        com.tencent.smtt.sdk.WebView web = (com.tencent.smtt.sdk.WebView) page.findViewById(com.iflytek.app_student.R.id.webViewEx);
        assertEquals("https://www.learning.example/activitystudy/tfb/index.html?token=" + token
                + "&pageType=report&studentId=10000001&schoolId=sch001&gradeCode=07&app=1",
                web.getUrl());
    }
}
