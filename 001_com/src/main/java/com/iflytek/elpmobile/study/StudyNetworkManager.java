package com.iflytek.elpmobile.study;

public class StudyNetworkManager {
}
