package com.iflytek.elpmobile.study.assignment.ui.study.view;

public class QuestionMenuPopup {
}
