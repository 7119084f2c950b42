package com.iflytek.elpmobile.smartlearning.studytask.widget;

public interface TaskCallback {
}
