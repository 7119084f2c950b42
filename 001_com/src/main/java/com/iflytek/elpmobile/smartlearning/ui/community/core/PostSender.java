/*
 * Submits a forum post with its pictures. send stores the thread id and post, then an AsyncTask
 * writes each picture as a PNG into the app temp directory off the main thread and, in
 * onPostExecute, hands the post to the network manager. The result goes to the SendCallback, which
 * must be set before send. threadId and postInfo are read when the background work finishes, not
 * when send is called.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostInfo;

import java.io.File;
import java.util.List;

/**
 * 执行发帖数据提交类
 */
public class PostSender {
    private static final String TAG = "PostHttpHelper";
    private SendCallback callback = null;
    private PostInfo postInfo;
    private String threadId;

    public PostSender() {

    }

    public void setCallback(SendCallback callback) {
        this.callback = callback;
    }

    public void send(String threadId, PostInfo postInfo) {
        this.postInfo = postInfo;
        this.threadId = threadId;
        PictureUploadTask task = new PictureUploadTask();
        // The pictures list is wrapped in a one-element array to suit the raw AsyncTask varargs;
        // doInBackground reads it back as params[0].
        task.execute(new List[]{postInfo.getPictures()});
    }

    public interface SendCallback {
        public void onSuccess(Object object);

        public void onFailed(int code, String msg);
    }


    private class PictureUploadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return compressPictures((List<Bitmap>[]) params);
        }

        @Override
        protected void onPostExecute(Object pictureList) {
            sendPost((String) pictureList);
        }


        protected String compressPictures(List<Bitmap>... params) {
            // Files are named picture_attachment0.png, picture_attachment1.png and so on by list
            // position, and a null or empty list writes nothing. The method always returns null,
            // so sendPost always receives null.
            if (params[0] != null && params[0].size() > 0) {
                for (int i = 0; i < params[0].size(); i++) {
                    BitmapUtil.saveBitmapFormat(params[0].get(i),
                            AppInfo.getAppTempPath() + "picture_attachment" + i + ".png", Bitmap.CompressFormat.PNG);
                }
            }
            return null;
        }

        protected void sendPost(String pictureList) {
            AppEngine.getInstance().getNetworkManager().submitPost(threadId, postInfo, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object object) {
                    Log.d(TAG, "sendPost success: " + object);
                    // The temp directory is deleted on either outcome only when BitmapPool.bitmaps
                    // is non-empty, whatever was written here.
                    if (BitmapPool.bitmaps != null && BitmapPool.bitmaps.size() > 0) {
                        FileUtils.deleteFile(new File(AppInfo.getAppTempPath()));
                    }
                    callback.onSuccess(object);
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.e(TAG, " sendPost failed: " + code + " " + msg);
                    if (BitmapPool.bitmaps != null && BitmapPool.bitmaps.size() > 0) {
                        FileUtils.deleteFile(new File(AppInfo.getAppTempPath()));
                    }
                    callback.onFailed(code, msg);
                }
            });
        }
    }

}
