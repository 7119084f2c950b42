/*
 * Declares the lifecycle plug's init, onStart and release calls.
 */
package com.iflytek.elpmobile.framework.lifecycle;

import android.content.Context;

import com.iflytek.elpmobile.framework.plugactivator.Plug;

/**
 * 生命周期控制组件
 */
public interface LifecycleService extends Plug {
    public void init();

    public void onStart(Context context);

    public void release();
}
