package com.iflytek.elpmobile.study.common.study.view.question;

public class QuestionView {
}
