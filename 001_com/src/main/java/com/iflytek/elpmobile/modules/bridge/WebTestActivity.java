/*
 * Minimal test screen that loads the bridge demo page from the app's assets through
 * XZXWebBaseActivity and leaves the upper container empty.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class WebTestActivity extends XZXWebBaseActivity {

    private static final String TAG = "WebTestActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUpperContainer() {
    }

    public final String nativeTestWithParams(ArrayList<String> params) {
        Log.i(TAG, "Native Test runs --- > " + params.toString());
        return "Hello from native";
    }

    public final String initViews() {
        Log.i(TAG, "nativeTestWithNoParams");
        return "Hello from native without params";
    }


    @Override protected String getStartUrl() {
        return "file:///android_asset/zxb/H5Project/libs/JSBridge/index.html";
    }

    /**
     * Replaces the base's empty handler with another empty one, so prompt messages from this page
     * reach the screen but have no effect.
     */
    @Override public void dispatch(String incomingJSMessage) {

    }

}
