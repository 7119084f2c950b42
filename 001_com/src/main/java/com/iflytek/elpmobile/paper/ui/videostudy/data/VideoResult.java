/*
 * Holds either a loaded video or an error message. Each constructor sets hasError to match and
 * leaves the other field null, so check hasError first.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import com.iflytek.elpmobile.framework.model.VideoDetailInfo;

public class VideoResult {
    public VideoDetailInfo video;
    public boolean hasError;
    public String errorMessage;

    public VideoResult(String errorMessage) {
        hasError = true;
        this.errorMessage = errorMessage;
        video = null;
    }

    public VideoResult(VideoDetailInfo video) {
        hasError = false;
        errorMessage = null;
        this.video = video;
    }
}
