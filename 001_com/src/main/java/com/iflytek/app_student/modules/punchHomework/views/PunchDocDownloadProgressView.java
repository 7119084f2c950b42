package com.iflytek.app_student.modules.punchHomework.views;

public class PunchDocDownloadProgressView {

    public static class AnimationEndListener {
    }
}
