/*
 * Runs phone-number registration in three steps: load an image captcha, request an SMS code with
 * phone, password and captcha answer, then register with the SMS code. The captcha reply's sid is
 * kept in picCodeSid. When an SMS request succeeds, the sid and phone it used become confirmedSid
 * and sentPhone, and register sends confirmedSid and later passes it to WebRegisterActivity. A
 * countdown locks the SMS button for 60 seconds after each successful request. Leaving by the
 * header button or the back key reports which fields were filled.
 */
package com.iflytek.elpmobile.smartlearning.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.roundimageview.RoundedImageView;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.CountDownTimer2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener{ 
    private EditText phoneInput, passwordInput,
            picCodeInput, smsCodeInput;
	private TextView getSmsButton, registerButton,
            tipsText;
	private RoundedImageView picCodeImage;
	private HeadView headView;
    private String picCodeSid, // 图形验证码sid
            confirmedSid, // 获取短信验证成功的sid
            sentPhone; // 获取短信验证码成功的手机号；
    /**
     * Set true as soon as an SMS request is sent, before any reply, whereas sentPhone is set only
     * on success; register uses both to detect a changed phone number.
     */
    private boolean smsSent = false;

	private NetworkManager networkManager;
	
	private SmsCountDownTimer smsCountDown;

	public static void start(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		context.startActivity(intent);
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		networkManager = AppEngine.getInstance().getNetworkManager();
		refreshPicCode();
	}
		
	private void initViews() { 
		phoneInput = (EditText) findViewById(R.id.edit_tel);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		picCodeInput = (EditText) findViewById(R.id.edit_pic_code);
		smsCodeInput = (EditText) findViewById(R.id.edit_sms_code);
		getSmsButton = (TextView) findViewById(R.id.btn_get_sms);
		registerButton = (TextView) findViewById(R.id.btn_register);
		picCodeImage = (RoundedImageView) findViewById(R.id.img_pic);
		tipsText = (TextView) findViewById(R.id.txt_tips);
		headView = (HeadView) findViewById(R.id.head_view);
		headView.setLeftImage(R.drawable.icon_return_cancel);
		headView.setOnHeadViewClickListener(new HeadView.HeadViewListener() {

			@Override
			public void onRightViewClick(View tvClassName, View tvRight) {
			}

			@Override
			public void onLeftViewClick() {
				Map<String, String> actionMap = new HashMap<String, String>();
				// Only emptiness is reported, as the strings "true" or "false"; the typed text
				// itself is never sent.
				actionMap.put("mobile", !TextUtils.isEmpty(phoneInput.getText()) + "");
				actionMap.put("image", !TextUtils.isEmpty(picCodeInput.getText()) + "");
				actionMap.put("message", !TextUtils.isEmpty(smsCodeInput.getText()) + "");
				actionMap.put("password", !TextUtils.isEmpty(passwordInput.getText()) + "");
				LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1008", actionMap);
				finish();
			}
		});

		// 60 s in total with 1 s ticks; created once here and started by each successful SMS
		// request.
		smsCountDown = new SmsCountDownTimer(getSmsButton,60 * 1000, 1000);
		setListeners();
	}

	@Override
	public void onBackPressed() {
		// Reports the same 1008 event as the header's back button, after the default back handling
		// has run.
		super.onBackPressed();
		Map<String, String> actionMap = new HashMap<String, String>();
		actionMap.put("mobile", !TextUtils.isEmpty(phoneInput.getText()) + "");
		actionMap.put("image", !TextUtils.isEmpty(picCodeInput.getText()) + "");
		actionMap.put("message", !TextUtils.isEmpty(smsCodeInput.getText()) + "");
		actionMap.put("password", !TextUtils.isEmpty(passwordInput.getText()) + "");
		LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1008", actionMap);
	}

	private void setListeners() {
		getSmsButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		picCodeImage.setOnClickListener(this);
	}

	private void validateInput() {
		// The phone must be exactly 11 characters and the password 6 to 16. For example, a
		// 5-character password shows the 6-16 tip, while a 16-character one passes.
		if (TextUtils.isEmpty(phoneInput.getText())
				|| phoneInput.getText().length() != 11) {
			showTip("请输入正确的手机号");
		} else if (TextUtils.isEmpty(passwordInput.getText())
				|| passwordInput.getText().length() < 6
				|| passwordInput.getText().length() > 16) {
			showTip("请输入6-16位密码");
		} else if (TextUtils.isEmpty(picCodeInput.getText())) {
			showTip("请输入图形验证码");
		} else if (TextUtils.isEmpty(smsCodeInput.getText())) {
			showTip("请输入短信验证码");
		} else {
			hideTip();
		}
	}

	private void showTip(String tips) {
		tipsText.setVisibility(View.VISIBLE);
		tipsText.setText("*" + tips);
	}

	private void hideTip() {
		tipsText.setVisibility(View.INVISIBLE);
	}
	
	private void refreshPicCode() {
        // 刷新图形验证码
		picCodeInput.setText("");
		picCodeImage.setClickable(false);
		picCodeImage.setImageResource(R.drawable.icon_pic_code_loading);
		networkManager.getPicCode(this, new NetworkCallbacks.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				picCodeImage.setClickable(true);
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					picCodeImage.setImageBitmap(BitmapUtil
							.decodeBase64Bitmap(jsonObject.optString("image")));
					// The new sid replaces the old one, so a later SMS request pairs with the
					// image now on screen.
					picCodeSid = jsonObject.optString("sid");
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				// The image becomes clickable again on failure, so tapping the fail image retries.
				picCodeImage.setClickable(true);
				picCodeImage.setImageResource(R.drawable.icon_pic_code_loading_fail);
			}
		});
	}

	private void requestSmsCode() {
        // 请求短信验证码
		if (TextUtils.isEmpty(phoneInput.getText())
				|| phoneInput.getText().length() != 11) {
			showTip("请输入正确的手机号");
		} else if (TextUtils.isEmpty(passwordInput.getText())
				|| passwordInput.getText().length() < 6
				|| passwordInput.getText().length() > 16) {
			showTip("请输入6-16位密码");
		} else if (TextUtils.isEmpty(picCodeInput.getText())) {
			showTip("请输入图形验证码");
		} else { 
			hideTip();
            smsSent = true;
			// Captured now because a tap on the image can replace picCodeSid before the reply
			// arrives; confirmedSid must be the sid this request actually used.
			final String requestSid = picCodeSid;
			final String requestPhone = phoneInput.getText().toString();
			getSmsButton.setText("正在获取...");
			// The button is disabled while waiting; success hands it to the countdown and failure
			// restores it.
			getSmsButton.setClickable(false);
			getSmsButton.setBackgroundResource(R.drawable.bg_gray_conner_10px);
			networkManager.requestRegisterSmsCode(
					this,
					picCodeSid,
					phoneInput.getText().toString(),
					passwordInput.getText().toString(),
					picCodeInput.getText().toString(),
					new NetworkCallbacks.ResultListener() {

						@Override
						public void onSuccess(Object result) {
							sentPhone = requestPhone;
							smsCountDown.start();
							CustomToast.showToast(RegisterActivity.this,"验证码已经发送至\n    "+ requestPhone,1);
							confirmedSid = requestSid;
						}

						@Override
						public void onFailed(int errorCode, String errorMessage) {
							CustomToast.showToast(RegisterActivity.this,errorMessage,1);
							// A failure also reloads the captcha, which clears the entered answer,
							// before the button is restored.
							refreshPicCode();
							getSmsButton.setText("获取短信码");
							getSmsButton.setClickable(true);
							getSmsButton.setBackgroundResource(R.drawable.bg_green_conner_10px);
						}
					});
		}
	}

	private void register() {
        // 注册
		if (TextUtils.isEmpty(phoneInput.getText())
				|| phoneInput.getText().length() != 11) {
			showTip("请输入正确的手机号");
		} else if (TextUtils.isEmpty(passwordInput.getText())
				|| passwordInput.getText().length() < 6
				|| passwordInput.getText().length() > 16) {
			showTip("请输入6-16位密码");
		} else if (TextUtils.isEmpty(smsCodeInput.getText())) {
			showTip("请输入短信验证码");
		} else if (smsSent && !phoneInput.getText().toString().equals(sentPhone)) {
			CustomToast.showToast(RegisterActivity.this,"手机号已经更改，请重新输入验证码",1);
			refreshPicCode();
		} else {
			hideTip();
			mLoadingDialog.show("正在注册");
			// The phone number itself is not sent; the server gets confirmedSid, the literal role
			// string "parent", the password and the SMS code.
			networkManager.register(
					this,
					confirmedSid,
					"parent",
					passwordInput.getText().toString(),
					smsCodeInput.getText().toString(),
					new NetworkCallbacks.ResultListener() {

						@Override
						public void onSuccess(Object result) {
							mLoadingDialog.dismiss();
							// On success the same sid goes to the web step, event 1011 logs the
							// phone with status success, and this screen closes.
							WebRegisterActivity.start(RegisterActivity.this, confirmedSid);
							Map<String, String> actionMap = new HashMap<String, String>();
							actionMap.put("mobile", phoneInput.getText().toString());
							actionMap.put("status", "success");
							LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1011", actionMap);
							finish();
						}

						@Override
						public void onFailed(int errorCode, String errorMessage) {
							mLoadingDialog.dismiss();
							Map<String, String> actionMap = new HashMap<String, String>();
							actionMap.put("mobile", phoneInput.getText().toString());
							// On failure the server's message is both logged as the status and
							// shown to the user.
							actionMap.put("status", errorMessage);
							LogInfoClient.getInstance().report(LogModule.Module.APPLOGIN.name, "1011", actionMap);
							CustomToast.showToast(RegisterActivity.this,
									errorMessage, 1);
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_sms:
			requestSmsCode();
			break;
		case R.id.btn_register:
			register();
			break;
		case R.id.img_pic:
			refreshPicCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer keeps pending ticks from updating views of a destroyed activity.
		if(smsCountDown != null) {
			smsCountDown.cancel();
		}
		// Cancels requests registered under this context, which all three network calls here pass
		// as their first argument.
		AppEngine.getInstance().getNetworkManager().cancelByContext(this, false, CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish call on this activity, from any path, uses this bottom-slide transition.
		overridePendingTransition(R.anim.activity_bottom_silent,R.anim.activity_bottom_out);

	}

	@Override
	public boolean onMessage(Message msg) { 
		return false;
	}

    private class SmsCountDownTimer extends CountDownTimer2 {
		
		private TextView smsButton;
	    
	    public SmsCountDownTimer(TextView smsButton,long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.smsButton = smsButton;
	    }

		@Override
		public void onTick(long millisUntilFinished) {
			smsButton.setClickable(false);
			// Integer division gives whole seconds; for example, 59,400 ms left shows 59秒后重新获取.
			smsButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
			smsButton.setBackgroundResource(R.drawable.bg_gray_conner_10px);
	    }

		@Override
		public void onFinish() {
	    	// Restores the button to the same text, state and background that a failed SMS request
	    	// restores.
	    	smsButton.setText("获取短信码");
	    	smsButton.setClickable(true);
			smsButton.setBackgroundResource(R.drawable.bg_green_conner_10px);
	    }
	}
}
