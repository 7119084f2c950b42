package com.iflytek.elpmobile.smartlearning.videostudy.view;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;

import org.json.JSONObject;

/** Whether the user liked or disliked a video ({"liked": b, "disliked": b}); shown if still current. */
public class VideoInfoCallback implements NetworkCallback {

    private final VideoStudyPageView page;
    private final String videoId;

    public VideoInfoCallback(VideoStudyPageView page, String videoId) {
        this.page = page;
        this.videoId = videoId;
    }

    @Override
    public void onSuccess(Object result) {
        try {
            JSONObject reply = new JSONObject(String.valueOf(result));
            VideoStudyPageView.updateVoteState(page, videoId, reply.optBoolean("liked"), reply.optBoolean("disliked"));
        } catch (Exception e) {
            // an unreadable status leaves the vote buttons as they are
        }
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }
}
