package com.iflytek.elpmobile.smartlearning.manager;

import com.iflytek.elpmobile.framework.manager.FrameworkManager;

import android.content.Context;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.SuccessListener;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostInfo;

public class SnsApi implements FrameworkManager {
    public void publishPost(String arg0, PostInfo arg1, SuccessListener arg2, Object arg3) {
    }

    public void getMyPosts(String arg0, int arg1, SuccessListener arg2, Object arg3) {
    }

    public void getMyFavorites(String arg0, int arg1, SuccessListener arg2, Object arg3) {
    }

    public void getMyMsg(String arg0, SuccessListener arg1, Object arg2) {
    }

    public void getPosts(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5, SuccessListener arg6, Object arg7) {
    }

    public void getPostsByTopic(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, int arg6, SuccessListener arg7, Object arg8) {
    }

    public void getPostInfo(String arg0, String arg1, SuccessListener arg2, Object arg3) {
    }

    public void getHotThreads(String arg0, String arg1, String arg2, int arg3, SuccessListener arg4, String arg5) {
    }

    public void getMyMsgCount(String arg0, SuccessListener arg1, Object arg2) {
    }

    public void likePost(String arg0, String arg1, boolean arg2, SuccessListener arg3, Object arg4) {
    }

    public void reportPost(String arg0, String arg1, boolean arg2, String arg3, SuccessListener arg4, Object arg5) {
    }

    public void favoritePost(String arg0, Long arg1, boolean arg2, SuccessListener arg3, Object arg4) {
    }

    public void removePost(String arg0, Long arg1, SuccessListener arg2, Object arg3) {
    }

    public void replyPost(String arg0, String arg1, String arg2, String arg3, SuccessListener arg4, Object arg5) {
    }

    public void getReplies(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5, SuccessListener arg6, Object arg7) {
    }

    public void getPostDetail(String arg0, String arg1, SuccessListener arg2, Object arg3) {
    }

    public void viewPost(String arg0, String arg1, SuccessListener arg2, Object arg3) {
    }

    public void sharePost(String arg0, String arg1, SuccessListener arg2, Context arg3) {
    }

    public void getUserScore(String arg0, SuccessListener arg1, Object arg2) {
    }

    public void getBlackboardPosts(String arg0, String arg1, SuccessListener arg2, Object arg3) {
    }

    public void sendFlower(String arg0, String arg1, String arg2, SuccessListener arg3, Object arg4) {
    }

    @Override
    public byte getManagerType() {
        return 0;
    }
}
