package com.iflytek.elpmobile.community.activity;

public class ThumbnailCallback {
}
