package com.iflytek.elpmobile.study.locker.support;

public class ViewIds {
}
