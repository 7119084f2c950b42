/*
 * Shows the user agreement page in a web view. The static start method launches it from any
 * non-null context. onCreate inflates the layout, finds the web view, and then loads the URL from
 * AgreementUtils with the app package name appended as the appName query parameter.
 */
package com.iflytek.elpmobile.framework.ui.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.app.zxcorelib.utils.AgreementUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;

public class AgreementActivity extends BaseActivity {

    private WebViewEx webView;
    private String agreementUrl;

    public static void start(Context context){
        if(context!=null){
            Intent intent=new Intent();
            intent.setClass(context, AgreementActivity.class);
            context.startActivity(intent);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // Must run before the load below, because the load uses webView.
        initViews();
        agreementUrl = AgreementUtils.getInstance().getAgreementUrl();
        webView.loadUrl(agreementUrl + "?appName=" + AppInfo.APP_PACKAGE_NAME);
    }
    private void initViews(){
        webView=(WebViewEx)findViewById(R.id.webview);
    }
}
