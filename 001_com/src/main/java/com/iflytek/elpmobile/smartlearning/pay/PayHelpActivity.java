/*
 * Shows either a general payment help screen or a payment failure screen, with options to call the
 * service line, submit a phone number or retry. startPayFailed stores the order in PayManager,
 * reports it to the server and launches in failure mode. startPayHelp launches in help mode.
 * onCreate reads the order back from PayManager and the mode from the intent, then logs analytics
 * events. The failure sections and paid amount appear only in failure mode when an order exists.
 * Clicks send analytics events according to the mode and either relaunch payment, dial the service
 * number or validate and upload a phone number.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.utils.PhoneUtils;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadView;
import com.iflytek.elpmobile.smartlearning.utils.pay.OrderInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PayHelpActivity extends BaseActivity implements View.OnClickListener {
	private HeadView headView;
	private View failedTipView;
	private View failedTipSubView;
	private TextView serviceHotlineTxt;
	private View callServiceView;
	private EditText phoneNumEdit;
	private View submitPhoneBtn;
	private TextView payAmountTxt;
	private View helpItemView;
	private View helpItemSubView;
	private View retryPayBtn;
	private String serviceNum = "400-555-0100";
	private OrderInfo orderInfo;
	/**
	 * Stays null when the intent lacks "INTENT_LAUNCH_FOR"; then no mode-specific events are
	 * logged and the help sections stay hidden.
	 */
	private LaunchFor launchFor;
	
	public static void startPayFailed(Context context, OrderInfo orderInfo) {
		// A null order opens nothing and reports nothing.
		if (orderInfo != null) {
			Intent intent = new Intent(context, PayHelpActivity.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing instance of this activity is brought
			// forward and activities above it are closed, instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("INTENT_LAUNCH_FOR", LaunchFor.PayFailed);
			// The order is passed through PayManager rather than the intent, so it must be stored
			// before startActivity for onCreate to read it.
			PayManager.setCurrentOrder(orderInfo);
			String orderNo = orderInfo.getOrderId();
	    	StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
	    	engine.reportOrder(UserInfo.getInstanceToken(), orderNo, new OrderCallback(orderNo));
			context.startActivity(intent);
		}
	}
	
	public static void startPayHelp(Context context) {
		Intent intent = new Intent(context, PayHelpActivity.class);
		intent.putExtra("INTENT_LAUNCH_FOR", LaunchFor.PayHelp);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The order comes from PayManager, so it is whatever was stored last, also when launched
	    // in help mode.
	    orderInfo	= PayManager.getCurrentOrder();
		Intent intent = getIntent();
		if (intent == null) {
			Log.e("PayHelpActivity", "getIntent() is null");
			launchFor = LaunchFor.PayHelp;
		} else {
			if (intent.hasExtra("INTENT_LAUNCH_FOR")) {
				launchFor = (LaunchFor)intent.getSerializableExtra("INTENT_LAUNCH_FOR");
			}
		}
		if (launchFor == LaunchFor.PayHelp) {
			MobclickAgent.onEvent(PayHelpActivity.this, "FD18003");
		} else if (launchFor == LaunchFor.PayFailed){
			// The failure event records the order's pay type under the "支付方式" key.
			if (PayManager.getCurrentOrder() != null) {
				String typeStr = PayManager.getCurrentOrder().getPayType().toString();
				Map<String, String> map = new HashMap<String, String>();  
				map.put("支付方式", typeStr);  
				MobclickAgent.onEvent(PayHelpActivity.this, "FD18006",map);
			}
			
		}
		setContentView(R.layout.activity_pay_help_layout);
		headView = (HeadView) findViewById(R.id.head_view);
		failedTipView = findViewById(R.id.failed_tip_view);
		failedTipSubView = findViewById(R.id.failed_tip_item_tip_view);
		serviceHotlineTxt = (TextView)findViewById(R.id.service_hotline_txt);
		callServiceView = findViewById(R.id.call_service_view);
		phoneNumEdit = (EditText)findViewById(R.id.input_phone_num_edit);
		submitPhoneBtn = findViewById(R.id.submit_phone_btn);
		payAmountTxt = (TextView)findViewById(R.id.pay_amount_txt);
		retryPayBtn = findViewById(R.id.retry_pay_btn);
		helpItemView = findViewById(R.id.help_item_view);
		helpItemSubView = findViewById(R.id.help_item_item_view);
		headView.setTitle("开通VIP会员");
		headView.setRightViewVisibility(View.GONE);
		headView.setClickListener(new HeadBackListener(this));
		serviceHotlineTxt.setText("客服电话：" + serviceNum);
		callServiceView.setOnClickListener(this);
		submitPhoneBtn.setOnClickListener(this);
		retryPayBtn.setOnClickListener(this);

		// Both conditions are required: failure mode with no stored order still shows the plain
		// help layout.
		if (launchFor == LaunchFor.PayFailed && orderInfo != null) {
			setHelpVisible(true);
			payAmountTxt.setText("￥" + orderInfo.getAmount());
		} else {
			setHelpVisible(false);
		}
	}
	
	private void setHelpVisible(boolean visible) {
		if (visible) {
			failedTipView.setVisibility(View.VISIBLE);
			failedTipSubView.setVisibility(View.VISIBLE);
			helpItemSubView.setVisibility(View.VISIBLE);
			helpItemView.setVisibility(View.VISIBLE);
		} else {
			failedTipView.setVisibility(View.GONE);
			failedTipSubView.setVisibility(View.GONE);
			helpItemSubView.setVisibility(View.GONE);
			helpItemView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public byte activityId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.retry_pay_btn: {
			// Logs the retry with the pay type, opens PaymentActivity, reports the order number
			// again and closes this screen.
			String typeStr = orderInfo.getPayType().toString();
			Map<String, String> map = new HashMap<String, String>();  
		    map.put("支付方式", typeStr);  
			MobclickAgent.onEvent(PayHelpActivity.this, "FD18010",map);
			PaymentActivity.launch(this, "支付失败界面");
			String orderNo = orderInfo.getOrderId();
			StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.reportOrder(UserInfo.getInstanceToken(), orderNo,
					new OrderCallback(orderNo));
			finish();
			break;
		}
		case R.id.call_service_view:
			if (launchFor == LaunchFor.PayHelp) {
				MobclickAgent.onEvent(PayHelpActivity.this, "FD18004");
			} else if (launchFor == LaunchFor.PayFailed){
				MobclickAgent.onEvent(PayHelpActivity.this, "FD18007");
			}
			PayManager.callService(PayHelpActivity.this, serviceNum);
			break;
		case R.id.submit_phone_btn:
			String phoneNum = phoneNumEdit.getText().toString();
			// An empty entry and an entry rejected by PhoneUtils.isValidPhone each show a toast
			// and stop there. Otherwise it logs the mode's event, shows the loading dialog and
			// uploads the number with a callback that carries it.
			if (TextUtils.isEmpty(phoneNum)) {
				CustomToast.showText(PayHelpActivity.this, "请填写您的手机号",
						Toast.LENGTH_SHORT);
			} else {
				if (!PhoneUtils.isValidPhone(phoneNum)) {
					CustomToast.showText(PayHelpActivity.this, "请填写正确的手机号",
							Toast.LENGTH_SHORT);
					return;
				}
				if (launchFor == LaunchFor.PayHelp) {
					MobclickAgent.onEvent(PayHelpActivity.this, "FD18005");
				} else if (launchFor == LaunchFor.PayFailed){
					MobclickAgent.onEvent(PayHelpActivity.this, "FD18008");
				}
				mLoadingDialog.show("正在上传~");
				StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
				engine.uploadPhone(UserInfo.getInstanceToken(), phoneNum,
						new PhoneUploadCallback(this, phoneNum));
			}
			break;
		default:
			break;
		}
	}	
}
