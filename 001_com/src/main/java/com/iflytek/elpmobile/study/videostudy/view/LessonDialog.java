package com.iflytek.elpmobile.study.videostudy.view;

public class LessonDialog {
}
