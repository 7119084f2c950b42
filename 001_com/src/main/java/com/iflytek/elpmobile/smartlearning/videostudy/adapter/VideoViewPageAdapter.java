package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import com.iflytek.elpmobile.smartlearning.videostudy.VideoStudyActivity;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoStudyPageView;
import java.util.List;

public class VideoViewPageAdapter {
    public VideoViewPageAdapter(VideoStudyActivity arg0, List<VideoStudyPageView> arg1) {
    }
}
