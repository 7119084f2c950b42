/*
 * Hosts a registration web page and turns callbacks from its script into native navigation: either
 * opening the login screen or logging in and returning to the main screen. start passes a sid
 * extra that onCreate appends to url before init loads it, so url must be completed before
 * initViews runs. RegisterInterface, registered as a bridge, also receives title and toolbar
 * visibility changes from the page through a NativeViewListener and applies them to the header.
 * Back presses walk the web history before finishing.
 */
package com.iflytek.elpmobile.smartlearning.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.jsInterfaces.JsInterfaceNames;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.tencent.smtt.sdk.WebSettings;

public class WebRegisterActivity extends BaseActivity {

	private WebViewEx webView;
	
	/**
	 * Holds this activity, set in onCreate; the bridge methods use it to start the login screen.
	 */
	private Context context;
	
	private HeadView headView;
	
	private LinearLayout headLayout;
	
	/**
	 * A null sid ends up as the literal text "null" in the page query, because string
	 * concatenation renders null that way.
	 */
	public static void start(Context context,String sid) {
		Intent intent = new Intent(context, WebRegisterActivity.class);
		intent.putExtra("sid", sid);
		context.startActivity(intent);
	}

	/**
	 * The query already has parameters, so onCreate appends sid with '&'.
	 */
	private String url = "https://www.learning-portal.example/container/reg/parent/regChild?channel=ANDROID&toolbarVisibility=0";

	private String title = "注册";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before init so the loaded page receives sid; for example sid "abc" produces
		// "...toolbarVisibility=0&sid=abc". url is an instance field, so each activity instance
		// appends once.
		url += "&sid="+getIntent().getStringExtra("sid");
		context = this;
		setContentView(R.layout.bannel_detail_activity);
		
		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onMessage(Message msg) {
		return false;
	}

	private void init() {
		initViews();
	}
	
	private void initViews() {
		if (!TextUtils.isEmpty(url)) {
	    	
			headView = (HeadView)findViewById(R.id.head_view);
			headLayout = (LinearLayout)findViewById(R.id.layout_head);
			// The header starts hidden; the page can show it later through
			// setSelfToolbarVisibility.
			headLayout.setVisibility(View.GONE);
			headView.setRightVisibility(View.GONE);
			headView.setTitle(title);
			headView.setOnHeadClickListener(new HeadView.HeadViewListener() {
				
				@Override
				public void onRightViewClick(View leftView, View rightView) {
				}
				
				@Override
				public void onLeftViewClick() {
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				}
			});
			
			
			webView = (WebViewEx)findViewById(R.id.banner_wbeview);
			RegisterInterface di = new RegisterInterface(this, webView);
			// Lets the page drive the native header. Empty titles are ignored, so the header keeps
			// "注册" or the last title the page set.
			di.setNativeViewListener(new WebViewEx.NativeViewListener() {
				
				@Override
				public void setSelfTitle(String title) {
					if (headView != null && !TextUtils.isEmpty(title)) {
						headView.setTitle(title);
					}
				}
				
				@Override
				public void setSelfToolbarVisibility(int visibility) {
					if (headLayout != null) {
						// The value is applied as is, so the page must send View visibility
						// constants such as 0 for VISIBLE or 8 for GONE.
						headLayout.setVisibility(visibility);
					}
				}
			});

			webView.addJavascriptInterface(di,
					JsInterfaceNames.QUATERNARY_NAME);
			WebSettings webSettings = webView.getSettings();

	        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollbarOverlay(false);
			webSettings.setSupportZoom(false);
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.setLongClickable(false);
			webView.loadUrl(url);
		}
	}
	
	@Override
	protected void onDestroy() {
		if(webView != null)
		{
			webView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Starts MainActivity with the ACTIVITY_NAME extra forwarded from this activity's intent, then
	 * asks the default manager to clear the activity stack above MainActivity.
	 */
	final void returnToMain(){
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("ACTIVITY_NAME", getIntent().getStringExtra("ACTIVITY_NAME"));
		startActivity(intent);
		ManagerRegistry.getInstance().getDefaultManager().clearStackAbove(MainActivity.class);
	}

	// 注册页面调用的JS接口
	@AOPIntercept
	public class RegisterInterface extends AppInterface {

		public RegisterInterface(Context context, WebViewEx webView) {
			super(context, webView);
		} 
		
		/**
		 * Opens the login screen, prefilling the login name only when one is given. NEW_TASK with
		 * CLEAR_TOP is set because the intent is started from the stored context.
		 * mNeedFinishFinishAnim is set to false before this screen finishes.
		 */
		@JavascriptInterface
        public void loginSucess(String username){
			try {
				Intent intent = new Intent(WebRegisterActivity.this.context, LoginActivity.class);
				
				if(!TextUtils.isEmpty(username)){
					intent.putExtra("key_loginname",username);
				}
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
						   Intent.FLAG_ACTIVITY_CLEAR_TOP);
				WebRegisterActivity.this.context.startActivity(intent);
				WebRegisterActivity.this.mNeedFinishFinishAnim = false;
				WebRegisterActivity.this.finish();
		    } catch (Exception e) {
		    	
		    }
        }
		
		@JavascriptInterface
        public void userLoginSuccess(final String username, final String userpwd){
			
			// When either credential is empty, it does not log in and instead opens the login
			// screen the same way loginSucess does; any exception there is logged rather than
			// raised.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userpwd)) {
				try {
					Intent intent = new Intent(WebRegisterActivity.this.context,
							LoginActivity.class);

					if (!TextUtils.isEmpty(username)) {
						intent.putExtra("key_loginname", username);
					}

					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					WebRegisterActivity.this.context.startActivity(intent);
					WebRegisterActivity.this.mNeedFinishFinishAnim = false;
					WebRegisterActivity.this.finish();
				} catch (Exception e) {
					Logger.e("WebRegisterActivity", e.getMessage());
				}
				return;
			}
			
			// On success the user info is parsed first, then the credentials are stored twice, in
			// the "userpwd" table and in UserManager's account info, both tagged LoginType.ZX.
			// After that it returns to the main screen and finishes this one.
			AppEngine.getInstance()
					.getNetworkManager()
					.login(username, userpwd, false,
							new NetworkCallbacks.RequestListener() {

								@Override
								public void onSuccess(Object result) {
									// Any exception while parsing, saving or navigating, including
									// a null result, is routed to onFailed with a fixed code and
									// message. The user then sees an error toast and stays on the
									// page, even if some of the saves already completed.
									try {
										UserManager.getInstance()
												.parseUserInfo(
														result.toString());

										((UserPwdTableManager) AppEngine
												.getInstance()
												.getDataManager()
												.getManager("userpwd"))
												.saveUserPwd(username,
														userpwd,
														LoginType.ZX
																.getValue());
										UserManager.getInstance()
												.saveUserAccountInfo(
														username,
														userpwd,
														LoginType.ZX
																.getValue());

										WebRegisterActivity.this.returnToMain();

										WebRegisterActivity.this.mNeedFinishFinishAnim = false;
										WebRegisterActivity.this.finish();
									} catch (Exception e) {
										onFailed(
												7340033,
												"个人资料不全，请到示例网完善您的个人信息！");
									}
								}

								@Override
								public void onFailed(int error, String msg) {
									// Shows the error code and message in a toast with a duration
									// value of 3000; the registration page stays open.
									CustomToast
											.showErrorToast(
													WebRegisterActivity.this, error,
													msg,
													3000);
								}
							});
        }
	}
}
