package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

public class TaskHolder {
}
