package com.iflytek.elpmobile.study.assignment.videostudy;

public class VideoStudyManager {
}
