/*
 * Static helpers that build a BaseNetRequest bound to a fixed URL and post it, plus two specific
 * calls. fetchCameraConfig loads camera parameters into the CamareSettings singleton and falls
 * back to preset values on failure. uploadPhotoForOcr posts a photo and, when a composition id is
 * given, opens the OCR result page with the id the server returns.
 */
package com.iflytek.elpmobile.correcting.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.correcting.camera.ImageUtils;
import com.iflytek.elpmobile.correcting.net.manager.NetworkManager;
import com.iflytek.elpmobile.correcting.registry.AppEngine;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.camare.CamareSettings;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public final class NetRequestHelper {

    public static void sendRequest(String url, RequestParams params, Activity activity, BaseNetRequest.ResultListener listener) {
        // Uses request code 0, with the loading dialog and error toasts on, and sends as POST.
        sendRequest(url, params, 0, activity, listener);
    }

    public static void sendRequest(String url, RequestParams params, int requestCode, Activity activity, BaseNetRequest.ResultListener listener) {
        BaseNetRequest request = createRequest(url, activity, requestCode, true, true, listener);
        request.requestWithParams(params);
    }

    public static void sendRequest(String url, RequestParams params, Activity activity, int requestCode, boolean showLoading, boolean showToastOnError, BaseNetRequest.ResultListener listener) {
        BaseNetRequest request = createRequest(url, activity, requestCode, showLoading, showToastOnError, listener);
        request.requestWithParams(params);
    }

    /**
     * The URL is captured by the anonymous subclass, and nothing is sent until the caller starts
     * the request.
     */
    public static BaseNetRequest createRequest(final String url, Activity activity, int requestCode, boolean showLoading, boolean showToastOnError, BaseNetRequest.ResultListener listener) {
        BaseNetRequest request = new BaseNetRequest(activity) {
            @Override
            protected String getUrl() {
                return url;
            }
        };
        request.setRequestCode(requestCode);
        request.setShowLoading(showLoading);
        request.setShowToastOnError(showToastOnError);
        request.setListener(listener);
        return request;
    }

    public static void fetchCameraConfig() {

        // key 1 selects the network manager
        NetworkManager mgr = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // The fields are read in order, so a missing key or a wrong type throws partway through
        // and keeps the earlier settings. For example, without "size" the crop, compress, quality
        // and angle values are set, but the maximum size is not.
        mgr.requestPhotoSdkParameter(UserManager.getInstance().getToken(), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                // A non-String result leaves every setting unchanged.
                if (obj instanceof String) {
                    final String info = obj.toString();
                    try {
                        JSONObject dataObj = new JSONObject(info);
                        CamareSettings settings = CamareSettings.getInstance();
                        settings.setCropEnabled(dataObj.getBoolean("isgray"));
                        settings.setCompressEnabled(dataObj.getBoolean("issizecompress"));
                        settings.setQuality(dataObj.getInt("tobyte"));
                        settings.setAngle(dataObj.getInt("allowSlopeAngle"));
                        JSONObject maxSizeObj = dataObj.getJSONObject("size");
                        settings.setMaxWidth(maxSizeObj.getInt("width"));
                        settings.setMaxHeight(maxSizeObj.getInt("height"));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The fallback sets crop on, 960x1280 and quality 200, and leaves the compress and
                // angle settings as they were.
                CamareSettings settings = CamareSettings.getInstance();
                settings.setCropEnabled(true);
                settings.setMaxHeight(1280);
                settings.setMaxWidth(960);
                settings.setQuality(200);
            }
        });
    }

    public static void uploadPhotoForOcr(final Context context, String title, String token, final String compositionId) {
        RequestParams params = new RequestParams();
        // The token is sent as machineInfo and the title as basePic.
        params.put("machineInfo", token);
        params.put("basePic", title);
        // context must be an Activity, or this cast throws. With showToastOnError false, a failure
        // is toasted only by onFailed2.
        BaseNetRequest request = createRequest(ApiUrls.UPLOAD_AND_OCR_URL, (Activity) context, 0, true, false, new BaseNetRequest.ResultListener() {
            @Override
            public void onSuccess2(BaseNetRequest sender, String jsonData) {
                // The whole response body is used as the OCR id, without parsing.
                final String ocrId = jsonData;
                // A null or empty composition id means nothing is opened after a successful
                // upload.
                if (!TextUtils.isEmpty(compositionId)) {
                    // For example, ocrId "a1" and compositionId "c9" give a URL ending in
                    // ocrId=a1&compositionId=c9.
                    String url = String.format(ApiUrls.PHOTO_OCR_URL, ocrId, compositionId);
                    WebDetailCacheActivity.launch(context, url, "");
                }
            }

            @Override
            public void onFailed2(BaseNetRequest sender, int code, String errorMessage) {
                ImageUtils.showToast(context, errorMessage);
            }
        });
        request.requestWithParams(params);
    }

}
