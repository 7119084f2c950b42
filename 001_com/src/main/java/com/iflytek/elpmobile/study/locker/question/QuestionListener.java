package com.iflytek.elpmobile.study.locker.question;

public interface QuestionListener {
}
