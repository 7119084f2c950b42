/*
 * Answers a route into this plugin by opening TFBMainActivity with a URL taken from the route's
 * JSON params, then reporting an analytics event with the user type and page type. It offers the
 * host no fragment and no home view, returning null for both.
 */
package com.iflytek.elpmobile.ztf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.pluginapi.config.PluginConstants;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.ztf.ui.Activity.TFBMainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZtfRouteHandler implements PluginConstants {

    @Override
    public void startProduct(Context context, String bundle, String params) {
        String url = null;
        String pageType = null;
        // Malformed JSON leaves url and pageType null, and missing keys give empty strings. In
        // every case the activity still starts, and an empty url makes it build its default
        // address.
        try {
            JSONObject json = new JSONObject(params);
            url = json.optString("url");
            pageType = json.optString("pageType");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        TFBMainActivity.start(context,url);
        // Logging failures are swallowed so they cannot disturb the navigation already started;
        // pageType is sent only when non-empty.
        try {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("userType", UserManager.getInstance().isParent()?"parent":"student");
            if(!TextUtils.isEmpty(pageType)){
                paramsMap.put("pageType",pageType);
            }
            LogInfoClient.getInstance().report("zxb_gece","1001",paramsMap);
        }catch (Exception e){}
    }

    @Override
    public Fragment createFragment(Context context, String bundle, String params, String modules) {
        return null;
    }

    @Override
    public BaseHomeView createHomeView(Context context, String bundle, String params) {
        return null;
    }
}
