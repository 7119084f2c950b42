package com.iflytek.elpmobile.study.service;

public interface StudyApiService {
}
