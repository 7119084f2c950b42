package com.iflytek.app_student.modules.homepage.adapter;

public class ErrorWordsAdapter {
}
