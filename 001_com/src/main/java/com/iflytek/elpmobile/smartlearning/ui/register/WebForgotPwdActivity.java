/*
 * Shows a password recovery web page in an embedded web view under a native header, and lets the
 * page's script close the screen through a JavaScript bridge. onCreate inflates the layout, and
 * initViews wires the header, configures the web view, registers PwdResetSuccessInterface and
 * loads the fixed url. A back press, from the hardware key or the header's left button, first
 * steps back through the web history and finishes the activity only when there is no history left.
 * onDestroy destroys the web view.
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.jsInterfaces.JsInterfaceNames;
import com.tencent.smtt.sdk.WebSettings;

import org.json.JSONException;
import org.json.JSONObject;

// 找回密码相关web界面
public class WebForgotPwdActivity extends BaseActivity {

	private WebViewEx webView;
	private HeadView headView;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, WebForgotPwdActivity.class);

		context.startActivity(intent);
	}

	 /**
	  * Fixed recovery page address; its query carries a preset page configuration that is passed
	  * through unchanged.
	  */
	 private String url="https://pass.account.example/forget?customConfig=e3ZpZXdfdHlwZTogIkg1IixoaWRkZW5fbW9kdWxlOiAiZm9yZ2V0QWNjb3VudCIsbG9nbzoiemhpeHVlIix0aGVtZToiZ3JlZW4iLGNhbGxiYWNrX3R5cGU6InBvc3RNZXNzYWdlIixsb2dpbl90eXBlOiJtYW51YWwifQ==";

	private String title = "找回密码";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bannel_detail_activity);
		
		init();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView is assigned only inside initViews when url is non-empty; url is a non-empty
		// literal that is never reassigned, so webView is set before any key event arrives.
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
			
			// Only the outer header layout is hidden; headView still receives the title and the
			// click listener.
			findViewById(R.id.layout_head).setVisibility(View.GONE);
			
			webView = (WebViewEx)findViewById(R.id.banner_wbeview);

			PwdResetSuccessInterface prsi = new PwdResetSuccessInterface(this);

			WebSettings webSettings = webView.getSettings();

	        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// JavaScript must be on for the page to reach postMsgToParent through the registered
			// interface.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webView.addJavascriptInterface(prsi,
					JsInterfaceNames.TERTIARY_NAME);

			webView.setHorizontalScrollbarOverlay(false);
			webView.setVerticalScrollbarOverlay(false);
			webSettings.setSupportZoom(false);
			webView.setHorizontalScrollBarEnabled(false);
			
			webView.setLongClickable(false);
			webView.loadUrl(url);
		}
	}
	
	private void setHeadTitle(String title){
		if (headView != null) {
			headView.setTitle(title);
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
	 * Inner class so that the page's callback can call the enclosing activity's finish().
	 */
	public class PwdResetSuccessInterface {
		private Context mContext;

		public PwdResetSuccessInterface(Context mContext) {
			this.mContext = mContext;
		}
		
		@JavascriptInterface
		public void postMsgToParent(String msg) {
			try {
				// msg must be JSON object text; malformed text throws JSONException, which is only
				// printed, so the screen stays open. optString yields an empty string when "code"
				// is missing.
				JSONObject jo = new JSONObject(msg);
				String codeStr = jo.optString("code");
				String PWD_RESET_SUCCESS = "user.password.change.success";
				if (!StringUtils.equalsText(codeStr, PWD_RESET_SUCCESS)) {
					finish();
				}
			} catch (JSONException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

}
