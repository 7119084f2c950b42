package com.iflytek.elpmobile.study.videostudy.download;

public class VideoCacheManager {
}
