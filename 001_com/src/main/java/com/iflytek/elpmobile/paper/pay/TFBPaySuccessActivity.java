/*
 * Web page shell for the successful payment screen, loading a bundled HTML asset and either
 * closing itself or opening the payment history on a message from the page.
 */
package com.iflytek.elpmobile.paper.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;

/**
 * 描述： Wrapper of pay success
 */

public class TFBPaySuccessActivity extends WebBaseActivity {

    protected static final String sLocalHtmlPath = "zxb/H5Project/project/TFB/Payment/html/improve_mark_success.html";

    @Override
    protected void initUpperContainer() {

    }

    @Override
    protected String getHtmlPath() {
        return "file:///android_asset/" + sLocalHtmlPath;
    }

    @Override
    public void dispatch(String msg) {
        // Only the exact text "backLastViewController&&" closes the page. Any other message,
        // including null or empty, opens the payment history on top of this page.
        if (!TextUtils.isEmpty(msg) && "backLastViewController&&".equals(msg)) {
            finish();
        } else {
            Intent intent = new Intent(this, TFBPaymentHistoryActivity.class);
            startActivity(intent);
        }
    }
}
