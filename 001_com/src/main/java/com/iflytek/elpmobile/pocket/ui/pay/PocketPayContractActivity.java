/*
 * Shows the payment agreement from one of two bundled HTML assets in a web view, choosing the
 * asset with CommonUtils.isPocketApp(), and destroys the web view when the activity is destroyed.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

public class PocketPayContractActivity extends BaseActivity {

    private WebViewEx webView;

    /**
     * A null context is ignored. No new-task flag is added, so the screen starts in the caller's
     * task.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, PocketPayContractActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_pay_contract);
        webView = (WebViewEx) findViewById(R.id.web_view_pay_contract);
        // Both pages load from the app's assets, so no network is needed to show the agreement.
        if (CommonUtils.isPocketApp()) {
            webView.loadUrl("file:///android_asset/pocket_app_pay_agreement.html");
        } else {
            webView.loadUrl("file:///android_asset/pocket_pay_agreement.html");
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
