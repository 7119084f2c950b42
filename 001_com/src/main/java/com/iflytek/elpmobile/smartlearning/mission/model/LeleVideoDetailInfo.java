package com.iflytek.elpmobile.smartlearning.mission.model;

import com.iflytek.elpmobile.smartlearning.videostudy.data.BaseVideoDetailInfo;

/** A knowledge point's explanation video (the video player's video details). */
public class LeleVideoDetailInfo extends BaseVideoDetailInfo {
    private static final long serialVersionUID = 1L;
}
