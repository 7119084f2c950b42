/*
 * Hosts an H5 page in a WebViewEx and provides native actions that run against this fragment. The
 * root view is inflated once, which is when the WebView is configured and the subclass's page URL
 * is loaded. Page-finished events go to pageDoneLoading. Prompt messages travel through
 * XZXWebCoreShadow, which hands them to XZXBJSBridge with this fragment as target. The public
 * methods taking an ArrayList read positional string arguments and post UI work to the main
 * thread. Resume and pause are forwarded to the page as JavaScript calls, and destroy releases the
 * WebView.
 */
package com.iflytek.elpmobile.zhijiaofu.modules.webshadow.basefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.zhijiaofu.R;
import com.iflytek.elpmobile.zhijiaofu.modules.bridge.XZXBJSBridge;
import com.iflytek.elpmobile.zhijiaofu.modules.webshadow.webcore.WebShadowHandleInterface;
import com.iflytek.elpmobile.zhijiaofu.modules.webshadow.webcore.XZXWebCoreShadow;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5基类
 */
public class XZXWebBaseFragment extends BaseFragment implements
		WebShadowHandleInterface {

	private final static String TAG = "XZXWebBaseFragment";

	protected View mRootView;
	/**
	 * Only page completion is intercepted; each finished load is handed to pageDoneLoading, which
	 * subclasses override.
	 */
	private WebViewClient mWvc = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 页面加载完毕
			pageDoneLoading(view, url);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must be set before the view is built, because onCreateFragmentView passes it to
		// the JS bridge and initContainer passes it to XZXWebCoreShadow.
		mContext = this.getActivity();

		// This is a static setting, so it turns off content debugging for every WebView in the
		// process, not just this one.
		WebView.setWebContentsDebuggingEnabled(false);
	}

	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The root view and its WebView are built only once per fragment instance, so the loaded
		// page survives the view being torn down and recreated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.paper_web_base_fragment, null);
			XZXBJSBridge.getInstance().setAppContext(mContext);
			initContainer();
		}

		// A reused root may still be attached to the previous container; Android throws
		// IllegalStateException when adding a view that already has a parent, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		return mRootView;
	}

	@Override
	public void onFragmentCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onFragmentResume() {
		// Calls a global function the loaded page must define; onFragmentPause does the same with
		// _zxbH5OnPause.
		mWebView.loadUrl("javascript:_zxbH5OnResume()");
	}

	@Override
	public void onFragmentPause() {
		mWebView.loadUrl("javascript:_zxbH5OnPause()");
	}

	@Override
	public View onFragmentDestroyView() {
		return null;
	}

	private void initContainer() {
		mWebView = (WebViewEx) mRootView.findViewById(R.id.web_view);
		WebSettings settings = mWebView.getSettings();
		// 添加支持两种缓存模式的缓存
		// WebSettings.LOAD_DEFAULT：根据cache-control决定是否从网络上取数据
		// WebSettings.LOAD_CACHE_nORMAL：API
		// level17中已经废弃;从API level11开始作用同LOAD_DEFAULT模式
		// WebSettings.LOAD_NO_CACHE:不使用缓存，只从网络获取数据
		// WebSettings.LOAD_CACHE_ONLY：使用缓存，只从缓存获取数据
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不启用缓存
		mWebView.setHorizontalScrollbarOverlay(false);
		mWebView.setVerticalScrollbarOverlay(false);
		settings.setSupportZoom(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setLongClickable(false);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// File access, including from file URLs, lets pages loaded from local files read other
		// local files.
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setUseWideViewPort(true);

		// The chrome client receives the page's prompt() calls; setTargetHandler below makes this
		// fragment the object those messages are executed against.
		XZXWebCoreShadow coreShadow = new XZXWebCoreShadow(mContext);
		mWebView.setWebViewClient(mWvc);
		mWebView.setWebChromeClient(coreShadow);
		mWebView.setVerticalScrollBarEnabled(false);

		coreShadow.setTargetHandler(this);

		// The base getHtmlPath returns null, so nothing loads unless a subclass supplies a URL.
		String path = this.getHtmlPath();
		if (path != null) {
			mWebView.loadUrl(path);
		}
	}

	protected void pageDoneLoading(WebView view, String url) {
	}

	protected String getHtmlPath() {
		return null;
	}

	@Override
	public void onFragmentDestroy() {
		if (mWebView != null) {
			// Child views are removed before destroy, and the field is cleared so a second destroy
			// call skips this block.
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public void dispatch(String msg) {
	}

	/**
	 * Set in initContainer and null after onFragmentDestroy.
	 */
	public WebViewEx mWebView;

	/**
	 * Set through toSetModuleID; null until then.
	 */
	protected String moduleId;

	/** 解析H5传来的Base64日志数据并输出 */
	public void mobLogAction(ArrayList paramList) {
		// The first element must be Base64 text (no line wrapping) of a JSON object with module,
		// code and attributes; the bytes become a string in the platform default charset.
		String base64Str = (String) paramList.get(0);
		byte[] bytes = Base64.decode(base64Str, Base64.NO_WRAP);
		String jbstr = new String(bytes);
		try {
			JSONObject jsonbj = new JSONObject(jbstr);
			String module = jsonbj.optString("module");
			String code = jsonbj.optString("code");
			String attributes = jsonbj.optString("attributes");
			HashMap<String, String> params = new HashMap<String, String>();
			// attributes is itself a JSON object serialized as a string, and an empty or missing
			// value leaves params empty. Example: attributes {"page":3} gives params {page=3},
			// because each value is read back with optString.
			if (!TextUtils.equals("", attributes)) {
				JSONObject extData = new JSONObject(attributes);
				Iterator<String> iterator = extData.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					params.put(key, extData.optString(key));
				}
			}
			// The parsed values are only logged; malformed JSON in either layer is caught below
			// and printed.
			Log.d(TAG, "mobLogAction: ===" + module + "===" + code + "===="
					+ attributes + "params===" + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** toast */
	public final void toastWithStr(ArrayList<String> paramList) {
		// An empty list shows nothing; the toast is posted to the UI thread, so the caller's
		// thread does not matter.
		if (paramList.size() > 0) {
			final String param = paramList.get(0);
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					CustomToast.show2(getActivity(), param, Toast.LENGTH_SHORT);
				}
			});
		}
	}

	/** show loading hud */
	public final void showLoadingHud() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// progressHUD comes from the base class; when it is null the call does nothing.
				if (progressHUD != null) {
					progressHUD.show();
				}
			}
		});

	}

	/** show loading hud */
	public final void showLoadingHud(final ArrayList<String> paramList) {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					String message = "";
					boolean bCancelable = false;
					// Arguments are positional: message, cancelable, delay. Defaults are an empty
					// message, not cancelable, and Integer.MAX_VALUE. Example:
					// ["Saving","true","500"] sets all three, while ["Saving","yes"] gives
					// cancelable false because parseBoolean accepts only "true", ignoring case.
					int showProgressDelay = Integer.MAX_VALUE;
					if (paramList.size() > 0)
						message = paramList.get(0);
					if (paramList.size() > 1)
						bCancelable = Boolean.parseBoolean(paramList.get(1));
					if (paramList.size() > 2) {
						try {
							showProgressDelay = Integer.parseInt(paramList.get(2));
						} catch (NumberFormatException nfe) {
							// A non-numeric delay keeps the default instead of stopping the HUD
							// from showing.
							Log.w(TAG, "showLoadingHud: invalid delay " + paramList.get(2));
						}
					}
					if (progressHUD != null) {
						progressHUD.setMessage(message);
						progressHUD.setCancelable(bCancelable);
						progressHUD.setShowProgressDelay(showProgressDelay);
						progressHUD.show();
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/** hide loading hud */
	public final void hideLoadingHud() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Dismisses only while showing, so a hide with no prior show does nothing.
				if (progressHUD.isShowing()) {
					progressHUD.dismiss();
				}
			}
		});

	}

	/** 设置模块id */
	public final void toSetModuleID(ArrayList<String> paramList) {
		// An empty list leaves the previous moduleId in place.
		if (paramList.size() > 0) {
			moduleId = paramList.get(0);
		}
	}

}
