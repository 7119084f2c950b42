/*
 * A titled screen that shows the VIP service agreement from a bundled HTML asset in a WebView. It
 * hides the header's right button and closes when the header's left button is tapped.
 */
package com.iflytek.elpmobile.paper.pay;

import android.view.View;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class VipAgreementActivity extends BaseActivitywithTitle implements HeadView.HeadViewListener {
    @Override
    protected View loadContentView() {
        headView.setTitle("会员服务协议");
        headView.setOnHeadClickListener(this);
        headView.setRightVisibility(View.GONE);

        WebView webView = new WebView(this);
        webView.loadUrl("file:///android_asset/vipagreement.htm");
        return webView;
    }

    /**
     * There is nothing to preload, because the page loads from local assets.
     */
    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    public void onRightViewClick(View btn1, View btn2) {

    }

    @Override
    public void onLeftViewClick() {
        finish();
    }
}
