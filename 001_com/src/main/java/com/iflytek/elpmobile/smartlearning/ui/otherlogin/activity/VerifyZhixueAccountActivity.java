/*
 * Lets a user arriving from a third-party sign-in either verify an existing account by login name
 * and password, or skip and log in with the third-party data alone. The OtherLoginInfo handed in
 * by launch is read once in initViews and then used by every network call. Verification writes the
 * returned role, userId and the typed credentials into it before passing it on. Depending on the
 * reply it opens a phone-binding or name-binding screen, or, for the parent role, binds the
 * third-party account directly. Both successful logins end in gotoMainActivity.
 */
package com.iflytek.elpmobile.smartlearning.ui.otherlogin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.AccountValidator;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.otherlogin.model.OtherLoginInfo;

import org.json.JSONObject;

/**
 * 验证智学网账号
 */
public class VerifyZhixueAccountActivity extends BaseActivity implements android.view.View.OnClickListener
{
	
	private static String EXTRA_INFO_KEY = "KEY_INFO";
	private LinearLayout backButton;
	private EditText loginNameInput,passwordInput;
	private Button bindButton,skipButton;
	
	private OtherLoginInfo loginInfo;
	
	private String loginName,password;
	
	/**
	 * Puts the info under EXTRA_INFO_KEY as a Serializable extra; initViews reads it back with the
	 * same key, so the two must stay in step.
	 */
	public static void launch(Context context,OtherLoginInfo info) { 
		Intent intent = new Intent(context,VerifyZhixueAccountActivity.class);
		intent.putExtra(EXTRA_INFO_KEY, info);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verif_zhixue);
		initViews();
	}

	private void initViews() {
		// loginInfo stays null when the extra is missing, and the verify callback checks for null
		// before writing into it.
		if(getIntent() != null) {
			loginInfo = (OtherLoginInfo) getIntent().getSerializableExtra(EXTRA_INFO_KEY);
		}
		loginNameInput = (EditText) findViewById(R.id.login_name);
		passwordInput = (EditText) findViewById(R.id.login_pwd);
		bindButton = (Button) findViewById(R.id.btn_bind);
		skipButton = (Button) findViewById(R.id.btn_skip);
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		
		backButton.setOnClickListener(this);
		bindButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				//返回
				finish(); 
				break;
			case R.id.btn_bind:
				//绑定
				LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1009", null);
				loginWithZhixueAccount();
				break;
			case R.id.btn_skip:
				//跳过
				LogInfoClient.getInstance().report(LogModule.Module.LOGIN.name, "1010", null);
				loginWithThirdParty();
				break;
			default:
				break;
		}
	}

	/**
	 * 第三方登录
	 */
	private void loginWithThirdParty() {
		mLoadingDialog.show("请稍后...");
		AppEngine.getInstance().getNetworkManager().loginWithOtherAccount(loginInfo, new NetworkCallbacks.NetworkListener() {
			@Override
			public void onSuccess(Object result) {
				// The loading dialog is dismissed first in each of the three callbacks, so it
				// closes whichever one the network layer calls.
				mLoadingDialog.dismiss();
				try {
					// The returned user is parsed, then saveOtherLoginInfo(true) is recorded. Any
					// exception, a null result included, shows the login-failed toast and leaves
					// the user on this screen.
					UserManager.getInstance().parseUserInfo(result.toString());
					UserManager.getInstance().saveOtherLoginInfo(true);
					gotoMainActivity();
				} catch (Exception e) {
					CustomToast.showToast(VerifyZhixueAccountActivity.this, "登录失败", 3000);
				}
			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				mLoadingDialog.dismiss();
				CustomToast.showToast(VerifyZhixueAccountActivity.this, errorMessage, 3000);
			}

			@Override
			public void onTokenAccess(boolean success, String errorMessage) {
				mLoadingDialog.dismiss();
			}
		});
	}

	/**
	 * 使用智学网账号登录
	 */
	private void loginWithZhixueAccount() {
		// The typed values are kept in fields so the callback can copy them into loginInfo once
		// the server accepts them.
		loginName = loginNameInput.getText().toString();
		password = passwordInput.getText().toString();
		// The password is checked only after the account passes, and nothing is sent unless both
		// checks pass.
		if(AccountValidator.checkStudentAccount(this, loginName) && 
				AccountValidator.checkPasswordLength(this, password)) { 

			mLoadingDialog.show("请稍后...");
			AppEngine.getInstance().getNetworkManager().verifyZhixueAccount(loginName,password, new NetworkCallbacks.NetworkListener() {
				@Override
				public void onSuccess(Object result) {
					mLoadingDialog.dismiss();
					try {
						// optString returns an empty string for a missing key, so a reply without
						// mobile takes the else branch below.
						JSONObject json = new JSONObject(result.toString());
						String role = json.optString("role");
						String mobile = json.optString("mobile");
						String userId = json.optString("userId");

						if(loginInfo != null) {
							loginInfo.role = role;
							loginInfo.userId = userId;
							loginInfo.zxLoginName = loginName;
							loginInfo.zxPassword = password;

							// With a returned mobile the user goes to phone binding. With no
							// mobile, the parent role is bound at once and every other role goes
							// to name binding. For example, an empty mobile with role equal to
							// PARENT's value calls bindThirdPartyAccount.
							if(!TextUtils.isEmpty(mobile)) {
								loginInfo.mobile = mobile;
								//绑定手机号
								BindZhixueAccountActivity.startWithPhoneType(VerifyZhixueAccountActivity.this, loginInfo);
							} else {
								if(UserManager.RoleType.PARENT.getValue().equals(role)) {
									bindThirdPartyAccount();
								}else {
									//绑定姓名
									BindZhixueAccountActivity.startWithNameType(VerifyZhixueAccountActivity.this, loginInfo);
								}
							}
						}
					} catch (Exception e) { 
						// Covers malformed JSON and a null result; the user stays here and can try
						// again.
						CustomToast.showToast(VerifyZhixueAccountActivity.this, "验证失败", 3000);
					}
				}

				@Override
				public void onFailed(int errorCode, String errorMessage) {
					mLoadingDialog.dismiss();
					CustomToast.showToast(VerifyZhixueAccountActivity.this, errorMessage, 3000);
				}

				@Override
				public void onTokenAccess(boolean success, String errorMessage) {
					
					mLoadingDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 绑定第三方账户
	 */
	private void bindThirdPartyAccount() {
		// Sends loginInfo, which by now holds the verified account's role, userId and credentials.
		mLoadingDialog.show("绑定中...");
		AppEngine.getInstance().getNetworkManager().bindOtherAccount(loginInfo, new NetworkCallbacks.NetworkListener() {
			@Override
			public void onSuccess(Object result) {
				mLoadingDialog.dismiss();
				//绑定成功,自动登录
				try {
					// The reply is parsed and saved exactly as in loginWithThirdParty, so the user
					// is logged in without a further request.
					UserManager.getInstance().parseUserInfo(result.toString());
					UserManager.getInstance().saveOtherLoginInfo(true);
					// This shows only when parsing and saving do not throw.
					CustomToast.showToast(VerifyZhixueAccountActivity.this, "绑定成功", 3000);
					gotoMainActivity();
				} catch (Exception e) {
					CustomToast.showToast(VerifyZhixueAccountActivity.this, "登录失败", 3000);
				}

			}

			@Override
			public void onFailed(int errorCode, String errorMessage) {
				mLoadingDialog.dismiss();
				CustomToast.showToast(VerifyZhixueAccountActivity.this, errorMessage, 3000);
			}

			@Override
			public void onTokenAccess(boolean success, String errorMessage) {
				
				mLoadingDialog.dismiss();
			}
		});
	}

	private void gotoMainActivity() { 
		Intent intent = new Intent(this,MainActivity.class);
		// Forwards whatever ACTIVITY_NAME extra this screen was started with; getStringExtra gives
		// null when it is absent.
		intent.putExtra("ACTIVITY_NAME",getIntent().getStringExtra("ACTIVITY_NAME"));
		startActivity(intent);
		// Called after startActivity, so the new MainActivity is launched before
		// finishAllExcept(MainActivity.class) is asked to close the rest.
		ManagerRegistry.getInstance().getDefaultManager().finishAllExcept(MainActivity.class);
	}
}
