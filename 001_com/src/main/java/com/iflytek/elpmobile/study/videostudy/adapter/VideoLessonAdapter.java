package com.iflytek.elpmobile.study.videostudy.adapter;

public class VideoLessonAdapter {
}
