package com.iflytek.elpmobile.pocket.ui.edit.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.pocket.PocketTestSupport;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.SelectAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Screens;

/** The delivery addresses: the user centre's shipping-address menu lists them, a new one is added through its form and
 *  the region list; the form's checks; another address made the default; one deleted. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressTest extends PocketTestSupport {

    @Test
    public void theShippingAddressMenuListsTheAddressesAndAddsOneWithItsRegion() throws Exception {
        MyDeliveryAddressActivity list = openAddresses();
        tapText(list.getWindow().getDecorView(), "新增收货地址");
        MyAddressEditActivity form = openStarted(MyAddressEditActivity.class);
        ((EditText) form.findViewById(R.id.edit_receiver)).setText("李明");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("13912345678");

        form.findViewById(R.id.layout_address).performClick();
        SelectAddressActivity regions = openStarted(SelectAddressActivity.class);
        pick(regions, "安徽省");
        pick(regions, "合肥市");
        pick(regions, "蜀山区");
        assertTrue(regions.isFinishing());
        assertEquals("安徽省 合肥市 蜀山区", ((TextView) form.findViewById(R.id.txt_address)).getText().toString().trim());

        ((EditText) form.findViewById(R.id.edit_detail_address)).setText("望江西路666号");
        save(form);
        await("the address saved", form, form::isFinishing);
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        await("the new address", list, () -> texts(list).contains("李明"));
        assertTrue(texts(list), texts(list).contains("望江西路666号") && texts(list).contains("默认地址"));
    }

    @Test
    public void theFormAsksForARightPhoneNumberThenForTheRegion() throws Exception {
        MyDeliveryAddressActivity list = openAddresses();
        tapText(list.getWindow().getDecorView(), "新增收货地址");
        MyAddressEditActivity form = openStarted(MyAddressEditActivity.class);
        ((EditText) form.findViewById(R.id.edit_receiver)).setText("李明");
        ((EditText) form.findViewById(R.id.edit_phone)).setText("12345");
        save(form);
        assertEquals("请输入正确的手机号", toast());

        ((EditText) form.findViewById(R.id.edit_phone)).setText("13912345678");
        save(form);
        assertEquals("请选择所在地区", toast());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void setAsDefaultMovesTheDefaultToThatAddress() throws Exception {
        saveAddress("李明", "13912345678");
        saveAddress("王芳", "13812345678");
        MyDeliveryAddressActivity list = openAddresses();
        await("the addresses", list, () -> texts(list).contains("王芳"));
        assertTrue(texts(row(list, "李明")).contains("默认地址"));
        assertTrue(texts(row(list, "王芳")).contains("设为默认"));

        tapText(row(list, "王芳"), "设为默认");
        await("the new default", list, () -> texts(row(list, "王芳")).contains("默认地址"));
        assertTrue(texts(row(list, "李明")).contains("设为默认"));
    }

    @Test
    public void deleteTakesTheAddressOffOnceConfirmed() throws Exception {
        saveAddress("李明", "13912345678");
        saveAddress("王芳", "13812345678");
        MyDeliveryAddressActivity list = openAddresses();
        await("the addresses", list, () -> texts(list).contains("王芳"));

        tapText(row(list, "王芳"), "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shown(confirm.getWindow().getDecorView()).contains("确定删除该地址吗？"));
        Screens.tap(confirm.getWindow().getDecorView(), "确定");
        await("the address deleted", list, () -> !texts(list).contains("王芳"));
        assertTrue(texts(list), texts(list).contains("李明"));
    }

    /** The list row that shows the receiver's name. */
    private static View row(MyDeliveryAddressActivity list, String receiver) {
        View view = Screens.find(list.getWindow().getDecorView(), receiver);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The title bar's 保存 (HeadView's right view). */
    private static void save(MyAddressEditActivity form) {
        form.findViewById(R.id.head_right_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user centre's shipping-address menu (NavigationRules, module rq_shippingAddress) hands on to plug 5. */
    private MyDeliveryAddressActivity openAddresses() throws Exception {
        ((MainPageListener) PlugManager.getInstance().getPlug(5)).onMainHide(host());
        MyDeliveryAddressActivity list = openStarted(MyDeliveryAddressActivity.class);
        await("the addresses", list, () -> texts(list).contains("新增收货地址"));
        return list;
    }

}
