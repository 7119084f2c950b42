package com.iflytek.elpmobile.pocket.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.AddressActivity;
import com.iflytek.elpmobile.pocket.ui.SelectAddressActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;
import standin.backend.PocketRoutes;

/** A course that ships printed material: the pay page asks for the delivery address, or shows the saved one; sent by
 *  post, the address typed on the address page. */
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

    /** A course whose material goes by post needs the address alone: the typed address's field opens the address
     *  page (receiver, region, street); saved, the pay page shows it and the order sends it. */
    @Test
    public void aCourseSentByPostTakesTheAddressTypedOnTheAddressPage() throws Exception {
        PocketClassPayActivity.start(host(), "c7301", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("239.00") && !pay.isLocalLoading()); // 259 - 20
        pay.findViewById(R.id.edit_address).performClick();
        AddressActivity form = openStarted(AddressActivity.class);
        ((EditText) form.findViewById(R.id.edit_receiver)).setText("李明");
        form.findViewById(R.id.layout_address).performClick();
        SelectAddressActivity regions = openStarted(SelectAddressActivity.class);
        pick(regions, "安徽省");
        pick(regions, "合肥市");
        pick(regions, "蜀山区");
        ((EditText) form.findViewById(R.id.edit_detail_address)).setText("望江西路666号");
        form.findViewById(R.id.head_right_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(form.isFinishing());
        assertEquals("安徽省合肥市蜀山区望江西路666号", ((EditText) pay.findViewById(R.id.edit_address)).getText().toString());

        pay.findViewById(R.id.btn_gotopay).performClick();
        await("the order", () -> !PocketRoutes.orders("student01").isEmpty());
        JsonObject order = PocketRoutes.orders("student01").get(0);
        assertEquals("安徽省合肥市蜀山区望江西路666号", order.get("address").getAsString());
        assertEquals("李明", order.get("receiver").getAsString());
    }

    /** A receiver of spaces alone is no receiver: the address page stays open and the pay page gets no address. */
    @Test
    public void aReceiverOfSpacesAloneKeepsTheAddressPageOpen() throws Exception {
        PocketClassPayActivity.start(host(), "c7301", 0F, "detail", "");
        PocketClassPayActivity pay = openStarted(PocketClassPayActivity.class);
        await("the order price", pay, () -> texts(pay).contains("239.00") && !pay.isLocalLoading());
        pay.findViewById(R.id.edit_address).performClick();
        AddressActivity form = openStarted(AddressActivity.class);
        ((EditText) form.findViewById(R.id.edit_receiver)).setText("   ");
        form.findViewById(R.id.layout_address).performClick();
        SelectAddressActivity regions = openStarted(SelectAddressActivity.class);
        pick(regions, "安徽省");
        pick(regions, "合肥市");
        pick(regions, "蜀山区");
        ((EditText) form.findViewById(R.id.edit_detail_address)).setText("望江西路666号");
        form.findViewById(R.id.head_right_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals("", ((EditText) pay.findViewById(R.id.edit_address)).getText().toString());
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
