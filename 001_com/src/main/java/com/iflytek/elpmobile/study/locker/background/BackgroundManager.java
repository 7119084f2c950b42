package com.iflytek.elpmobile.study.locker.background;

public class BackgroundManager {
}
