/*
 * Posts a share or a reply to the server. sendShits chooses between a single-file path and a
 * multi-picture path for complaints. Both paths store the current ShitsInfor and hidden flag in
 * fields, build a query URL through buildRequestUrl and getBaseUrl, and pass it with optional
 * multipart file params to the NetworkManager. Results reach the ShitsCallback given to
 * setCallback. When the network layer signals token access, retryOnTokenAccess resends the stored
 * request up to three times before reporting an error code. Each send overwrites the fields, so
 * one instance tracks one request at a time.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.AppDirs;
import com.iflytek.elpmobile.framework.utils.BitmapHelper;
import com.iflytek.elpmobile.framework.utils.StringHelper;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;
import com.iflytek.elpmobile.smartlearning.network.UpdateCallbacks;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShitsHttpHelper {

    private static final String TAG = "ShitsHttpHelper";

    /**
     * Must be set before a send: the success and failure handlers call it without a null check.
     */
    private ShitsCallback callback = null;
    /**
     * Counts token-triggered resends. It is reset to 0 on success, on failure and when retries run
     * out.
     */
    private int retryCount = 0;
    private ShitsInfor shitsInfo = null;
    private boolean isHidden = false;

    public interface ShitsCallback {
        public void onSuccess(Object object);

        public void onError(int code);
    }

    public void setCallback(ShitsCallback callback) {
        this.callback = callback;
    }

    public void sendShits(ShitsInfor shitsInfo, boolean isHidden) {
        // The message type must be non-null. Complaints go to the multi-picture path; every other
        // type uploads at most the single file at getPicturePath.
        if (shitsInfo.getMessageType().equals(EnumContainer.RingMessageType.complaints.name())) {
            sendShitsWithPictures(shitsInfo, isHidden);
        } else {
            this.shitsInfo = shitsInfo;
            this.isHidden = isHidden;
            String requestUrl = buildRequestUrl(isHidden);
            // 添加RequestParams
            RequestParams params = null;
            // Params are created before the file is put. If the file is missing, the exception is
            // ignored and an empty RequestParams is still sent.
            if (!TextUtils.isEmpty(this.shitsInfo.getPicturePath())) {
                try {
                    if (params == null) {
                        params = new RequestParams();
                    }
                    params.put("file", new File(this.shitsInfo.getPicturePath()));
                } catch (FileNotFoundException e) {

                }
            }
            if (params != null) {
                Log.i(TAG, "sendShits | params = " + params);
            }
            NetworkManager networkManager =
                    (NetworkManager) AppEngine.getInstance().getManager(Byte.valueOf((byte) 1));
            networkManager.sendRequest(1, requestUrl, params, new UpdateCallbacks.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    retryCount = 0;
                    callback.onSuccess(o);
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    retryCount = 0;
                    callback.onError(statusCode);
                }

                @Override
                public void onTokenAccess(boolean isLoggedOut, String msg) {
                    // A token-access result neither succeeds nor fails here; it is handed to the
                    // retry logic.
                    retryOnTokenAccess(isLoggedOut, msg);
                }
            });
        }
    }

    public void sendShitsWithPictures(ShitsInfor shitsInfo, boolean isHidden) {
        this.shitsInfo = shitsInfo;
        this.isHidden = isHidden;
        String requestUrl = buildRequestUrl(isHidden);

        // 添加RequestParams
        RequestParams params = null;
        // Each bitmap is written as PNG to the temp dir as picture_attachment<i>.png, replacing
        // files of the same name from earlier sends. The first file goes under the key "file" and
        // later ones under "file2", "file3" and so on. For example, three pictures produce file,
        // file2 and file3.
        if (shitsInfo.pictures != null && shitsInfo.pictures.size() > 0) {
            List<File> files = new ArrayList<File>();
            List<String> picturePaths = new ArrayList<String>();
            for (int i = 0; i < shitsInfo.pictures.size(); i++) {
                Bitmap bitmap = shitsInfo.pictures.get(i);
                String path = AppDirs.getTempDir() + "picture_attachment" + i + ".png";
                BitmapHelper.saveBitmapFormat(bitmap, path, Bitmap.CompressFormat.PNG);
                files.add(new File(path));
                picturePaths.add(path);
            }
            if (params == null) {
                params = new RequestParams();
            }
            try {
                params.put("file", files.get(0));
                for (int i = 1; i < files.size(); i++) {
                    params.put("file" + (i + 1), files.get(i));
                }
            } catch (FileNotFoundException e) {
                Log.e(TAG, "sendShits | FileNotFoundException: " + e);
            }
        }

        if (params != null) {
            Log.i(TAG, "sendShits | params = " + params);
        }
        NetworkManager networkManager =
                (NetworkManager) AppEngine.getInstance().getManager(Byte.valueOf((byte) 1));
        networkManager.sendRequest(1, requestUrl, params, new UpdateCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                retryCount = 0;
                callback.onSuccess(o);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                retryCount = 0;
                callback.onError(statusCode);
            }

            @Override
            public void onTokenAccess(boolean isLoggedOut, String msg) {
                retryOnTokenAccess(isLoggedOut, msg);
            }
        });

    }

    /**
     * Reads the shitsInfo field, so it relies on the caller having stored it first. content,
     * attachData and fontStyle are URL-encoded, while commentId and messageType are appended as
     * they are. Example: hidden with comment id 42 gives base +
     * "token=T&ringId=42&isHidden=1&content=...&messageType=...&attachData=...&fontStyle=...".
     */
    private String buildRequestUrl(boolean isHidden) {
        // 构建请求Url
        String requestUrl = getBaseUrl() + "token=" + UserManager.getInstance().getToken();
        if (!TextUtils.isEmpty(shitsInfo.getCommentId())) {
            requestUrl += "&ringId=" + shitsInfo.getCommentId();
        }
        if (isHidden) {// 匿名
            requestUrl += "&isHidden=1";
        } else {
            requestUrl += "&isHidden=0";
        }
        requestUrl += "&content=" + StringHelper.urlEncode(shitsInfo.getContent());
        requestUrl += "&messageType=" + shitsInfo.getMessageType();// 吐槽类型
        requestUrl += "&attachData=" + StringHelper.urlEncode(shitsInfo.getAttachData());// 附加数据
        requestUrl += "&fontStyle=" + StringHelper.urlEncode(shitsInfo.getContentFontStyle());
        // Only the logged copy masks the token; the returned URL still carries it.
        Log.i(TAG, "sendThreadUrl | Url = "
                + requestUrl.replace("token=" + UserManager.getInstance().getToken(), "token=***"));

        return requestUrl;
    }

    private String getBaseUrl() {
        // The COMMENT toolbar type posts to the reply endpoint and all other types post to the
        // share endpoint. Both bases end in "?", so buildRequestUrl appends "token=" directly.
        if (shitsInfo.getToolbarType() == ShitsInfor.ToolbarType.COMMENT) {
            return "https://www.school-app.example/container/app/socialFwd/replyRingRecord?";
        }
        return "https://www.school-app.example/container/app/socialFwd/share?";
    }

    /**
     * 重新获取token验证
     */
    private void retryOnTokenAccess(boolean isLoggedOut, String msg) {
        // Because of the post-increment, counts 0, 1 and 2 pass and give three resends. The next
        // token callback sees 3, so the counter resets and error 7340033 is reported. When
        // isLoggedOut is false, the error is reported at once. A resend goes through sendShits, so
        // the complaints dispatch runs again.
        if (isLoggedOut && retryCount++ < 3) {
            sendShits(shitsInfo, isHidden);
        } else {
            retryCount = 0;
            if (callback != null) {
                callback.onError(7340033);
            }
        }
    }


    /**
     * Looks up the same network manager and passes failedCode straight to its cancelAll.
     */
    public void reportFailure(int failedCode) {
        NetworkManager networkManager =
                (NetworkManager) AppEngine.getInstance().getManager(Byte.valueOf((byte) 1));
        networkManager.cancelAll(failedCode);
    }

}
