package com.iflytek.newclass.app_student.modules.web.base;

/**
 * What the homework web view reports to its page: the page title, JavaScript to run, and the end of
 * loading.
 */
public interface WebPageCallback {

    void updateTitle(String title);

    void exeJsCode(String javaScript);

    void loaded();
}
