/*
 * Extends the com.tencent.smtt WebView so that each instance applies fixed settings at
 * construction and installs its own page and Chrome clients. The page client keeps every
 * navigation inside this view and passes page start and finish events to the optional listeners
 * set through the setters. The Chrome client shows JavaScript alerts as toasts. Listeners can be
 * set or replaced at any time, because the clients read the fields on each event.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.iflytek.elpmobile.framework.core.FrameworkConfig;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;

/**
 * 扩展的WebView，增加相关辅助功能
 */
public class WebViewEx extends WebView {

	private boolean loadEnabled = true;
	/**
	 * This flag mirrors the last value given to setVerticalScrollBarEnabled and is reapplied in
	 * initSettings.
	 */
	private boolean verticalScrollEnabled = false;
	/**
	 * Each listener may be null; the clients check each one before calling it, and only
	 * PageListener receives the URL.
	 */
	private PageFinishedListener pageFinishedListener = null;
	private PageStartedListener pageStartedListener = null;
	private PageListener pageListener = null;
	
	public WebViewEx(Context context) {
		super(context);
		this.context = context;
		// The client fields are already set here, because instance field initializers run after
		// super() returns and before this body calls initSettings.
		initSettings();
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initSettings();
	}
	
	public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
		this.pageFinishedListener = pageFinishedListener;
	}
	
	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setPageStartedListener(PageStartedListener pageStartedListener) {
    	this.pageStartedListener = pageStartedListener;
    }
	
	/**
	 * 页面开始加载事件监听器
	 */
	public static interface PageStartedListener {
		public void pageStarted(WebView view);
	}
	
	/**
	 * 页面加载完成事件监听器
	 */
	public static interface PageFinishedListener {
		public void pageFinished(WebView view);
	}
	
	/**
	 * 页面加载事件监听器
	 */
	public static interface PageListener {
		public void pageStarted(WebView view, String url);
		public void pageFinished(WebView view, String url);
	}
	
	private void initSettings() {
		// Returning true consumes the long click, so no default long-press handling runs.
		if (FrameworkConfig.isLongClickDisabled()) {
			setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
		}
		
    	// JavaScript and script-opened windows are enabled, while saved passwords, saved form data
    	// and built-in zoom are off.
    	WebSettings tmpWebSettings = getSettings();
        if (tmpWebSettings != null) {
        	tmpWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        	tmpWebSettings.setSavePassword(false);
        	tmpWebSettings.setSaveFormData(false);
        	tmpWebSettings.setUseWideViewPort(false);
        	tmpWebSettings.setBuiltInZoomControls(false);
        	tmpWebSettings.setJavaScriptEnabled(true);
        	tmpWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        	setLongClickable(false);
        	// At construction the flag is still false, so the vertical scrollbar starts hidden.
        	setVerticalScrollBarEnabled(verticalScrollEnabled);
            setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

			setWebViewClient(webViewClient);

			setWebChromeClient(chromeClient);
        }
    }
    
    public void setLoadEnabled(boolean loadEnabled) {
    	this.loadEnabled = loadEnabled;
    }
    
    @Override
	public void setVerticalScrollBarEnabled(boolean enabled) {
    	// The flag is recorded before calling super, so later reads reflect the latest value.
    	this.verticalScrollEnabled = enabled;
    	super.setVerticalScrollBarEnabled(enabled);
	}
    
    public void disableZoomControls() {
        // From API 11 onward the settings flag hides the zoom buttons. Earlier, reflection
        // replaces the private mZoomButtonsController field with a controller whose controls are
        // GONE. Every reflection failure is only printed.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
        } else {
            try {
                Field mZoomButtonsControllerField = WebView.class.getDeclaredField("mZoomButtonsController");
                mZoomButtonsControllerField.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
                        this);
                mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
                try {
                    mZoomButtonsControllerField.set(this, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

	private Context context;
	
	WebViewClient webViewClient = new WebViewClient() {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("WebViewClient", "shouldOverrideUrlLoading");
			loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The background is reset to transparent at each page start, before the listeners run.
			view.setBackgroundColor(Color.TRANSPARENT);
			if (null != pageStartedListener) {
				pageStartedListener.pageStarted(view);
			}
			if (null != pageListener) {
				pageListener.pageStarted(view, url);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		@SuppressLint("NewApi")
		public void onPageFinished(WebView view, String url) {
			// The listeners are notified before the superclass handler.
			if (null != pageFinishedListener) {
				pageFinishedListener.pageFinished(view);
			}
			if (null != pageListener) {
				pageListener.pageFinished(view, url);
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
	};
	
	WebChromeClient chromeClient = new WebChromeClient(){

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert appears as a 3-second toast and is confirmed at once, so the page's script
			// continues without a dialog.
			CustomToast.show(getContext(), message, 3000);
			result.confirm();
			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			
			DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			};
			// Confirm dialogs fall back to the superclass handling.
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			// Prompts are left to the superclass handling.
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	};
}
