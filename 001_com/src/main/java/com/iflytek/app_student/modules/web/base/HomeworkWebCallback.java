package com.iflytek.app_student.modules.web.base;

/**
 * 作业难题 页面回调
 */

public interface HomeworkWebCallback {

    /**
     * 更改页面标题
     * @param title 标题
     */
    void updateTitle(String title);

    /**
     * 执行js代码
     * @param jsCode 执行 js代码内容
     */
    void exeJsCode(String jsCode);

    /**
     * 页面加载完毕
     */
    void loaded();


}
