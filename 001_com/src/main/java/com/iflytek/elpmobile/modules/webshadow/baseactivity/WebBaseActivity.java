/*
 * Base screen for the platform WebView. It inflates a root layout holding an upper container and a
 * web view, lets the subclass fill the container, then configures the view and loads the
 * subclass's page. Bridge URLs go to JsBridge, and those it rejects go to dispatch. This activity
 * is also the chrome client's dispatch listener. Unlike the X5 base, it runs no network check
 * before handling URLs.
 */
package com.iflytek.elpmobile.modules.webshadow.baseactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.DispatchListener;
import com.iflytek.elpmobile.modules.webshadow.webcore.WebCoreShadow;

/**
 * WebView基类
 * 
 */
public abstract class WebBaseActivity extends BaseActivity implements DispatchListener {
	
	private static final String TAG = "WebBaseActivity";
	protected RelativeLayout mRoot;
	protected RelativeLayout mUpperContainer;
	protected WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRoot = (RelativeLayout) View.inflate(this,R.layout.paper_web_webbase, null);
		setContentView(mRoot);
		initContainer();
	}

	/**
	 * 初始化WebView和自定义View
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initContainer() {
		mUpperContainer = (RelativeLayout) findViewById(R.id.upper_container);
		// Runs before mWebView is looked up, so on first creation initUpperContainer cannot use
		// mWebView.
		initUpperContainer();
		mWebView = (WebView) findViewById(R.id.web_view);
		// Consuming every long click stops the view's default long-press handling.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (TextUtils.isEmpty(url)) {
					return false;
				}
				if(url.contains("iflytek_jsbridge_scheme")){
					// Passes the mWebView field, the view this client is attached to, so the
					// bridge answers through the platform sendResponse overload.
					if (!JsBridge.getInstance().handleUrl(url, mWebView)) {
						dispatch(url);
					}
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pageDoneLoading(view, url);
			}
			
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// Logs each resource request, then leaves loading to the default behaviour.
				Log.i(TAG,"shouldInterceptRequest -- > url is " + url);
				return super.shouldInterceptRequest(view, url);
			}
		});
		WebCoreShadow webCoreShadow = new WebCoreShadow(this);
		mWebView.setWebChromeClient(webCoreShadow);
		webCoreShadow.setDispatchListener(this);
		WebSettings webSettings = mWebView.getSettings();
		// Enabled before loadUrl so scripts run on the first page.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);// 允许访问文件
		String htmlPath = getHtmlPath();
		if (htmlPath != null) {
			mWebView.loadUrl(htmlPath);
		}
	}
	
	/**
	 * Nothing is loaded unless a subclass overrides this.
	 */
	protected String getHtmlPath() {
		return null;
	}

	/**
	 * 页面加载完后的处理，子类需要时可根据实际应用重写该方法
	 * 
	 * @param view
	 * @param url
	 */
	protected void pageDoneLoading(WebView view, String url) {
		
	}

	protected abstract void initUpperContainer();

	@Override
	public void dispatch(String url) {
		// Only this exact string finishes the activity; any other URL is ignored.
		if ("backLastViewController&&".equals(url)) {
			finish();
		}
	}
}
