package com.iflytek.elpmobile.smartlearning.videostudy.view;

public interface PageEventListener {
}
