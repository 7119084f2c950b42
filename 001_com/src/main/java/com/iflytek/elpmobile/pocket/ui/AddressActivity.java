/*
 * Edits one delivery address made of a receiver name, a region and a detail line. The address is
 * either new, or one passed in through EXTRA_ADDRESS. A message with code 20007 carries a region:
 * its ids and names are copied into the shared deliveryInfo and shown in addressText. Saving runs
 * validateInput, which writes the trimmed receiver and detail into that same deliveryInfo, then
 * sends it to PocketClassPayActivity with code 20008 and closes the screen. Subclasses can change
 * back navigation and validation through canFinish and canValidate.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.InputFilters;

public class AddressActivity extends BaseLoadingActivity implements View.OnClickListener{

    private HeadView headView;
    private EditText receiverEdit;
    private EditText detailEdit;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private String titleText;
    /**
     * Set in onCreate before initViews runs; true means the fields start empty instead of being
     * filled from deliveryInfo.
     */
    protected boolean isNewAddress = false;
    /**
     * Not null once onCreate has run: a blank instance replaces a missing extra, so onMessage and
     * validateInput can write into it without checks.
     */
    protected DeliveryInfo deliveryInfo;
    public static final String EXTRA_ADDRESS = "address";


    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passing a DeliveryInfo opens the screen in edit mode with its fields prefilled; the overload
     * above opens it blank.
     */
    public static void start(Context context , DeliveryInfo deliveryInfo) {
        Intent intent = new Intent();
        intent.setClass(context, AddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, deliveryInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pocket_activity_address);
        // Must run before initViews, which reads the titleText and isNewAddress values set here.
        deliveryInfo = (DeliveryInfo)getIntent().getSerializableExtra(EXTRA_ADDRESS);
        try {
            if (deliveryInfo != null) {
                titleText = "修改地址";
                isNewAddress = false;
            } else {
                titleText = "新增地址";
                deliveryInfo = new DeliveryInfo();
                isNewAddress = true;
            }
        }catch (Exception e) {}
        initViews();
    }


    private void initViews() {
        headView = (HeadView)findViewById(R.id.head_view);
        receiverEdit = (EditText)findViewById(R.id.edit_receiver);
        detailEdit = (EditText)findViewById(R.id.edit_detail_address);
        // Filters run in array order, so the field-specific filter sees each edit before
        // commonFilter does.
        detailEdit.setFilters(new InputFilter[] { InputFilters.addressFilter,InputFilters.commonFilter });
        receiverEdit.setFilters(new InputFilter[] { InputFilters.receiverFilter,InputFilters.commonFilter });
        addressLayout = (RelativeLayout)findViewById(R.id.layout_address);
        addressText = (TextView)findViewById(R.id.txt_address);
        addressLayout.setOnClickListener(this);
        headView.setTitle(titleText);
        headView.setRightText("保存");
        headView.setRightTextColor(getResources().getColor(R.color.color_262729));
        headView.setRightTextSize(getResources().getDimension(R.dimen.px30));
        headView.setOnHeadClickListener(new HeadView.HeadViewListener(){
            @Override
            public void onRightViewClick(View view, View rightSection) {
                save();
            }

            @Override
            public void onLeftViewClick() {
                if (canFinish()) {
                    finish();
                }
            }
        });
        // Existing addresses are prefilled; a new one leaves every field empty, which
        // validateInput then rejects.
        if (!isNewAddress) {
            addressText.setText(CommonUtils.formatRegion(deliveryInfo));
            detailEdit.setText(deliveryInfo.getAddress());
            receiverEdit.setText(deliveryInfo.getReceiver());
        }
    }

    /**
     * 页面是否可以返回
     */
    protected boolean canFinish() {
        return true;
    }

    /**
     * 是否需要校验输入区域
     */
    protected boolean canValidate() {
        return true;
    }

    /**
     * 校验输入内容
     */
    protected boolean validateInput() {
        // The receiver is always checked first. Region, detail and length are checked, and
        // deliveryInfo updated, only when canValidate returns true; otherwise the result is false
        // even with a valid receiver.
        String detailAddress = detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(receiverEdit.getText().toString().trim())) {
            CustomToast.showToast(this,"请填写收货人",1);
            return false;
        }else if(canValidate()) {
            if (TextUtils.isEmpty(addressText.getText())) {
                CustomToast.showToast(this,"请选择所在地区",1);
                return false;
            }

            if (TextUtils.isEmpty(detailAddress)) {
                CustomToast.showToast(this,"请填写详细地址",1);
                // Clears input that held only whitespace, so the field is really empty again.
                detailEdit.setText("");
                return false;
            }
            // The weighted length must be 10 to 100. For example, 北京路12号 counts 4×2 + 2 = 10 and
            // passes. 10 units equal five Chinese characters, which is the 5 passed to the
            // message.
            if (!isLengthValid(detailAddress)) {
                CommonUtils.showToast(this, getString(R.string.str_p_detail_address_min_length_txt, 5));
                return false;
            }

            deliveryInfo.setReceiver(receiverEdit.getText().toString().trim());
            deliveryInfo.setAddress(detailAddress);
            return true;
        }
        return false;
    }

    protected String getReceiverText() {
        return receiverEdit.getText().toString();
    }

    /**
     * Unlike validateInput, this does not trim the detail text; the region and detail are joined
     * by one space.
     */
    protected String getFullAddress() {
        return addressText.getText() + " " + detailEdit.getText().toString();
    }

    protected void save(){
        // The deliveryInfo sent here is the instance validateInput just updated, so it holds the
        // current receiver and address.
        if(validateInput()){
            Message msg = new Message();
            msg.what = 20008;
            msg.obj = deliveryInfo;
            AppEngine.getInstance().getCoreManager().sendMessage(PocketClassPayActivity.class,msg);
            finish();
        }
    }

    /**
     * Returns true for every message, handled or not. Only the region fields are copied, so the
     * receiver, the address and any other fields of the existing deliveryInfo are kept.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 20007:
                DeliveryInfo newDeliveryInfo= (DeliveryInfo)message.obj;
                deliveryInfo.setProvinceId(newDeliveryInfo.getProvinceId());
                deliveryInfo.setProvinceName(newDeliveryInfo.getProvinceName());
                deliveryInfo.setCityId(newDeliveryInfo.getCityId());
                deliveryInfo.setCityName(newDeliveryInfo.getCityName());
                deliveryInfo.setDistrictId(newDeliveryInfo.getDistrictId());
                deliveryInfo.setDistrictName(newDeliveryInfo.getDistrictName());
                addressText.setText(CommonUtils.formatRegion(newDeliveryInfo));
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_address) {
            SelectAddressActivity.start(this);
        }
    }


    // 汉字按 2 计，其余字符按 1 计
    private  int getByteLength(String str) {
        // Null or empty input gives 0. Each char is tested on its own, so anything outside the
        // range, including each half of a surrogate pair, adds 1.
        int length=0;
        if (TextUtils.isEmpty(str))
            return length;
        int i;
        for (i=0; i < str.length(); i++) {
            if (str.substring(i, i + 1).matches("[\u4E00-\u9FA5]"))
                length+=2;
            else
                length++;
        }
        return length;
    }

    private boolean isLengthValid(String str) {
        int byteLength = getByteLength(str);
        // Both bounds are allowed: 10 and 100 pass, while 9 and 101 fail.
        if(byteLength < 10 || byteLength > 100){
            return false;
        }
        return true;
    }

}
