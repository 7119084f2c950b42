package com.iflytek.elpmobile.smartlearning.ui.study;

public class AnswerSheetAdapter {
}
