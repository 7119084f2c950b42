/*
 * Hosts a web points store in a WebView and keeps every open instance in a static stack, so links
 * in the page can open a child screen, close the current one or go back to the root instance. On
 * create, an instance pushes itself, builds its views and loads either the "url" extra or a URL
 * fetched with the user's token. Every navigation passes through shouldOverrideUrl, which reads
 * marker words in the URL to choose the action. The instances signal one another through the
 * pendingUrlLoad and pendingReload flags, which onResume consumes. closeActivity, popToRoot and
 * onDestroy remove finished instances from the stack.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Stack;

/**
 * 积分界面
 */
public class CreditActivity extends BaseActivity implements View.OnClickListener {
	
	private static final String sdkVersion = "1.0.7"; // SDK版本号
	
	/**
	 * Used both as the request code for child instances and as the result code they send back;
	 * onActivityResult tests for the literal 100, which matches this value.
	 */
	private static int refreshCode = 100; // 标识当前activity返回时要刷新上一个页面
	
	/**
	 * Static and shared by all instances; index 0 holds the earliest instance still open, which
	 * popToRoot treats as the root.
	 */
	private static Stack<CreditActivity> activityStack; // 用来维护activity回退栈
	/**
	 * Static, so the store suffix is appended only once per process, however many instances build
	 * their WebView.
	 */
	private static String userAgent; // webview中的User-Agent
	
	private WebViewEx webView;
	private LinearLayout backView;
	private TextView titleView;
	private ImageView ruleView;
	private ImageView detailView;
	private String currentUrl;
	
	/**
	 * Set on this instance by another instance and consumed in onResume.
	 */
	private Boolean pendingUrlLoad = false; // 是否等待加载url
	private Boolean pendingReload = false; // 是否等待刷新页面
	
	private ExceptionalSituationPromptView promptView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stack is created lazily by the first instance.
		if (activityStack == null) {
			activityStack = new Stack<CreditActivity>();
		}
		activityStack.push(this);
		
		initViews();
		loadInitialPage();
	}

    private void loadInitialPage(){
        // The loading prompt stays up until onPageFinished hides it, or until the fetch fails.
        promptView.showExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        if( getIntent().hasExtra("url")){
            currentUrl = getIntent().getStringExtra("url");
        }

        // currentUrl is null when there is no "url" extra, as with start(), so the URL is then
        // requested from the server.
        if( null != currentUrl ) {
            webView.loadUrl(currentUrl);
        }
        else{
            fetchCreditUrl();
        }
    }

	private void initViews() {
		setContentView(R.layout.credit_activity);
		backView = (LinearLayout)findViewById(R.id.credit_back);
		titleView = (TextView)findViewById(R.id.credit_title);
		ruleView = (ImageView) findViewById(R.id.credit_rule);
		// Parents get no rule button.
		if(UserManager.getInstance().isParent())
		{
			ruleView.setVisibility(View.GONE);
		}
		detailView = (ImageView) findViewById(R.id.credit_detail);
		backView.setOnClickListener(this);
		ruleView.setOnClickListener(this);
		detailView.setOnClickListener(this);
		promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
		
		setupWebView();
	}
	
	/**
	 * The request is asynchronous; the page loads only in onSuccess.
	 */
	private void fetchCreditUrl() {
		String token = UserManager.getInstance().getToken();
		((NetworkManager)AppEngine.getInstance().getManager((byte) 1))
			.getLoginUrl(token, new NetworkCallbacks.NetworkListener(){

				@Override
				public void onTokenAccess(boolean success, String result) {
					// Sends the request again, reading the token anew from UserManager.
					fetchCreditUrl();
				}

				@Override
				public void onFailed(int errorCode, String message) {
					promptView.hidePrompt();
					CustomToast.showErrorToast(CreditActivity.this, errorCode, message, 0);
					// finish() is used here, not closeActivity, so the instance stays in the stack
					// until onDestroy removes it.
					finish();
				}

				@Override
				public void onSuccess(Object result) {
					// The URL is stored so that shouldOverrideUrl can recognise later navigations
					// to the same address.
					currentUrl = ((String)result);
					webView.loadUrl(currentUrl);
				}
				
			});
	}
	
	@Override
	public void onBackPressed() {
		// Result code 99 is not 100, so the parent's onActivityResult ignores it and loads
		// nothing.
		setResult(99, new Intent());
		closeActivity(this);
	}

	@SuppressWarnings("deprecation")
	protected void setupWebView() {
		webView = (WebViewEx) findViewById(R.id.credit_webview);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLoadsImagesAutomatically(true);
		webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
		webSetting.setSaveFormData(true);
		webSetting.setSavePassword(true);
		webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    	webSetting.setSupportZoom(true);
		
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// 支持插件
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		// 支持多窗口
		webSetting.setSupportMultipleWindows(true);

		webView.setLongClickable(true); // 设置长按事件
		webView.setScrollbarFadingEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDrawingCacheEnabled(true);
		webSetting.setAppCacheEnabled(true);
		// 设置数据库存储模式
		webSetting.setDatabaseEnabled(true);
		// 设置支持DomStorage
		webSetting.setDomStorageEnabled(true);

		webView.addJavascriptInterface(new AppInterface(), "duiba_app");
		// Uses the default agent string with a version suffix added.
		if (userAgent == null) {
			userAgent = webView.getSettings().getUserAgentString() + " Duiba/" + sdkVersion;
		}
		webView.getSettings().setUserAgentString(userAgent);
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				updateTitle(view, title);
			}
		});
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return CreditActivity.this.shouldOverrideUrl(view, url);
				
			};
			
			@Override
			@SuppressLint("NewApi")
			public void onPageFinished(WebView view, String url) {
				// The prompt is hidden for every finished page, including later navigations.
				promptView.hidePrompt();
			    super.onPageFinished(view, url);
			};
		});
	}
	
	protected void updateTitle(WebView view, String title) {
		Logger.debug("CreditActivity", "onReceivedTitle title = " + title);
		titleView.setText(title);
	}

	/**
	 * Returns true when it has handled the URL itself, and false to let the WebView load it. The
	 * marker checks must stay in this order: a URL with "dbbackrootrefresh" also contains
	 * "dbbackroot" and "dbback", so moving a shorter marker earlier would catch the longer ones.
	 */
	protected boolean shouldOverrideUrl(WebView view, String url) {
		boolean handling = false;
		Logger.debug("CreditActivity", "shouldOverrideUrlByDuiba url = " + url);
		Uri uri = Uri.parse(url);
		// Requires currentUrl to be non-null; it is set before any page loads.
		if (currentUrl.equals(url)){
			view.loadUrl(url);
			handling = true;
		} else if (url.startsWith("tel:")) { // 电话
			// Opens the dialer with the number filled in; no call is placed.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent);
			handling = true;
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			// Share and login paths are consumed and nothing is loaded.
			if ("/client/dbshare".equals(uri.getPath())) {
				// 分享功能暂不支持
				handling = true;
			} else if ("/client/dblogin".equals(uri.getPath())) { // 登录
				// 无此功能
				handling = true;
			} else {
				// Opens a child instance with the marker replaced by "none", so the child does not
				// open another screen when it loads. The request code lets the child send a URL
				// back.
				if (url.contains("dbnewopen")) {
					Intent intent = new Intent();
					intent.setClass(this, getClass());
					url = url.replace("dbnewopen", "none");
					intent.putExtra("url", url);
					startActivityForResult(intent, refreshCode);
				} else if (url.contains("dbbackrefresh")) {
					// The parent gets result 100 with this URL, and its onActivityResult loads it.
					Intent intent = new Intent();
					url = url.replace("dbbackrefresh", "none");
					intent.putExtra("url", url); // 传回地址，刷新上一个页面
					setResult(refreshCode, intent);
					closeActivity(this);
				} else if (url.contains("dbbackrootrefresh")) {
					url.replace("dbbackrootrefresh", "none");
					// With only one instance there is no root to return to, so this one closes.
					// Otherwise the root is flagged so that onResume reloads its start URL.
					if (activityStack.size() == 1) closeActivity(this);
					else {
						activityStack.get(0).pendingUrlLoad = true;
						popToRoot();
					}
				} else if (url.contains("dbbackroot")) {
					// 关闭积分商城相关界面，回到根页面
					url.replace("dbbackroot", "none");
					if (activityStack.size() == 1) closeActivity(this);
					else popToRoot();
				} else if (url.contains("dbback")) {
					// 关闭当前页面
					url.replace("dbback", "none");
					closeActivity(this);
				} else {
					// The download is handed to the system, and true is returned at once.
					if (url.endsWith(".apk") || url.contains(".apk?")) { // 下载app
						// 交给系统处理apk下载
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						return true;
					}
					// Other open instances are flagged to reload when they come back to the front.
					if (url.contains("autologin") && activityStack.size() > 1) {
						markOthersForReload();
					}
					view.loadUrl(url);
				}
				// Every http(s) branch except the early returns reports the URL as handled. Other
				// schemes return false.
				handling = true;
			}
		}
		return handling;
	}
	
	// 支持跳转回这里加载url
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a child's refresh result is acted on; the back button's 99 falls through.
		if (resultCode == 100 && data.getStringExtra("url") != null) {
			currentUrl = data.getStringExtra("url");
			webView.loadUrl(currentUrl);
			pendingUrlLoad = false;
		}
	}

	// 为了处理pendingReload和pendingUrlLoad加入此方法
	@Override
	protected void onResume() {
		super.onResume();
		// Order of priority: first a pending URL load, then a pending reload, otherwise the page's
		// onDBNewOpenBack hook if the page defines one.
		if (pendingUrlLoad) {
			String url = getIntent().getStringExtra("url");
			if (url != null) currentUrl = url;
			webView.loadUrl(currentUrl);
			pendingUrlLoad = false;
		} else if (pendingReload) {
			webView.reload();
			pendingReload = false;
		} else {
			webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}");
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null){
			webView.destroy();
		}
		// Covers instances that popToRoot or closeActivity have not already removed.
		activityStack.remove(this);
		super.onDestroy();
	}

    private class AppInterface {

        @JavascriptInterface
        public void login() {
        }

        @JavascriptInterface
        public void localRefresh(final String url) {
        }

        @JavascriptInterface
        public void copyCode(String code){
        }
    }
    
	@Override
	public void onClick(View v) {
		// Goes through onBackPressed so that result 99 is set.
		if (v == backView) {
			onBackPressed();
		}
		else if(v == detailView) {
			Intent intent = new Intent(this, PointsDetailActivity.class);
			startActivity(intent);
		} else if (v == ruleView) {
			WebDetailActivity.startWithAuth(this, "https://app.points.example/app/rule.html?", "学币规则");
		}
	}

	/**
	 * 关闭除根页面以外的所有CreditActivity
	 */
	public void popToRoot() {
		// 关闭除了栈底以外所有的CreditActivity
		int size = activityStack.size();
		// Pops size-1 instances; for example, with 4 instances three are finished and index 0
		// stays. Popping removes them from the stack, so their later onDestroy remove finds
		// nothing.
		for (int i = 0; i < size - 1; i++){
			CreditActivity activity = activityStack.pop();
			activity.finish();
		}
	}
	public void closeActivity(Activity activity) {
		// 关闭栈中指定的activity
		if (activity != null) {
			// Removal happens before finish, so the stack size is correct at once for the next
			// marker check.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	public void markOthersForReload() {
		// 标记其他页面在恢复时刷新
		int size = activityStack.size();
		// Flags every instance except this one.
		for (int i = 0; i < size; i++){
			if (activityStack.get(i) != this){
				activityStack.get(i).pendingReload = true;
			}
		}
	}

	/**
	 * No "url" extra is added, so the new instance fetches its URL with the token. A null context
	 * is ignored.
	 */
	public static final void start(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			intent.setClass(context, CreditActivity.class);
			context.startActivity(intent);
		}
	}
}
