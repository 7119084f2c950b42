package com.iflytek.elpmobile.framework.model;

public class VideoDetailInfo extends BaseVideoDetailInfo {
}
