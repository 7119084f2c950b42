/*
 * Implements the agent delegate as a lazily created singleton that boots the APM controller,
 * registers the requested modules, starts harvesting and later tears all of it down.
 * installModules is the entry point: it stores the context and hooks strategy updates through
 * StatsReporter. It then stops if the controller reports the deadline already passed; otherwise it
 * initializes the controller, registers modules, starts harvesting and only then sets the
 * initialized flag. Most other methods forward straight to the ApmController singleton, and
 * isInitialized (which also logs) guards the calls that need the stored context. installModules
 * and stopAllModules are synchronized, so a start and a stop cannot interleave.
 */
package com.iflytek.mobileapm.agent.api.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.mobileapm.agent.MobileApmAgent;
import com.iflytek.mobileapm.agent.module2.AgentDelegate;
import com.iflytek.mobileapm.agent.basemodule.ApmModule;
import com.iflytek.mobileapm.agent.config.ModuleNames;
import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.harvest.IApmDataUpload;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.module.ApmModuleFactory;
import com.iflytek.mobileapm.agent.objectpool.ObjectCachePool;
import com.iflytek.mobileapm.agent.stats.StatsReporter;
import com.iflytek.mobileapm.agent.utils.AppInfoUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AndroidApmAgent implements ModuleNames, AgentDelegate {
    private static final String TAG = "AndroidApmAgent";

    /**
     * Set by installModules and read only by getAppId and getDeviceInfo, after isInitialized has
     * passed.
     */
    private Context mContext;

    /**
     * True only between a completed installModules and the next stopAllModules; isSwitchOn also
     * requires the controller to report itself initialized.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);

    public static AndroidApmAgent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first touches this class, which
     * gives lazy, thread-safe creation without locking.
     */
    private static final class  SingletonHolder {
        static AndroidApmAgent INSTANCE = new AndroidApmAgent();
    }

    @Override
    public final synchronized void installModules(Context context, String... modules) {

        // A second call after a successful install does nothing, so module names passed later are
        // ignored; after stopAllModules the flag is false and installing again runs in full.
        if (this.isInitialized()) {
            return;
        }

        if (ApmLog.isEnabled()) {
            ApmLog.info(TAG, "MobileApm Version:[1.1.1064]");
        }

        this.mContext = context;
        // StatsReporter is initialized even when the deadline check below cancels startup, so
        // strategy pushes still reach a listener.
        StatsReporter.init(mContext);

        // 检查启动检查点
        if (ApmController.getInstance().isOverDeadline()) {
            if (ApmLog.isEnabled()) {
                ApmLog.info(TAG, "MobileApm init cancel, over deadline：" + DateUtils.formatDateTime(MobileApmAgent.sDeadLine));
            }
            return;
        }

        ApmController.getInstance().init(context);
        registerModules(modules);
        ApmController.getInstance().startHarvest();

        // Set only after harvesting has started, so isSwitchOn stays false while setup is in
        // progress and when it stopped at the deadline.
        mInitialized.set(true);

        if (MobileApmAgent.hasDeadline()) {
            // The delay is the time left until the deadline in milliseconds; for example, a
            // deadline 60000 ms from now schedules the check in 60000 ms.
            ApmController.getInstance().scheduleDeadlineCheck(MobileApmAgent.sDeadLine - System.currentTimeMillis());
        }
    }

    @Override
    public final boolean isSwitchOn() {
        return this.mInitialized.get() && ApmController.getInstance().isInitialized();
    }

    @Override
    public final synchronized void stopAllModules() {
        if (this.isInitialized()) {
            // The flag is cleared first so isSwitchOn reports off while teardown runs; pending
            // data is flushed before modules and harvest stop, and the object pool is cleared
            // before the controller is released.
            mInitialized.set(false);

            ApmController.getInstance().flushHarvest();
            ApmController.getInstance().stopAllModules();
            ApmController.getInstance().stopHarvest();
            ApmController.getInstance();
            ObjectCachePool.clear();
            ApmController.getInstance().release();
        }
    }

    /**
     * A null or empty factory result only logs and registers nothing; otherwise each module is
     * handed to the controller under its map key.
     */
    private static void registerModules(String... moduleNames) {
        Map<String, ApmModule> modules = ApmModuleFactory.createModules(moduleNames);
        if (modules == null || modules.isEmpty()) {
            ApmLog.info(TAG, "can't find apm module in default map!");
            return;
        }
        for (Map.Entry<String, ApmModule> entry : modules.entrySet()) {
            ApmController.getInstance().registerModule(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public final void unregisterModule(String moduleName) {
        ApmController.getInstance().unregisterModule(moduleName);
    }

    @Override
    public final void startModule(String moduleName) {
        ApmController.getInstance().startModule(moduleName);
    }

    @Override
    public final void setUploadImpl(IApmDataUpload upload) {
        ApmController.getInstance().setDataUploader(upload);
    }

    @Override
    public final void updateStrategy(Bundle bundle) {
        ApmController.getInstance().setStrategy(bundle);
    }

    private static void applyStrategy(Bundle bundle) {
        ApmController.getInstance().setStrategy(bundle);
    }

    @Override
    public final void startAllModules() {
        ApmController.getInstance().flushHarvest();
    }

    @Override
    public final void attachLooper(Looper looper) {
        ApmController.getInstance().setTimingLooper(looper);
    }

    @Override
    public final void detachLooper(Looper looper) {
        ApmController.getInstance().setWriterLooper(looper);
    }

    @Override
    public final void setExecutor(ExecutorService executor) {
        ApmController.getInstance().setExecutor(executor);
    }

    @Override
    public final String getAppId() {
        // Returns "unknown" when not initialized, which includes the case where a context was
        // stored by an install cancelled at the deadline.
        return isInitialized() ? AppInfoUtil.getAppId(this.mContext) : "unknown";
    }

    @Override
    public final String getDeviceInfo() {
        return isInitialized() ? AppInfoUtil.getDeviceInfo(this.mContext) : "unknown";
    }

    @Override
    public final String getTraceId() {
        return null;
    }

    @Override
    public final int getModuleCount() {
        // 2 << 10 equals 2048, the same value NoopApmAgent returns.
        return 2 << 10;
    }

    @Override
    public final int getStatus() {
        return 100;
    }

    /**
     * Gives the same result as isSwitchOn, and also logs the outcome at info level on every call.
     */
    private boolean isInitialized() {
        boolean result = this.isSwitchOn();
        if (!result) {
            ApmLog.info(TAG, "mobile apm is not init!");
        } else {
            ApmLog.info(TAG, "mobile apm has init!");
        }
        return result;
    }
}
