/*
 * WebView subclass that fixes its settings in the constructor and installs its own page and chrome
 * clients, each built with this view. Those clients are package-visible fields, as is the listener
 * set through setWebViewListener. The vertical scroll bar starts off, and the override records
 * each change in verticalScrollEnabled.
 */
package com.iflytek.elpmobile.smartlearning.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewEx extends WebView {
	/**
	 * Public, and 100 at creation; nothing in this class changes it.
	 */
	public int progress = 100;
	private boolean scrollable = true;
	private boolean verticalScrollEnabled = false;
	WebViewListener listener = null;
	WebViewClient pageClient = new WebPageClient(this);
	WebChromeClient chromeClient = new WebChromeHandler(this);

	private Context context;

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		WebSettings webSettings = getSettings();
		if (webSettings != null) {
			// Narrow columns, no wide viewport and no zoom controls keep pages laid out to the
			// view width; passwords and form data are not saved.
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			webSettings.setSavePassword(false);
			webSettings.setSaveFormData(false);
			webSettings.setUseWideViewPort(false);
			webSettings.setBuiltInZoomControls(false);
			// 添加JavaScript支持
			webSettings.setJavaScriptEnabled(true);
			// 添加JavaScript弹出窗口支持
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

			// Long-click is turned off for the whole view.
			setLongClickable(false);
			// This calls the override below, which records the flag and applies it.
			setVerticalScrollBarEnabled(this.verticalScrollEnabled);
			setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			setWebViewClient(this.pageClient);
			setWebChromeClient(this.chromeClient);
		}
	}

	public final void setWebViewListener(WebViewListener listener) {
		this.listener = listener;
	}

	/** The page listener (see setWebViewListener). */
	public final void setWebListener(WebViewListener listener) {
		setWebViewListener(listener);
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
		this.verticalScrollEnabled = enabled;
		super.setVerticalScrollBarEnabled(enabled);
	}
}
