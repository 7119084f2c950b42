package com.iflytek.elpmobile.study.common;

public interface QueryCallback {
}
