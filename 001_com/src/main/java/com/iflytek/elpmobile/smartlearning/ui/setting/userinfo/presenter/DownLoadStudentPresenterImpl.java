package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.presenter;

public class DownLoadStudentPresenterImpl {
}
