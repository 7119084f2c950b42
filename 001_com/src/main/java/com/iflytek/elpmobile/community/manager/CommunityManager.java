package com.iflytek.elpmobile.community.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the community screens: image upload, posting feeds and comments, liking comments.
 * Results arrive on the main thread through {@link Callback}.
 * <p>
 * Images are kept as JPEG files in the app cache and described by file urls. Posting and liking
 * need the community service, which this build does not carry (the community SDK is a stand-in),
 * so those requests report a failure.
 */
public class CommunityManager {

    /** Message given to callers when the community service is not available. */
    public static final String MSG_SERVICE_UNAVAILABLE = "社区服务暂不可用";

    private static final String IMAGE_DIR = "community_images";
    private static final int JPEG_QUALITY = 85;

    /** Receives the result of one community request, always on the main thread. */
    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String message);
    }

    private static volatile CommunityManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CommunityManager() {
    }

    public static CommunityManager getInstance() {
        if (instance == null) {
            synchronized (CommunityManager.class) {
                if (instance == null) {
                    instance = new CommunityManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the bitmap as a JPEG in the cache directory and hands back one image item whose three
     * urls point at that file. A null bitmap or a write failure reports a failure.
     */
    public void uploadImage(Context context, final Bitmap bitmap, final Callback<List<ImageItem>> callback) {
        if (context == null || bitmap == null) {
            deliverFailure(callback, "图片无效");
            return;
        }
        final File dir = new File(context.getApplicationContext().getCacheDir(), IMAGE_DIR);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + bitmap.hashCode() + ".jpg");
                FileOutputStream out = null;
                try {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
                    out.flush();
                    String url = Uri.fromFile(file).toString();
                    ImageItem item = new ImageItem();
                    item.thumbnail = url;
                    item.middleImageUrl = url;
                    item.originImageUrl = url;
                    List<ImageItem> items = new ArrayList<ImageItem>(1);
                    items.add(item);
                    deliverSuccess(callback, items);
                } catch (IOException e) {
                    deliverFailure(callback, "图片保存失败");
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }, "community-image").start();
    }

    /** Posts a feed; needs the community service. */
    public void postFeed(Context context, FeedItem feed, Callback<FeedItem> callback) {
        deliverFailure(callback, MSG_SERVICE_UNAVAILABLE);
    }

    /** Posts a comment or a reply; needs the community service. */
    public void postComment(Context context, Comment comment, Callback<Comment> callback) {
        deliverFailure(callback, MSG_SERVICE_UNAVAILABLE);
    }

    /** Likes or unlikes a comment (by its current liked flag); needs the community service. */
    public void likeComment(Context context, Comment comment, Callback<Comment> callback) {
        deliverFailure(callback, MSG_SERVICE_UNAVAILABLE);
    }

    private <T> void deliverSuccess(final Callback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private void deliverFailure(final Callback<?> callback, final String message) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(message);
            }
        });
    }
}
