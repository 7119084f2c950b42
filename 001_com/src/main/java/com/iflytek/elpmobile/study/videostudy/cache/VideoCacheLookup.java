package com.iflytek.elpmobile.study.videostudy.cache;

public class VideoCacheLookup {
}
