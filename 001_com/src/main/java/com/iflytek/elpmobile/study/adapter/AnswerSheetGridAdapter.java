package com.iflytek.elpmobile.study.adapter;

public class AnswerSheetGridAdapter {
}
