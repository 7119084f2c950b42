/*
 * Extends the shared address form with a phone field and a default-address toggle. It runs in add
 * mode or edit mode, chosen by whether the launching intent carries an address extra. In edit mode
 * the starting values are kept in originalInfo, and canFinish compares against them when the user
 * leaves. canFinish asks for confirmation whenever input was entered or changed. save sends
 * deliveryInfo through CourseApi and returns it to the caller with RESULT_ADDRESS_EDITED. A new
 * address opened from the pay flow notifies PocketClassPayActivity when the user leaves through
 * canFinish without saving.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.AddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑我的地址.
 */
public class MyAddressEditActivity extends AddressActivity {

    //来自支付流程
    public static final String VALUE_FROM_PAY = "pay";

    private EditText phoneEdit;
    private ImageView checkBox;

    private String receiverName;
    private String addressText2;
    private String phone;
    private DeliveryInfo originalInfo;

    /**
     * Request codes for the two launch modes, and the result code set after a successful save.
     * MyDeliveryAddressActivity reloads its list when it sees this result for either request.
     */
    public static final int REQUEST_EDIT_ADDRESS = 199;
    public static final int REQUEST_ADD_ADDRESS = 200;
    public static final int RESULT_ADDRESS_EDITED = 201;

    public static final String EXTRA_EDIT_ADDRESS = "edit_address";
    public static final String EXTRA_FROM = "from";

    /**
     * 新增地址
     *
     * @param activity
     */
    public static void startForAdd(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        activity.startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    /**
     * 新增地址，并记录跳转来源
     *
     * @param activity
     */
    public static void startWithFrom(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        intent.putExtra(EXTRA_FROM, from);  //表示跳转来源
        activity.startActivityForResult(intent, REQUEST_ADD_ADDRESS);
    }

    /**
     * 编辑已有地址
     *
     * @param activity
     * @param address  待编辑的地址
     */
    public static final void startForEdit(Activity activity, DeliveryInfo address) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        // Passed under the key address, whose presence onCreate uses to tell edit mode from add
        // mode.
        intent.putExtra("address", address);
        activity.startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.ll_edit_phone).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_default_address).setVisibility(View.VISIBLE);

        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        checkBox = (ImageView) findViewById(R.id.img_check);
        checkBox.setOnClickListener(this);

        // In edit mode, deliveryInfo must already be non-null here, because it is cloned and read
        // right away.
        isNewAddress = !getIntent().hasExtra("address");
        if (!isNewAddress) {
            originalInfo = deliveryInfo.clone();
            phone = deliveryInfo.getMobile();
            phoneEdit.setText(phone);
            checkBox.setSelected(deliveryInfo.isDefaultX()); // 设置是否为默认地址
        }

    }

    @Override
    public void onClick(View v) {
        if (R.id.img_check == v.getId()) {
            checkBox.setSelected(!checkBox.isSelected());
            // The toggle writes straight into deliveryInfo, so canFinish spots the change by
            // comparing with originalInfo.
            deliveryInfo.setDefaultX(checkBox.isSelected());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected boolean canFinish() {
        boolean canFinish = true;

        //用户是否有编辑状态
        receiverName = getReceiverText();
        addressText2 = getFullAddress();
        // A null address counts as length 0.
        int textLength2 = TextUtils.isEmpty(addressText2) ? 0 : addressText2.length();
        phone = phoneEdit.getText().toString();
        //新增
        boolean isAddAndEdited = isNewAddress && (!TextUtils.isEmpty(receiverName)
                || textLength2 >= 3 || !TextUtils.isEmpty(phone));
        //编辑
        boolean isEditAndEdited = !isNewAddress && !(TextUtils.equals(phone, originalInfo.getMobile())
                && originalInfo.isDefaultX() == deliveryInfo.isDefaultX()
                && TextUtils.equals(addressText2, CommonUtils.formatFullAddress(originalInfo))
                && TextUtils.equals(receiverName, originalInfo.getReceiver()));

        // For a new address, any receiver, any phone, or an address of 3 or more characters counts
        // as edited. An address of two characters alone leaves both flags false, and the screen
        // closes with no prompt. In edit mode, any of phone, default flag, formatted address or
        // receiver differing from originalInfo counts.
        if (isAddAndEdited || isEditAndEdited) {
            MessageBox.showConfirm(this, getString(R.string.str_p_check_sure_abandon_change_info), new MessageBox.Command() {
                @Override
                public void commandHandler() {
                    // Confirming the discard runs initViews first, so any pay-flow message goes
                    // out before the screen closes.
                    initViews();
                    finish();
                }

            }, null);

            // Returning false keeps the screen open; the dialog's confirm command does the
            // finishing.
            canFinish = false;

        } else {
            // A new address from the pay flow that was left untouched still sends the pay-screen
            // message.
            if (isNewAddress && getIntent().hasExtra(EXTRA_FROM) && TextUtils.equals(getIntent().getStringExtra(EXTRA_FROM), VALUE_FROM_PAY)) { //从支付流程进来新增地址
                initViews();
            }

        }

        return canFinish;
    }

    /**
     * Sends a message with what 20018 to PocketClassPayActivity through the core manager. This
     * happens only for a new address whose EXTRA_FROM equals VALUE_FROM_PAY.
     */
    private void initViews() {
        if (isNewAddress && getIntent().hasExtra(EXTRA_FROM) && TextUtils.equals(getIntent().getStringExtra(EXTRA_FROM), VALUE_FROM_PAY)) { //从支付流程进来新增地址
            Message msg = Message.obtain();
            msg.what = 20018;
            AppEngine.getInstance().getCoreManager().sendMessage(PocketClassPayActivity.class, msg);
        }
    }

    @Override
    protected boolean canValidate() {
        // The phone reaches deliveryInfo only when AccountValidator accepts it as a mobile number.
        // Otherwise a toast asks for a correct number and false is returned.
        phone = phoneEdit.getText().toString();
        boolean isPhoneNum = AccountValidator.isMobileNumber(phone);
        if (!isPhoneNum) {
            CommonUtils.showToastRes(this, R.string.str_p_please_input_right_phone_num);
        } else {
            deliveryInfo.setMobile(phone);
        }

        return isPhoneNum;
    }

    @Override
    protected void save() {
        if (!validateInput()) {
            return;
        }

        showLocalLoading(getString(R.string.str_p_save_address));
        CourseApi.saveOrUpdateAddress(this, deliveryInfo, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                MyAddressEditActivity.this.stopLocalLoading();

                String addressId = null;
                try {
                    //新增地址，解析新增的id
                    if (!TextUtils.isEmpty(result) && TextUtils.isEmpty(deliveryInfo.getId())) {
                        JSONObject jsonObject = new JSONObject(result);
                        addressId = jsonObject.optString("addressId");
                        deliveryInfo.setId(addressId);
                    }

                    //返回编辑结果
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(EXTRA_EDIT_ADDRESS, deliveryInfo);
                    MyAddressEditActivity.this.setResult(RESULT_ADDRESS_EDITED, resultIntent);

                    // Also sends a message with what 20019 to SelectDeliveryAddressActivity
                    // through the core manager.
                    Message msg = Message.obtain();
                    msg.what = 20019;
                    AppEngine.getInstance().getCoreManager().sendMessage(SelectDeliveryAddressActivity.class, msg);

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                MyAddressEditActivity.this.finish();
            }

            @Override
            public void onRequestFailure(BaseRequest request, int statusCode, String errorCode) {
                // Failure only hides the loading view; the screen stays open with the input kept.
                MyAddressEditActivity.this.stopLocalLoading();
            }
        });

    }

    @Override
    public void onBackPressed() {        //判断是否有编辑状态
        // If canFinish returns false, the confirm dialog decides whether the screen closes.
        if (canFinish()) {
            super.onBackPressed();
        }
    }

}
