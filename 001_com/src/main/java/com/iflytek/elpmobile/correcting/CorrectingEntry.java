/*
 * Implements the host framework's camera service for the correcting plugin. It opens the photo web
 * page with the user's token, hands a photo URL to cropping and upload, and starts the camera once
 * the camera permission is granted. startProduct parses its JSON extra and routes either to
 * takePhotoWithPath or to start. stop clears the callback that PhotoCapture holds from open. The
 * public static needsReload is set back to true on each start, for other code to read.
 */
package com.iflytek.elpmobile.correcting;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionManager;
import com.iflytek.app.zxcorelib.utils.permission.constant.RecordPermissions;
import com.iflytek.elpmobile.correcting.camera.ImageUtils;
import com.iflytek.elpmobile.correcting.camera.PhotoCapture;
import com.iflytek.elpmobile.correcting.ui.activity.WebDetailCacheActivity;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.PhotoCallback;
import com.iflytek.elpmobile.framework.camera.CameraService;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.ProductTag;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CorrectingEntry implements CameraService
{

    /**
     * startProduct handles only calls whose tag equals this value; every other tag is ignored.
     */
    public static final String productTag = ProductTag.ZPG.getValue();

    public static boolean needsReload = true;

    @Override
    public void start(Context context) {
        needsReload = true;
        boolean isChinese = ImageUtils.isLanguageMatched();
        // The token fills the %s through String.format below; when ImageUtils.isLanguageMatched
        // returns true, the variant with an extra language query parameter is used instead.
        String url = "https://www.keqiao.example/automarkingstudent/app/photo/photoOpen?toolbarVisibility=0&token=%s";
        if (isChinese) {
            url = "https://www.keqiao.example/automarkingstudent/app/photo/photoOpen?toolbarVisibility=0&token=%s&language=jp";
        }
        url = String.format(url, UserManager.getInstance().getToken());
        WebDetailCacheActivity.launch(context, url, null);
    }

    @Override
    public void takePhoto(Context context, String url){
        ImageUtils.cropAndUpload(context, url);
    }

    @Override
    public void takePhotoWithPath(Context context, String url, String pageTitle){
        WebDetailCacheActivity.launch(context, url, pageTitle);
    }

    @Override
    public void open(final Context context, final CamareConfiguration configuration, final PhotoCallback callback) {
        // The context is cast to Activity, so open needs an Activity context or it throws
        // ClassCastException.
        PermissionManager.with((Activity) context).permission(RecordPermissions.CAMERA).request(new PermissionCallback(){
            @Override
            public void hasPermission(List<String> permissionList, boolean isAllGranted) {
                if (isAllGranted){
                    PhotoCapture.startCamera(context, configuration, callback);
                }else{
                    // A partial grant goes down the same path as a refusal, so the denial dialog
                    // is shown; noPermission ignores its arguments.
                    noPermission(null, false);
                }
            }

            @Override
            public void noPermission(List<String> permissionList, boolean isAllNeverAsk) {
                PermissionManager.showPermissionDenied((Activity) context, "请在设置中开启相机权限，以正常使用课桥功能。", true);
            }
        });
    }

    @Override
    public void stop() {
        // Drops the callback registered by PhotoCapture.startCamera in open.
        PhotoCapture.clearCallback();
    }

    @Override
    public void startProduct(Context context, String productTag, String extra) {
        if (TextUtils.equals(productTag, CorrectingEntry.productTag)) {
            try {
                // A malformed extra throws JSONException, which is only logged, so nothing opens.
                JSONObject params = new JSONObject(extra);
                // optString gives an empty string for a missing key, so a missing module falls
                // through to start. For example, {"module":"zpg_composition","url":u} opens u with
                // no title, and any other module opens the default photo page.
                String module = params.optString("module");
                if (TextUtils.equals(module, "zpg_composition")) {
                    String url = params.optString("url");
                    takePhotoWithPath(context, url, null);
                } else {
                    start(context);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Does nothing.
     */
    public void handleExtra(Context context, String productTag, String extra, String jsonParam) {
    }

    @Override
    public Fragment createFragment(Context context, String productTag, String extra, String jsonParam) {
        // No fragment is provided, so callers get null.
        return null;
    }

    @Override
    public BaseHomeView createHomeView(Context context, String productTag, String extra) {
        // No home view is provided, so callers get null.
        return null;
    }
}
