/*
 * Contract for telling the host which BackHandledFragment currently handles the back key.
 */
package com.iflytek.elpmobile.zhijiaofu.ui.base;

/**
 * 设置当前处理返回键的Fragment
 */
public abstract interface BackHandledInterface {
    public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);
}
