/*
 * Drives the delivery-address block of the pay screen. The constructor finds the address views in
 * the host activity. bindAddressState then shows either the clickable address block or the old
 * address container, and preselects the first delivery entry. The selected DeliveryInfo is the
 * shared state. A click on the block opens the address editor when nothing is selected, or the
 * address picker otherwise. The host activity must pass its activity results to
 * handleAddressResult, which replaces the selection and redraws it. getSelectedDelivery exposes
 * the current choice.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;

/**
 * 支付界面地址信息 VIEW
 */
public class DeliveryAddressView implements View.OnClickListener {

    private View mongoliaLayer,oldAddressContainer,deliveryAddressContainer,addressPhoneSplit;

    private TextView receiverNameHint,receiverName,receiverPhone,receiverAddress;

    private Activity activity;

    private ArrayList<DeliveryInfo> deliveries;

    /**
     * Current address. It stays null until bindAddressState finds a non-empty list or an accepted
     * result arrives, and onClick uses null to choose the editor over the picker.
     */
    private DeliveryInfo selectedDelivery;

    private boolean addressEnabled = false;

    private boolean deliveryEnabled = false;

    /**
     * The activity's content view must already be set, because every view here is found by id in
     * it and none is null-checked. The overlay is hidden at once, and the address block becomes
     * this object's click target.
     */
    public DeliveryAddressView(Activity activity) {
        this.activity = activity;
        oldAddressContainer = this.activity.findViewById(R.id.ll_old_show_address_container);
        mongoliaLayer = this.activity.findViewById(R.id.fl_mongolia_layer);
        deliveryAddressContainer = this.activity.findViewById(R.id.ll_delivery_address_container);
        receiverNameHint = (TextView)this.activity.findViewById(R.id.txt_receiver_name_hint);
        receiverName = (TextView)this.activity.findViewById(R.id.txt_receiver_name);
        receiverPhone = (TextView)this.activity.findViewById(R.id.txt_receiver_phone);
        receiverAddress = (TextView)this.activity.findViewById(R.id.txt_receiver_address);
        addressPhoneSplit = this.activity.findViewById(R.id.v_address_phone_split);
        hideMongoliaLayer(0);
        deliveryAddressContainer.setOnClickListener(this);
    }

    /**
     * The new block is shown only when both flags are true. For example, (list of 3, true, true)
     * selects the first entry and shows its details, while (list, true, false) shows the old
     * container instead. With an empty list the divider is made invisible and the current
     * selection is left as it was.
     */
    public void bindAddressState(ArrayList<DeliveryInfo> data, boolean aEnabled, boolean dEnabled) {
        deliveries = data;
        deliveryEnabled = dEnabled;
        addressEnabled = aEnabled;
        if (deliveryEnabled && addressEnabled) {
            if (ListUtils.isEmpty(deliveries)) {
                addressPhoneSplit.setVisibility(View.INVISIBLE);
            } else {
                selectedDelivery = deliveries.get(0);
                bindSelectedAddress();
            }
            deliveryAddressContainer.setVisibility(View.VISIBLE);
            oldAddressContainer.setVisibility(View.GONE);
        } else {
            oldAddressContainer.setVisibility(View.VISIBLE);
            deliveryAddressContainer.setVisibility(View.GONE);
            hideMongoliaLayer(View.GONE);
        }
    }

    /**
     * Logs the event, then opens a reminder dialog. The dialog's first command only logs "1". Its
     * second command logs "2" and opens the address editor with the source "pay".
     */
    public void showAddressDialog() {
        EmbedLogReporter.logWxPayPageD();
        MessageBox.createDialog(
                activity,
                activity.getString(R.string.str_p_kindly_reminder),
                activity.getString(R.string.str_p_cancel),
                activity.getString(R.string.str_p_sure),
                activity.getString(R.string.str_p_add_address_pro_txt),
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        EmbedLogReporter.logWxPayPageE("1");
                    }
                },
                new MessageBox.Command() {
                    @Override
                    public void commandHandler() {
                        EmbedLogReporter.logWxPayPageE("2");
                        MyAddressEditActivity.startWithFrom(activity, "pay");
                    }
                }
        );
    }

    private void bindSelectedAddress() {
        // A null selection leaves every view untouched.
        if (null != selectedDelivery) {
            receiverName.setText(selectedDelivery.getReceiver());
            receiverPhone.setText(CommonUtils.groupWithSpaces(selectedDelivery.getMobile()));
            receiverAddress.setText(CommonUtils.formatFullAddress(selectedDelivery));
            // Without a receiver name the hint is shown in its place and the divider is hidden, so
            // no separator stands before the phone number.
            if (TextUtils.isEmpty(selectedDelivery.getReceiver())) {
                receiverNameHint.setVisibility(View.VISIBLE);
                addressPhoneSplit.setVisibility(View.INVISIBLE);
            } else {
                receiverNameHint.setVisibility(View.GONE);
                addressPhoneSplit.setVisibility(View.VISIBLE);
            }
            hideMongoliaLayer(View.GONE);
        }
    }

    /**
     * Sets the overlay to GONE whatever visibility is passed in.
     */
    public void hideMongoliaLayer(int visibility) {
        mongoliaLayer.setVisibility(View.GONE);
    }

    public DeliveryInfo getSelectedDelivery() {
        return selectedDelivery;
    }

    @Override
    public void onClick(View view) {
        EmbedLogReporter.logWxPayPageC();
        // With no address selected the editor opens so one can be added; otherwise the list opens
        // so another can be chosen.
        if (selectedDelivery == null) {
            MyAddressEditActivity.startWithFrom(activity, "pay");
        } else {
            MyDeliveryAddressActivity.startForSelect(activity);
        }
    }

    public void handleAddressResult(int requestCode, int resultCode, Intent data) {
        // Only result codes 201 and 101 are accepted, and each request code reads its own extra:
        // 200 reads "edit_address" and 100 reads "address". If that extra is absent the selection
        // becomes null, bindSelectedAddress does nothing, and the old text stays on screen.
        if (201 == resultCode || 101 == resultCode) {
            if (data != null) {
                switch (requestCode) {
                    case 200:
                        selectedDelivery = (DeliveryInfo)data.getSerializableExtra("edit_address");
                        bindSelectedAddress();
                        break;
                    case 100:
                        selectedDelivery = (DeliveryInfo)data.getSerializableExtra("address");
                        bindSelectedAddress();
                        break;
                }
            }
        }
    }
}
