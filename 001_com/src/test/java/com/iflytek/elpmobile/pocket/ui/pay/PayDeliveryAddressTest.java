package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** A course that ships printed material: the pay page asks for the delivery address, or shows the saved one. */
@RunWith(RobolectricTestRunner.class)
public class PayDeliveryAddressTest extends PocketTestSupport {

    @Test
    public void withoutAnAddressThePayPageAsksForOneAndOpensTheAddressForm() throws Exception {
        PocketClassPayActivity.start(host(), "c7202", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("99.00") && !pay.isLocalLoading()); // the page ignores taps while it asks for the order price
        assertTrue(texts(pay), texts(pay).contains("添加收货地址"));

        pay.findViewById(R.id.btn_gotopay).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shown(ask.getWindow().getDecorView()).contains("添加收货地址"));
        Screens.tap(ask.getWindow().getDecorView(), "确定");
        Intent form = shadowOf(app).getNextStartedActivity();
        assertEquals(MyAddressEditActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("pay", form.getStringExtra(MyAddressEditActivity.EXTRA_FROM));
    }

    @Test
    public void aSavedAddressStandsOnThePayPage() throws Exception {
        saveAddress("李明", "13912345678"); // saved before, through the address form's own call

        PocketClassPayActivity.start(host(), "c7202", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the saved address", pay, () -> texts(pay).contains("李明"));
        String shown = texts(pay);
        assertTrue(shown, shown.contains("139 1234 5678") && shown.contains("望江西路666号"));
    }
}
