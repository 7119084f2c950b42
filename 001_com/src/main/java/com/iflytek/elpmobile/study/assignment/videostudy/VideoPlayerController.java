package com.iflytek.elpmobile.study.assignment.videostudy;

public interface VideoPlayerController {
}
