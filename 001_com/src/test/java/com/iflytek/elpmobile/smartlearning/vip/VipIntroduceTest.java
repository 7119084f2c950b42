package com.iflytek.elpmobile.smartlearning.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ShellTestSupport;
import com.iflytek.elpmobile.smartlearning.pay.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

/** The shell's membership page (智学会员): its six features, and 开通会员, which opens the payment page with the
 *  products that the student's school sells; a student's trial cards on its trial tab. */
@RunWith(RobolectricTestRunner.class)
public class VipIntroduceTest extends ShellTestSupport {

    @Test
    public void theFeaturesShowAndThePaymentOffersTheSchoolsProducts() throws Exception {
        VIPIntroduceActivity intro = open(VIPIntroduceActivity.class, new Intent(app, VIPIntroduceActivity.class));
        View shown = intro.getWindow().getDecorView();
        GridView features = (GridView) intro.findViewById(R.id.grid_view);
        assertEquals(6, features.getAdapter().getCount());
        ImageView last = (ImageView) features.getAdapter().getView(5, null, features);
        assertEquals(R.drawable.vip_feature_icon_6, shadowOf(last.getDrawable()).getCreatedFromResId());

        Screens.tap(shown, "开通会员");
        PaymentActivity pay = open(PaymentActivity.class, started(shown, PaymentActivity.class));
        View payShown = pay.getWindow().getDecorView();
        await("the products", payShown, () -> Screens.find(payShown, "学霸套餐一年") != null);
        assertEquals("开通VIP会员", ((TextView) pay.findViewById(R.id.textTitle)).getText().toString());
        assertNotNull(Screens.find(payShown, "基础套餐一年"));
        assertNotNull(Screens.find(payShown, "原价498"));
        assertEquals(View.GONE, pay.findViewById(R.id.payment_trial_tab).getVisibility());
    }

    @Test
    public void aStudentsTrialCardShowsOnTheTrialTab() throws Exception {
        Screens.signIn("student02"); // who holds a trial card
        VIPIntroduceActivity intro = open(VIPIntroduceActivity.class, new Intent(app, VIPIntroduceActivity.class));
        View shown = intro.getWindow().getDecorView();
        Screens.tap(shown, "开通会员");
        PaymentActivity pay = open(PaymentActivity.class, started(shown, PaymentActivity.class));
        View payShown = pay.getWindow().getDecorView();
        await("the trial tab", payShown, () -> pay.findViewById(R.id.payment_trial_tab).getVisibility() == View.VISIBLE);
        Screens.tap(payShown, "体验卡");
        await("the trial card", payShown, () -> Screens.find(payShown, "学霸套餐体验卡") != null);
        assertNotNull(Screens.find(payShown, "7天"));
    }
}
