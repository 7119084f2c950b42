/*
 * Uploads a correction. The pictures are compressed and sent to Aliyun OSS in a background
 * AsyncTask, then the resulting relative URLs and the PostInfo are posted to the study server, and
 * the outcome goes to ResultCallback. upload stores the post, context and application in fields
 * that the task reads later, so one helper handles one upload at a time. Picture uploads stop at
 * the first failure, and any failure skips the server post and reports an upload error instead.
 */
package com.iflytek.elpmobile.study.errorbook.post;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.aliyun.OSSUtil;
import com.iflytek.elpmobile.framework.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.framework.aliyun.model.OSSError;
import com.iflytek.elpmobile.framework.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.framework.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.modle.PostInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;

public class PostHttpHelper {
    private final static String TAG = "PostHttpHelper";

    private PostInfo postInfo;
    private Context context;
    private Application application;
    private OSSUtil ossUtil;
    /**
     * Must be set before upload, since every result is delivered through it.
     */
    private ResultCallback callback = null;

    public interface ResultCallback {
        public void onPostSuccess(Object result);
        public void onPostFailed(int errorNo, String errorMsg);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 图片上传
     *
     **/
    public void upload(Context context, PostInfo postInfo, Application application) {
        this.postInfo = postInfo;
        this.application = application;
        this.context = context;
        // A new OSSUtil is created for each upload, bound to the same app id and path type that
        // each put uses.
        this.ossUtil = new OSSUtil(this.application, OSSAppId.ZXB_UGC, OSSPathType.ZXB_UGC_CI);
        // The picture list is the single AsyncTask parameter, read as bitmaps[0] in
        // compressAndUpload.
        new UploadTask().execute(new List[]{this.postInfo.getPictures()});
    }

    private class UploadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return compressAndUpload((List[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // AsyncTask runs onPostExecute on the main thread, so the callbacks reached from here
            // may update the UI.
            postCorrection((ArrayList<OSSUploadResult>)o);
        }

        protected ArrayList<OSSUploadResult> compressAndUpload(List<Bitmap>... bitmaps) {
            // A null or empty list returns null, so postCorrection sends the record with no image
            // paths.
            if (bitmaps[0] != null && bitmaps[0].size() > 0) {
                ArrayList<OSSUploadResult> results = new ArrayList<>();
                for  (int i = 0; i < bitmaps[0].size(); i++) {
                    // Each bitmap is encoded as JPEG at quality 100 and given a random
                    // "zx_<uuid>.jpg" name.
                    byte[] bytes = BitmapUtil.bitmapToBytesWithQuality(
                            bitmaps[0].get(i), 100, Bitmap.CompressFormat.JPEG);
                    String fileName = "zx_" + UUID.randomUUID() + ".jpg";
                    OSSUploadResult result = ossUtil.synchPutObjectFromByteArray(
                            OSSAppId.ZXB_UGC, OSSPathType.ZXB_UGC_CI, fileName, bytes);
                    // A null put result is turned into error -1, so both the loop and
                    // postCorrection treat it as a failed upload.
                    if (result == null) {
                        result = new OSSUploadResult();
                        result.setErrorCode(-1);
                        result.setErrorInfo(OSSError.get(-1));
                    }
                    results.add(result);
                    // Stops at the first nonzero error code. For example, if the second of three
                    // fails, results holds two entries and the third picture is never sent.
                    if (result.getErrorCode() != 0) {
                        break;
                    }
                }
                return results;
            }
            return null;
        }

        protected void postCorrection(ArrayList<OSSUploadResult> results) {
            String imPaths = null;

            if (!CollectionUtils.isEmpty(results)) {
                JSONArray jsonArray = new JSONArray();
                for (OSSUploadResult result : results) {
                    // A failed entry reports an upload error and returns before the record is
                    // posted. The message is null when no application was given.
                    if (result.getErrorCode() != 0) {
                        PostHttpHelper.this.callback.onPostFailed(-1,
                                (PostHttpHelper.this.application != null) ?
                                        PostHttpHelper.this.application.getResources().getString(R.string.upload_img_fail) : null
                        );
                        return;
                    } else {
                        jsonArray.put(result.getRelativeUrl());
                    }
                }
                // imPaths becomes a JSON array string of the relative URLs in upload order. It
                // stays null when there were no results.
                imPaths = jsonArray.toString();
            }

            // The server's success or failure is passed straight through to the callback.
            StudyEngine.getInstance().getNetworkManager().addCorrectedRecord(
                    PostHttpHelper.this.context, PostHttpHelper.this.postInfo, imPaths,
                    new NetworkCallbacks.SuccessListener() {
                        @Override
                        public void onSuccess(Object result) {
                            PostHttpHelper.this.callback.onPostSuccess(result);
                        }
                        @Override
                        public void onFailed(int errorNo, String errorMsg) {
                            PostHttpHelper.this.callback.onPostFailed(errorNo, errorMsg);
                        }
                    }
            );
        }
    }
}
