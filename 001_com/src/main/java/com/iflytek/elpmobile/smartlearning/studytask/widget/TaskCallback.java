package com.iflytek.elpmobile.smartlearning.studytask.widget;

public class TaskCallback {
}
