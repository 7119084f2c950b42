package com.iflytek.elpmobile.study.common;

public class QuestionCache {
}
