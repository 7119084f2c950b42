/*
 * Shows a bundled HTML page in a WebView and connects it to Java through an AndroidImageForJs
 * object. That object is given the integer "tag" extra from the launching intent and this activity
 * as its FinishActivityListener. onCreate inflates the layout, then initView configures zoom and
 * JavaScript, loads the asset page and registers the object under the name "JavaScriptInterface".
 */
package com.iflytek.elpmobile.paper.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;

public class VipIntroduceDetailActivity extends BaseActivity implements AndroidImageForJs.FinishActivityListener {

    private WebView mWebWv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.paper_activity_vip_introduce_detail);
        initView();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView(){
        // getExtras() must be non-null, so launching this activity without extras throws here; a
        // bundle without a "tag" key yields 0.
        int tag = getIntent().getExtras().getInt("tag");
        mWebWv = (WebView) findViewById(AppResources.IdRes.web_wv);
        // Returning true consumes every long press, so the WebView's own long-press handling never
        // runs.
        mWebWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebWv.getSettings().setJavaScriptEnabled(true);
        mWebWv.getSettings().setSupportZoom(true);
        mWebWv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebWv.getSettings().setBuiltInZoomControls(true);
        localHtml();
        AndroidImageForJs androidImageForJs = new AndroidImageForJs(this);
        androidImageForJs.imageTag(tag);
        androidImageForJs.setOnFinnishListener(this);
        // Script in the loaded page reaches this object as window.JavaScriptInterface.
        mWebWv.addJavascriptInterface(androidImageForJs, "JavaScriptInterface");
        mWebWv.setWebChromeClient(new WebChromeClient());
    }

    private void localHtml(){
        String fileUrl;
        try {
            fileUrl = "file:///android_asset/zhixueweb/tkparse/exam.report.html";
            mWebWv.loadUrl(fileUrl);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
