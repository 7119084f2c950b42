package com.iflytek.elpmobile.smartlearning.notice;

public interface LoadType {
}
