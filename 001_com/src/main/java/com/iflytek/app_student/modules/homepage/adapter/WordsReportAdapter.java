package com.iflytek.app_student.modules.homepage.adapter;

public class WordsReportAdapter {

    public static class OnAudioClickListener {
    }
}
