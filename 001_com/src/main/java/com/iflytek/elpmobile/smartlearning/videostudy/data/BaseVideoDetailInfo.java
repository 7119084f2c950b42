package com.iflytek.elpmobile.smartlearning.videostudy.data;

/**
 * A video the video lesson player can play (id, title, url, thumbnail, length in ms): the
 * framework's video details under the name these screens use.
 */
public class BaseVideoDetailInfo extends com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo {

    private static final long serialVersionUID = 1L;
}
