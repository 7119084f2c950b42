package com.iflytek.elpmobile.smartlearning.manager;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostInfo;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.k;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The community (sns) calls of the API gateway mode (key_user_api_gateway 1): the same sns requests as the direct
 * mode, each carrying the token it is given, sent through the app's network manager. The last argument tags the
 * request: a context (its requests can be cancelled with it) or a tag name.
 */
public class SnsApi implements FrameworkManager {
    private static final String SNS = "https://www.learning-platform.example/container/app/sns/";

    private static NetworkManager network() {
        return AppEngine.getInstance().getNetworkManager();
    }

    private static RequestParams withToken(String token) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        return params;
    }

    private static k get(String path, RequestParams params, SuccessListener listener, Object tag) {
        k request = network().getRequest(tag instanceof Context ? (Context) tag : null, SNS + path, false, params, listener);
        if (tag instanceof String) {
            request.setTag((String) tag);
        }
        return request;
    }

    private static void putIfNotEmpty(RequestParams params, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(name, value);
        }
    }

    public void publishPost(String token, PostInfo post, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("boardId", post.getType());
        putIfNotEmpty(params, "title", post.getTitle());
        putIfNotEmpty(params, "topicId", post.getTopic());
        params.put("content", post.getContent());
        // the pictures are the attachment files written in the app's temp folder, in list order
        for (int i = 0; post.getPictures() != null && i < post.getPictures().size(); i++) {
            try {
                params.put("image" + i, new File(AppInfo.getAppTempPath() + "picture_attachment" + i + ".png"));
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        network().postRequest(tag instanceof Context ? (Context) tag : null, SNS + "post", false, params, listener);
    }

    public void getMyPosts(String token, int pageIndex, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("pageIndex", pageIndex);
        get("getMyPosts", params, listener, tag);
    }

    public void getMyFavorites(String token, int pageIndex, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("pageIndex", pageIndex);
        get("getMyFavorites", params, listener, tag);
    }

    public void getMyMsg(String token, SuccessListener listener, Object tag) {
        get("getMyMsg", withToken(token), listener, tag);
    }

    public void getPosts(String token, String boardId, String tag, String pullType, String notifyId, int count,
                         SuccessListener listener, Object requestTag) {
        RequestParams params = withToken(token);
        params.put("boardId", boardId);
        putIfNotEmpty(params, "pullType", pullType);
        putIfNotEmpty(params, "tag", tag);
        putIfNotEmpty(params, "notifyId", notifyId);
        if (count != -1) {
            params.put("count", "" + count);
        }
        get("getPosts", params, listener, requestTag);
    }

    public void getPostsByTopic(String token, String boardId, String topicId, String tag, String pullType,
                                String notifyId, int count, SuccessListener listener, Object requestTag) {
        RequestParams params = withToken(token);
        params.put("boardId", boardId);
        params.put("topicId", topicId);
        putIfNotEmpty(params, "tag", tag);
        putIfNotEmpty(params, "pullType", pullType);
        putIfNotEmpty(params, "notifyId", notifyId);
        if (count != -1) {
            params.put("count", "" + count);
        }
        get("getPosts", params, listener, requestTag);
    }

    public void getPostInfo(String token, String notifyId, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("notifyId", notifyId);
        get("getPostInfo", params, listener, tag);
    }

    public void getHotThreads(String token, String pullType, String notifyId, int count, SuccessListener listener,
                              String tag) {
        RequestParams params = withToken(token);
        putIfNotEmpty(params, "pullType", pullType);
        putIfNotEmpty(params, "notifyId", notifyId);
        if (count != -1) {
            params.put("count", "" + count);
        }
        get("getHomeRCMD", params, listener, tag);
    }

    public void getMyMsgCount(String token, SuccessListener listener, Object tag) {
        get("getMyMsgCount", withToken(token), listener, tag);
    }

    public void likePost(String token, String notifyId, boolean like, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("notifyId", notifyId);
        params.put("like", "" + like);
        get("like", params, listener, tag);
    }

    public void reportPost(String token, String notifyId, boolean report, String reason, SuccessListener listener,
                           Object tag) {
        RequestParams params = withToken(token);
        params.put("notifyId", notifyId);
        params.put("report", "" + report);
        putIfNotEmpty(params, "content", reason);
        get("report", params, listener, tag);
    }

    public void favoritePost(String token, Long notifyId, boolean favorite, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("notifyId", String.valueOf(notifyId));
        params.put("favorite", "" + favorite);
        get("favorite", params, listener, tag);
    }

    public void removePost(String token, Long notifyId, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("notifyId", String.valueOf(notifyId));
        get("removePost", params, listener, tag);
    }

    public void replyPost(String token, String rootId, String notifyId, String content, SuccessListener listener,
                          Object tag) {
        RequestParams params = withToken(token);
        putIfNotEmpty(params, "rootId", rootId);
        putIfNotEmpty(params, "notifyId", notifyId);
        putIfNotEmpty(params, "content", content);
        get("replyPost", params, listener, tag);
    }

    public void getReplies(String token, String boardId, String notifyId, String replyId, String pullType, int count,
                           SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        putIfNotEmpty(params, "boardId", boardId);
        putIfNotEmpty(params, "notifyId", notifyId);
        putIfNotEmpty(params, "pullType", pullType);
        putIfNotEmpty(params, "replyId", replyId);
        params.put("count", "" + count);
        get("getReplies", params, listener, tag);
    }

    public void getPostDetail(String token, String notifyId, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        putIfNotEmpty(params, "notifyId", notifyId);
        get("getPostDetail", params, listener, tag);
    }

    public void viewPost(String token, String notifyId, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        putIfNotEmpty(params, "notifyId", notifyId);
        get("viewPost", params, listener, tag);
    }

    public void sharePost(String token, String notifyId, SuccessListener listener, Context context) {
        RequestParams params = withToken(token);
        putIfNotEmpty(params, "notifyId", notifyId);
        get("sharePost", params, listener, context);
    }

    public void getUserScore(String token, SuccessListener listener, Object tag) {
        network().postRequest(tag instanceof Context ? (Context) tag : null, SNS + "getUserScore", false,
                withToken(token), listener);
    }

    public void getBlackboardPosts(String token, String boardId, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("boardId", boardId);
        get("getBlackboardPosts", params, listener, tag);
    }

    public void sendFlower(String token, String userId, String notifyId, SuccessListener listener, Object tag) {
        RequestParams params = withToken(token);
        params.put("userId", userId);
        putIfNotEmpty(params, "notifyId", notifyId);
        get("personal/sendFlower", params, listener, tag);
    }

    @Override
    public byte getManagerType() {
        return 3;
    }
}
