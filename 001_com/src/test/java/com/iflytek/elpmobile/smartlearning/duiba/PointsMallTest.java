package com.iflytek.elpmobile.smartlearning.duiba;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.CreditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My points (the user centre's route rq_myScores): the points mall opens signed in with the user's points. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallTest extends ShellTestSupport {

    @Test
    public void opensTheMallSignedInWithTheStudentsPoints() throws Exception {
        PlugManager.getInstance().startProduct(host(), "rq", "{\"module\":\"rq_myScores\"}");
        Intent intent = nextStarted();
        assertEquals(CreditActivity.class.getName(), intent.getComponent().getClassName());
        CreditActivity mall = open(CreditActivity.class, intent);
        final WebViewEx page = (WebViewEx) mall.findViewById(com.iflytek.elpmobile.smartlearning.R.id.credit_webview);
        await("the mall", page, () -> page.getUrl() != null);
        assertEquals("https://www.points-mall.example/autoLogin/autologin?uid=stu0001&credits=120", page.getUrl());
    }
}
