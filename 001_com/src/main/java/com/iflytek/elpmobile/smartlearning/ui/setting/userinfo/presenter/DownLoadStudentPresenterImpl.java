package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.presenter;

/** The presenter of the download-student screen (see DownLoadStudentPresenter). */
public class DownLoadStudentPresenterImpl extends DownLoadStudentPresenter {
}
