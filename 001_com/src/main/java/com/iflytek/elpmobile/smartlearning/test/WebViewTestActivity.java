/*
 * Loads a page bundled in the app assets into a WebViewEx for manual testing. onCreate hides both
 * scroll bars and installs a listener that declines every URL override and ignores progress. It
 * then registers the activity as a JavaScript bridge under jsInterfaceName, and only after that
 * loads pageUrl.
 */
package com.iflytek.elpmobile.smartlearning.test;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.component.WebViewEx;

/**
 * 练习册页面加载测试
 */
public class WebViewTestActivity extends Activity {
	
	private WebViewEx webView;
	
	private final String jsInterfaceName = "javaIntentface";
	
	private String pageUrl = "file:///android_asset/zhixueweb/tkparse/index.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web_view);
		
		this.webView = (WebViewEx) this.findViewById(R.id.web_view);
		this.webView.setHorizontalScrollBarEnabled(false);//水平不显示小方块  
		this.webView.setVerticalScrollBarEnabled(false);//垂直不显示小方块  
		
		this.webView.setWebViewListener(new com.iflytek.elpmobile.smartlearning.ui.component.WebViewListener() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onProgressChanged(WebView view, int progress) {
			}

		});
		
		//设置JavaScript能够与Java代码进行交互的访问
		this.webView.addJavascriptInterface(this, this.jsInterfaceName);
		
		// Loaded after the interface is registered, so scripts on the page can reach the bridge
		// from the first load.
		this.webView.loadUrl(this.pageUrl);
	}
	
}
