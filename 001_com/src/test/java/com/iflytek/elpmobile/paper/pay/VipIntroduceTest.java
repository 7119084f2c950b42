package com.iflytek.elpmobile.paper.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.paper.PaperTestSupport;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Screens;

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

    /** A graduated student (student04, 九年级3班, whose class left school on 2026-07-01): once the exam home has fetched
     *  the school's config, 立即开通 opens the graduate page (no products to buy) instead of the VIP page. */
    @Test
    public void aGraduatedStudentIsToldThereIsNothingToBuy() throws Exception {
        Screens.signIn("student04");
        assertTrue(route("zxb_entry_report"));
        Intent exams = awaitStarted("the exam home");
        assertEquals(ZhixuebaoWholeActivity.class.getName(), exams.getComponent().getClassName());
        open(exams);
        await("the school's config", () -> !TextUtils.isEmpty(UserConfig.getInstance().getServerCurTime()));
        while (nextStarted() != null) {
            // what the exam home started on its own
        }

        VipIntroduceActivity.launch(host(), "FROM_ERRORBOOK");
        Activity intro = open(nextStarted());
        awaitText(intro, "立即开通");
        assertTrue(texts(intro.getWindow().getDecorView()).contains("陈思远"));
        tap(intro, "立即开通");
        Intent pay = nextStarted();
        assertEquals(GraduatePayActivity.class.getName(), pay.getComponent().getClassName());
        List<String> shown = texts(open(pay).getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("购买知学宝") && shown.contains("陈思远已顺利毕业啦")
                && shown.contains("无需再购买知学宝套餐了哦~"));
        assertTrue(shown.toString(), shown.contains("感谢陈思远的支持，让知学宝有机会陪伴陈思远走过青葱的初中岁月，"
                + "知学宝祝陈思远进入理想的高中，开启新的青春篇章~"));
    }
}
