package com.iflytek.elpmobile.smartlearning.ui.fragment;

import android.text.TextUtils;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoPlayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The address of the VIP introduction video ({"url"}): the page keeps it, and plays it when the user asked to
 * (isPlay). A failure the user asked for says why.
 */
public class VipVideoCallback implements NetworkCallback {
    private final VipIntroduceFragment fragment;
    private final boolean isPlay;

    public VipVideoCallback(VipIntroduceFragment fragment, boolean isPlay) {
        this.fragment = fragment;
        this.isPlay = isPlay;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        if (isPlay && fragment.getActivity() != null) {
            CustomToast.showText(fragment.getActivity(), errorInfo, 2000);
        }
    }

    @Override
    public void onSuccess(Object result) {
        String url;
        try {
            url = new JSONObject(String.valueOf(result)).optString("url");
        } catch (JSONException e) {
            onFailed(0, "视频地址获取失败");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onFailed(0, "视频地址获取失败");
            return;
        }
        fragment.mVideoUrl = url;
        if (isPlay && fragment.getActivity() != null) {
            VideoPlayActivity.startWithUrl(fragment.getActivity(), url);
        }
    }
}
