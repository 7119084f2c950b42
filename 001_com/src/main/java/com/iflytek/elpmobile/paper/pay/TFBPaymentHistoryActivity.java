/*
 * Web page shell for the payment history. After the first finished load it calls the page's
 * initView with a fixed category, and it closes itself when the page sends a back command.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

public class TFBPaymentHistoryActivity extends WebBaseActivity {

    private String mUrl = "file:///android_asset/zxb/H5Project/project/TFB/ZXBScoreImprove/html/paymentHistory.html";

    /**
     * Limits the initView call to the first finished load of this activity.
     */
    private boolean mDoneWithLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return mUrl;
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        if (!mDoneWithLoad){
            mDoneWithLoad = true;
            // Calls the page's initView function with the fixed value 'IMPROVESCORE'.
            mWebView.loadUrl(String.format("javascript:initView('%s')", "IMPROVESCORE"));
        }
    }

    @Override
    public void dispatch(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Only a first part equal to "backLastViewController", in any case, closes the page;
            // every other message is ignored.
            String[] msgs = msg.split("&&");
            if (msgs.length > 0){
                if (msgs[0].equalsIgnoreCase("backLastViewController")){
                    finish();
                }
            }
        }
    }

}
