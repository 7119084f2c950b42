/*
 * Relays a VIEW link into the app. It reads the externalLink and internalLink query parameters and
 * Base64-decodes the non-empty ones. It then sends them as extras in a broadcast limited to this
 * app's package and closes. Only ACTION_VIEW intents are handled, and a VIEW intent without data
 * closes the page at once.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.R;

/**
 * 中间页， 由外部程序或其他方式启动
 */

public class TransitionPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transition_page);
        Intent intent = getIntent();
        String action = intent.getAction();
        if(Intent.ACTION_VIEW.equals(action)){
            Uri uri = intent.getData();
            if(uri == null){
                finish();
                return;
            }else{
                String externalLink = uri.getQueryParameter("externalLink");
                if( null != externalLink && !TextUtils.isEmpty(externalLink) ){
                    // Both parameters arrive Base64-encoded; malformed Base64 closes the page
                    // without forwarding. Absent or empty parameters are forwarded as they are.
                    try {
                        // The decoded bytes are turned into a String with the platform default
                        // charset, the same charset getBytes used above.
                        externalLink = new String(Base64.decode(externalLink.getBytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        finish();
                        return;
                    }
                }

                String internalLink = uri.getQueryParameter("internalLink");
                if( null != internalLink && !TextUtils.isEmpty(internalLink) ){
                    try {
                        internalLink = new String(Base64.decode(internalLink.getBytes(), Base64.DEFAULT));
                    } catch (IllegalArgumentException e) {
                        finish();
                        return;
                    }
                }

                sendOpenAppBroadcast(externalLink, internalLink);

            }

        }
    }

    private void sendOpenAppBroadcast(String data1, String data2){
        Intent intent = new Intent("com.iflytek.elpmobile.smartlearning.open.app");
        // Every single quote in a non-empty value becomes a double quote, so {'a':1} turns into
        // {"a":1}. Null or empty values are put into the extras unchanged.
        if( !TextUtils.isEmpty(data1)){
            data1 = data1.replaceAll("\'", "\"");
        }

        if( !TextUtils.isEmpty(data2)){
            data2 = data2.replaceAll("\'", "\"");
        }
        intent.putExtra("externalLink", data1);
        intent.putExtra("internalLink", data2);
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        intent.addFlags(16777216); // 0x01000000，即隐藏常量 FLAG_RECEIVER_INCLUDE_BACKGROUND
        sendBroadcast(intent);
        // The page closes right after sending, so it does not stay on screen once a link has been
        // forwarded.
        finish();
    }

    /**
     * Passes the class name to PlugManager to launch that product from this activity.
     */
    private void openProduct(String clsName){
        PlugManager.getInstance().launchProduct(this, clsName);
    }
}
