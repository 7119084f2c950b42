package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

/** The views of the user centre's task entry (the screen keeps one). */
public class TaskHolder {
}
