package com.iflytek.elpmobile.study.videostudy.view;

/**
 * The lesson picker of the video detail screen. The screen keeps a field of this type but never
 * opens it, so the picker has nothing to show or do.
 */
public class LessonDialog {
}
