package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

public interface SubjectItemListener {
}
