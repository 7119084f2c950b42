package com.iflytek.elpmobile.study.locker.inittialsetting.view;

public class GuideView {
}
