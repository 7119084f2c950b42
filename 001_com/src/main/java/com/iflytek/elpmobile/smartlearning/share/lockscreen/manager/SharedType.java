package com.iflytek.elpmobile.smartlearning.share.lockscreen.manager;

public interface SharedType {
}
