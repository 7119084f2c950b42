/*
 * Web page shell that loads a bundled payment-history HTML asset and ignores every message the
 * page sends.
 */
package com.iflytek.elpmobile.paper.pay;

import android.os.Bundle;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

public class PaymentHistoryActivity extends WebBaseActivity {

    private String mUrl = "file:///android_asset/zxb/ZXBScoreImprove/paymentHistory.html";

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


    /**
     * Left empty, so commands from the page have no native effect here.
     */
    @Override
    public void dispatch(String msg) {

    }

}
