/*
 * Hosts an X5 WebView, loads the page a subclass names and sends bridge URLs from that page to
 * JsBridge. onCreate sets the layout and context, then initWebView configures settings and
 * attaches the WebViewClient field. It also attaches an X5WebCoreShadow chrome client, with this
 * activity as its dispatch listener, and loads the page last. Subclasses supply getHtmlPath and
 * may override pageDoneLoading and dispatch.
 */
package com.iflytek.elpmobile.modules.webshadow.baseactivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.DispatchListener;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public abstract class TBSWebBaseActivity extends BaseActivity implements DispatchListener {

	protected WebViewEx mWebView;
	protected Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_web_x5webbase);
		// Must be set before initWebView, because the client reads mContext for the network check
		// and the toast.
		mContext = this;
		initWebView();
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		mWebView = (WebViewEx) findViewById(R.id.web_view);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollbarOverlay(false);
		webSettings.setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setLongClickable(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(true);
		webSettings.setUseWideViewPort(true);
		X5WebCoreShadow webCoreShadow = new X5WebCoreShadow(this);
		// Clients are attached before loadUrl, so the first page's navigations already pass
		// through them.
		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(webCoreShadow);
		webCoreShadow.setDispatchListener(this);
		webSettings.setJavaScriptEnabled(true);
		String htmlPath = getHtmlPath();
		// A null path leaves the view blank.
		if (htmlPath != null) {
			mWebView.loadUrl(htmlPath);
		}
	}

	protected abstract String getHtmlPath();

	/**
	 * 页面加载完后的处理，子类需要时可根据实际应用重写该方法
	 * 
	 * @param view
	 * @param url
	 */
	protected void pageDoneLoading(WebView view, String url) {
	}

	/**
	 * Created as a field initializer, so it already exists when initWebView attaches it.
	 */
	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Checked first: while offline, every navigation, bridge calls included, is blocked
			// and a toast shows for 3000 ms.
			if (!OSUtils.isNetworkConnected(mContext)) {
				CustomToast.show(mContext,"似乎已断开与网络的链接，请稍后再试哦~",3000);
				return true;
			}
			
			if (TextUtils.isEmpty(url)) {
				return false;
			}
			if(url.contains("iflytek_jsbridge_scheme")){
				// False means the URL has the scheme text but not the namespace marker. Such URLs
				// go to dispatch and are still kept from loading.
				if (!JsBridge.getInstance().handleUrl(url, view)) {
					dispatch(url);
				}
				return true;
			} else {
				return super.shouldOverrideUrlLoading(view, url);
			}
		};

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pageDoneLoading(view, url);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Runs before super on every page start.
			view.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
			super.onPageStarted(view, url, favicon);
		}
	};

	@Override
	public void dispatch(String url) {
		// Only this exact string closes the screen; any other URL is ignored.
		if ("backLastViewController&&".equals(url)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view is destroyed and then nulled, so subclasses must not use mWebView after
		// onDestroy.
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}
}
