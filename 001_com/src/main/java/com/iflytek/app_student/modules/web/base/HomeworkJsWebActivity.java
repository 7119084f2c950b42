/*
 * Web page activity variant that attaches a HomeworkJsInterface bridge to its web view.
 */
package com.iflytek.app_student.modules.web.base;

/**
 * 支持js交互的WebActivity
 */

public class HomeworkJsWebActivity extends HomeworkWebActivity {


    @Override
    public HomeworkJsInterface getHomeworkJsInterface() {
        return new HomeworkJsInterface(this, homeworkWebView);
    }

}
