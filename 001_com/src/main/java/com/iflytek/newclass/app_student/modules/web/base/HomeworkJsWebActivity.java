/*
 * Web page activity that differs from its parent only by injecting a HomeworkJsInterface bound to
 * itself and its web view.
 */
package com.iflytek.newclass.app_student.modules.web.base;

/**
 * 描述： 使用x5内核的h5页面基类，注入原生与h5之间交互的js接口
 */
public class HomeworkJsWebActivity extends HomeworkWebActivity {

    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        return new HomeworkJsInterface(this, homeworkWebView);
    }
}
