package com.iflytek.elpmobile.study.locker.permissionguide.adapter;

public class ContentAdapter {
}
