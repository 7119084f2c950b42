package com.iflytek.elpmobile.study.errorbook;

public class SubjectGridAdapter {
}
