package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.elpmobile.paper.PaperTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The VIP introduction: the student's state, what VIP gives (each entry explained), and on to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class VipIntroduceTest extends PaperTestSupport {

    @Test
    public void aStudentWithoutVipSeesWhatItGivesAndGoesOnToPay() throws Exception {
        VipIntroduceActivity.launch(host(), "FROM_STUDY_SITUATION");
        Activity intro = open(nextStarted());
        awaitText(intro, "立即开通");
        List<String> shown = texts(intro.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("未开通") && shown.contains("李小明") && shown.contains("会员特权"));
        assertTrue("no level tabs for a student without VIP: " + shown, !shown.contains("学霸套餐"));

        tap(intro, "试题解析");
        assertEquals("试题解析", lastToast());
        Intent detail = nextStarted();
        assertEquals(VipIntroduceDetailActivity.class.getName(), detail.getComponent().getClassName());

        tap(intro, "立即开通");
        Intent pay = nextStarted();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("FROM_STUDY_SITUATION", pay.getStringExtra(PaymentActivity.INTENT_JUMP_FROM));
    }
}
