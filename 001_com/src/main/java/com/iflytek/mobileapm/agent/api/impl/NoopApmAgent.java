/*
 * Supplies a do-nothing delegate: every setup and control call is ignored, isSwitchOn is always
 * false, and queries return fixed placeholders ("unknown" strings, a null trace id, status 0).
 * Callers can therefore use the delegate without null checks when the real agent is not in use.
 */
package com.iflytek.mobileapm.agent.api.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.mobileapm.agent.module2.AgentDelegate;
import com.iflytek.mobileapm.agent.harvest.IApmDataUpload;

import java.util.concurrent.ExecutorService;

public final class NoopApmAgent implements AgentDelegate {
    /**
     * 2 << 10 equals 2048; getModuleCount returns it and nothing changes it.
     */
    private int maxCacheSize = 2 << 10;

    @Override
    public final boolean isSwitchOn() {
        return false;
    }

    @Override
    public final void installModules(Context context, String... modules) {
    }

    @Override
    public final void updateStrategy(Bundle bundle) {
    }

    @Override
    public final void unregisterModule(String moduleName) {
    }

    @Override
    public final void startAllModules() {
    }

    @Override
    public final void startModule(String moduleName) {
    }

    @Override
    public final void attachLooper(Looper looper) {
    }

    @Override
    public final void detachLooper(Looper looper) {
    }

    @Override
    public final void setExecutor(ExecutorService executor) {
    }

    @Override
    public final void stopAllModules() {
    }

    @Override
    public final void setUploadImpl(IApmDataUpload upload) {
    }

    @Override
    public final String getAppId() {
        return "unknown";
    }

    @Override
    public final String getDeviceInfo() {
        return "unknown";
    }

    @Override
    public final String getTraceId() {
        return null;
    }

    @Override
    public final int getModuleCount() {
        return this.maxCacheSize;
    }

    @Override
    public final int getStatus() {
        return 0;
    }
}
