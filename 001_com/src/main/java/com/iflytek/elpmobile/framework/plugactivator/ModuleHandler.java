package com.iflytek.elpmobile.framework.plugactivator;

import android.content.Context;

/**
 * What a module asks of the app that hosts it: to be entered or left, whether it is locked, and
 * to send the user to login or to the home page. The host registers one with
 * PlugManager.setModuleHandler.
 */
public interface ModuleHandler {

    /** 进入模块 */
    void enter(Context context);

    /** 退出模块 */
    void exit(Context context);

    /** 模块当前是否被锁定（锁定时不能学习课程） */
    boolean isLocked();

    /** 提示游客先登录 */
    void prompt(Context context);

    /** 打开登录页 */
    void login(Context context);

    /** 回到首页 */
    void home(Context context);
}
