package com.iflytek.elpmobile.smartlearning.videostudy.data;

public class VideoDownloadComparator {
}
