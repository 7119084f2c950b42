package com.iflytek.elpmobile.study.mission.view;

public class ActionPopupWindow {
}
