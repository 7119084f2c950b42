package com.iflytek.elpmobile.smartlearning.service;

import com.iflytek.elpmobile.framework.message.MessageDispatcher;

import com.iflytek.elpmobile.framework.network.callback.ResponseCallback;

import com.iflytek.elpmobile.smartlearning.notice.LikeCallback;
import com.iflytek.elpmobile.smartlearning.notice.LoadPostsCallback;
import com.iflytek.elpmobile.smartlearning.notice.ReplyResultListener;
import com.iflytek.elpmobile.smartlearning.notice.SendLikeCallback;
import com.iflytek.elpmobile.smartlearning.ui.TaskLoadCallback;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AvatarUploadCallback;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.InfoLoadCallback;

import com.iflytek.elpmobile.smartlearning.ui.shits.XBaseListener;

public class NoticeService extends MessageDispatcher{
    public void updatePraise(String arg0, String arg1, XBaseListener arg2) {
    }

    public void getPostList(String arg0, String arg1, int arg2, int arg3, long arg4, XBaseListener arg5) {
    }
    public void uploadAvatar(String arg0, Object arg1, AvatarUploadCallback arg2) {
    }

    public void getPersonalInfos(String arg0, String arg1, InfoLoadCallback arg2) {
    }

    public void getStudyMissionList(String arg0, int arg1, int arg2, TaskLoadCallback arg3) {
    }

    public void likeNotice(String arg0, String arg1, String arg2, boolean arg3, LikeCallback arg4) {
    }

    public void likeNotice(String arg0, String arg1, String arg2, boolean arg3, SendLikeCallback arg4) {
    }

    public void getComments(String arg0, int arg1, int arg2, LoadPostsCallback arg3) {
    }

    public void postComment(String arg0, Object arg1, String arg2, Object arg3, ReplyResultListener arg4) {
    }
    public void reportNotice(String arg0, String arg1, String arg2, ResponseCallback arg3) {
    }
}
