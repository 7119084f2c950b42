package com.iflytek.app_student.modules.punchHomework.views;

public class PunchRecycleView {

    public static class PageChangeListener {
    }
}
