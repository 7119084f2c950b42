/*
 * Test fragment serving the bridge demo page, with public methods that page scripts can call by
 * name through JSBridgeDispatcher.
 */
package com.iflytek.elpmobile.modules.bridge;

import android.util.Log;

import com.iflytek.elpmobile.modules.webshadow.basefragment.XZXWebBaseFragment;

import java.util.ArrayList;

public class WebTestFragment extends XZXWebBaseFragment {

    private static final String defaultHtmlPath = "file:///android_asset/zxb/H5Project/libs/JSBridge/index.html";

    private static final String TAG = "XZXWebBaseFragment";


    @Override protected void initUpperContainer() {

    }

    @Override protected String getHtmlPath() {
        return defaultHtmlPath;
    }

    /**
     * Found through getMethod(name, ArrayList.class) when a message carries parameters; its return
     * value goes back to the page's callback.
     */
    public final String nativeTestWithParams(ArrayList<String> params){
        Log.i(TAG, "Native Test runs --- > " + params.toString());
        return "Hello from native";
    }

    public final String nativeTestWithNoParams() {
        Log.i(TAG, "nativeTestWithNoParams");
        return "Hello from native without params";
    }

    /**
     * Void return, so invokeMethod never answers the page for this call.
     */
    public final void nativeTestWithNoReturn() {
        Log.i(TAG, "nativeTestWithNoReturn");
    }
}
