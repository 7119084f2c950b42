/*
 * Shows the membership service agreement: loadContentView titles the shared head view, hides its
 * right button and returns a WebView that loads vipagreement.htm from the app assets as the page
 * content. Only the left head button acts, closing the activity.
 */
package com.iflytek.elpmobile.smartlearning.pay;

import android.view.View;
import android.webkit.WebView;

import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.HeadViewListener;

public class VipAgreementActivity extends BaseActivitywithTitle implements HeadViewListener {

    @Override
    protected View loadContentView() {
        headView.setTitle("会员服务协议");
        headView.setClickListener(this);
        headView.setRightViewVisibility(View.GONE);

        WebView pageView = new WebView(this);
        pageView.loadUrl("file:///android_asset/vipagreement.htm");

        return pageView;
    }

    @Override
    public byte activityId() {
        return 0;
    }

    @Override
    protected void loadDataBeforeView() {

    }

    @Override
    public void onLeftViewClick() {
        finish();
    }

    @Override
    public void onRightViewClick(View leftViewBt, View rightViewBt) {

    }
}
