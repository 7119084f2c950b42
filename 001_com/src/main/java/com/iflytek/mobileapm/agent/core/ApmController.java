/*
 * Serializes control of the monitoring agent onto the writer thread: public methods check that
 * init has run and post a message, and ControllerHandler carries it out there against the
 * ModuleManager and Harvester. init builds the handler, both managers, an empty strategy bundle
 * and the listener list that receives each merged strategy; before init, and after release,
 * requests are ignored. Strategy updates merge into the stored bundle, apply the comma-separated
 * install and uninstall lists, then notify each listener. Release runs as a final message that
 * clears modules, harvests once, drops pending messages and queued data, and stops owned threads.
 */
package com.iflytek.mobileapm.agent.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileapm.agent.MobileApmAgent;
import com.iflytek.mobileapm.agent.basemodule.ApmModule;
import com.iflytek.mobileapm.agent.basemodule.BaseApmModule;
import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.mobileapm.agent.config.ConfigKeys;
import com.iflytek.mobileapm.agent.harvest.Harvester;
import com.iflytek.mobileapm.agent.harvest.IApmDataUpload;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.module2.ModuleManager;
import com.iflytek.mobileapm.agent.objectpool.ObjectCachePool;
import com.iflytek.mobileapm.agent.strategy.StrategyListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * APM控制器，控制消息在writer线程上依次处理
 *
 */
public final class ApmController {
    private static final String TAG = "Controller";
    /**
     * Message codes handled by ControllerHandler; each request method maps to one, and any other
     * code is only logged.
     */
    final static int MSG_REGISTER_MODULE = 0x3e9;// 1001
    final static int MSG_UNREGISTER_MODULE = 0x3ea;// 1002
    final static int MSG_START_MODULE = 0x3eb;// 1003
    final static int MSG_STOP_MODULE = 0x3ec;// 1004
    final static int MSG_UPDATE_STRATEGY = 0x3ed;// 1005
    final static int MSG_FLUSH_HARVEST = 0x3ee;// 1006
    final static int MSG_START_ALL = 0x3f0;// 1008
    final static int MSG_STOP_ALL = 0x3f1;// 1009
    final static int MSG_START_HARVEST = 0x3f2;// 1010
    final static int MSG_STOP_HARVEST = 0x3f3;// 1011
    final static int MSG_SET_ENABLED = 0x3f6;// 1014
    final static int MSG_RELEASE = 0x3f7; // 1015
    final static int MSG_CHECK_DEADLINE = 0x3f8; // 1016

    private static final String SEPARATOR = ",";

    /**
     * 初始状态
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Held as passed to init on this singleton, so it stays reachable as long as the controller
     * does.
     */
    private volatile Context context;

    /**
     * 保存当前策略
     */
    private volatile Bundle strategy;
    /**
     * 策略的监听者列表
     */
    private volatile List<StrategyListener> moduleList;

    /**模块管理者*/
    private volatile ModuleManager moduleManager;
    /**
     * Runs the upload timer and harvests; set in init and nulled in releaseAll together with the
     * module manager.
     */
    private volatile Harvester harvestManager;
    /**
     * 控制消息handler
     */

    private volatile ControllerHandler handler;

    /**
     * 封装用户的控制消息类
     */
    private static final class ControllerHandler extends Handler {

        /**
         * Weak so queued messages do not keep the controller alive; once it is collected, messages
         * are ignored.
         */
        private WeakReference<ApmController> controllerRef;

        ControllerHandler(ApmController controller) {
            // Bound to the writer looper current at construction; a later setWriterLooper call
            // does not move this handler.
            super(ThreadController.getWriterHandler().getLooper());
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public final void handleMessage(final Message msg) {
            ApmController c = controllerRef.get();
            if (c != null) {
                // After releaseAll nulls the module manager, any message still arriving is
                // ignored.
                final ModuleManager mm = c.moduleManager;
                if (mm != null) {
                    switch (msg.what) {
                        case MSG_REGISTER_MODULE:// 1001
                            // Payload is the two-element array built by registerModule: name at
                            // index 0, module at index 1.
                            final Object[] bundle = (Object[]) msg.obj;
                            final String module = (String) bundle[0];
                            final BaseApmModule apmModule = (BaseApmModule) bundle[1];
                            mm.registerModule(module, apmModule);
                            break;

                        case MSG_START_MODULE:// 1003
                            mm.startModule((String) msg.obj);
                            break;

                        case MSG_STOP_MODULE:// 1004
                            mm.stopModule((String) msg.obj);
                            break;

                        case MSG_START_ALL:// 1008
                            mm.startAllModules();
                            break;

                        case MSG_STOP_ALL:// 1009
                            mm.stopAllModules();
                            break;

                        case MSG_UNREGISTER_MODULE:// 1002
                            mm.unregisterModule((String) msg.obj);
                            break;

                        case MSG_START_HARVEST:// 1010
                            // Harvest messages use harvestManager directly; it is only null when
                            // the module manager is too, which the check above already covers.
                            c.harvestManager.startTimer();
                            break;

                        case MSG_STOP_HARVEST:// 1011
                            c.harvestManager.stopTimer();
                            break;

                        case MSG_FLUSH_HARVEST:// 1006
                            c.harvestManager.harvestNow();
                            break;

                        case MSG_UPDATE_STRATEGY:// 1005
                            c.applyStrategy((Bundle) msg.obj);
                            break;

                        case MSG_SET_ENABLED:// 1014
                            // Unboxes the Boolean packed by setEnabled and forwards it as the
                            // debug-mode flag.
                            final boolean enabled = (Boolean) msg.obj;
                            mm.setDebugMode(enabled);
                            break;
                        case MSG_RELEASE: // 1015
                            c.releaseAll();
                            break;
                        case MSG_CHECK_DEADLINE: /*1016*/
                            c.checkDeadline();
                            break;
                        default:
                            if (ApmLog.isEnabled()) {
                                ApmLog.info(TAG, "can't support order " + msg.what);
                            }
                    }
                }
            }
        }
    }

    /**
     * 单例
     *
     * @return ApmController
     */
    public static ApmController getInstance() {
        // The holder class is initialized on first access, which the JVM does lazily and once, so
        // no extra locking is needed here.
        return InstanceHolder.instance;
    }

    /**
     * 单例控制
     */
    static final class InstanceHolder {

        @SuppressLint("StaticFieldLeak")
        static ApmController instance = new ApmController();

        private InstanceHolder() {
        }
    }

    private ApmController() {
    }

    /**
     * 初始化，设置状态为已初始化，之后方可响应控制消息
     *
     * @param context Context
     * @throws NullPointerException context为null时
     */
    public final synchronized void init(final Context context) {
        // The null check comes before the initialized check, so a null context throws even on a
        // repeat call.
        if (context == null) {
            throw new NullPointerException("context can't be null!");
        }

        // Repeat calls keep the first context and objects; once release has run, init can build a
        // fresh set.
        if (checkInitialized()) {
            return;
        }
        this.context = context;
        // Created first, on the writer looper, which getWriterHandler starts if none exists; later
        // requests post to it.
        handler = new ControllerHandler(this);
        moduleManager = new ModuleManager();
        harvestManager = new Harvester();

        strategy = new Bundle();

        // List order fixes notification order: the module manager sees each strategy before the
        // harvester.
        moduleList = new LinkedList<>();
        moduleList.add(moduleManager);
        moduleList.add(harvestManager);

        initialized.set(true);
    }

    /**
     * 释放控制对象
     */
    public final synchronized void release() {
        if (checkInitialized()) {
            if (handler != null) {
                // Release is queued behind earlier requests, so messages posted before it still
                // run first.
                handler.sendEmptyMessage(MSG_RELEASE);
            }
        }
    }

    /**
     * 释放APM agent
     */
    private synchronized void releaseAll() {

        // Cleared first so requests arriving during teardown are refused.
        initialized.set(false);

        // release the modules
        moduleManager.clearModules();
        moduleList.clear();
        strategy.clear();

        // The final harvest runs after modules are cleared and before the threads are stopped.
        harvestManager.harvestNow();

        /**
         * destroy handler
         */
        handler.removeCallbacksAndMessages(null);
        // Pending controller messages, including delayed deadline checks, were removed just above;
        // queued ApmData is dropped here without dispatch.
        TaskQueue.clear();
        handler = null;

        moduleManager = null;
        harvestManager = null;
        strategy = null;
        moduleList = null;

        // Quits only threads the agent created itself; a supplied writer or timing looper keeps
        // running.
        ThreadController.destroy();
    }

    /**
     * 超过截止时间时释放agent
     */
    private synchronized void checkDeadline() {
            // Acts only when the deadline has passed; otherwise it does nothing and schedules no
            // further check.
            if (isOverDeadline()) {
                //释放相关接口
                if (ApmLog.isEnabled()) {
                ApmLog.warn(TAG,"checkDeadline | is over deadline");
                }
                MobileApmAgent.release();
            }
    }

    /**
     * Uses wall-clock time, so changing the device clock moves the result; false when no deadline
     * is set. Example: deadline 1000 with now 1001 gives true, with now 1000 gives false.
     */
    public static boolean isOverDeadline(){
        if (MobileApmAgent.hasDeadline()) {
            final long cur = System.currentTimeMillis();
            return cur > MobileApmAgent.sDeadLine;
        }
        return false;
    }


    /**
     * 获取全局context
     * @return Context
     */
    public final Context getContext() {
        return context;
    }

    /**
     * 注册模块
     *
     * @param name   模块名
     * @param module IModule
     */
    public final synchronized void registerModule(final String name,
                                            final ApmModule module) {
        // Empty names and null modules are logged and dropped before anything is posted.
        if (TextUtils.isEmpty(name)) {
            ApmLog.info(TAG, "register module ,the module name is null");
            return;
        }
        if (module == null) {
            ApmLog.info(TAG, "register module ,the IApmModule is null");
            return;
        }
        if (checkInitialized()) {
            if (handler != null) {
                // The name and module travel together in obj so the handler can register them in
                // one step.
                final Message msg = Message.obtain();
                msg.what = MSG_REGISTER_MODULE;
                final Object[] object = new Object[2];
                object[0] = name;
                object[1] = module;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 注销模块
     *
     * @param module 模块名
     */
    public final synchronized void unregisterModule(final String module) {
        // An empty name is only logged; the unregister message is still posted with it.
        if (TextUtils.isEmpty(module)) {
            ApmLog.info(TAG, "unregister module,the module name is empty");
        }
        if (checkInitialized()) {
            if (handler != null) {
                final Message msg = Message.obtain();
                msg.what = MSG_UNREGISTER_MODULE;
                msg.obj = module;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 启动所有模块
     */
    private synchronized void startAllModules() {
        if (checkInitialized()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START_ALL);
            }
        }
    }

    /**
     * 启动某个模块
     *
     * @param module 模块名
     */
    public final synchronized void startModule(final String module) {
        // An empty name is logged and nothing is posted.
        if (TextUtils.isEmpty(module)) {
            ApmLog.info(TAG, "start module,module name is empty.");
        } else if (checkInitialized()) {
            if (handler != null) {
                final Message msg = Message.obtain();
                msg.what = MSG_START_MODULE;
                msg.obj = module;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 停止所有模块
     */
    public final synchronized void stopAllModules() {
        if (checkInitialized()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_STOP_ALL);
            }
        }
    }

    /**
     * 停止某个模块
     *
     * @param module 模块名
     */
    public final synchronized void stopModule(final String module) {
        if (TextUtils.isEmpty(module)) {
            ApmLog.info(TAG, "stop module,module name is empty");
        } else if (checkInitialized()) {
            if (handler != null) {
                final Message msg = Message.obtain();
                msg.what = MSG_STOP_MODULE;
                msg.obj = module;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 设置apm策略
     *
     * @param apmStrategy ApmStrategy
     */
    public final synchronized void setStrategy(final Bundle apmStrategy) {
        if (apmStrategy == null) {
            ApmLog.info(TAG, "update strategy failure,apmStrategy is null");
            return;
        }
        if (checkInitialized()) {
            if (handler != null) {
                final Message msg = Message.obtain();
                msg.what = MSG_UPDATE_STRATEGY;
                // The caller's Bundle is posted as is and read later on the writer thread, so
                // changing it after this call can change what gets applied.
                msg.obj = apmStrategy;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 收集任务
     */
    public final synchronized void flushHarvest() {
        if (checkInitialized()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_FLUSH_HARVEST);
            }
        }
    }

    /**
     * 开始上传数据
     */
    public final synchronized void startHarvest() {
        if (checkInitialized()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_START_HARVEST);
            }
        }
    }

    /**
     * 停止数据上传
     */
    public final synchronized void stopHarvest() {
        if (checkInitialized()) {
            if (handler != null) {
                handler.sendEmptyMessage(MSG_STOP_HARVEST);
            }
        }
    }

    /**
     * 设置数据上传接口
     *
     * @param apmDataProcess IApmDataUpload
     */
    public final synchronized void setDataUploader(IApmDataUpload apmDataProcess) {
        if (checkInitialized()) {
            if (handler != null) {
                // Set directly on the calling thread rather than through a message, so it does not
                // wait behind queued requests.
                harvestManager.setUploader(apmDataProcess);
            }
        }
    }

    /**
     * 设置模块启用状态
     *
     * @param defaultUpdate boolean
     */
    public final synchronized void setEnabled(boolean defaultUpdate) {
        if (checkInitialized()) {
            if (handler != null) {
                final Message msg = Message.obtain();
                // Autoboxed to Boolean; ControllerHandler unboxes it for setDebugMode.
                msg.obj = defaultUpdate;
                msg.what = MSG_SET_ENABLED;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 用户自定义writer线程
     *
     * @param looper Looper
     */
    public final void setWriterLooper(final Looper looper) {
        // Ignored before init, and the ControllerHandler keeps the looper it got at init; this
        // only changes the writer handler ThreadController returns afterwards, which TaskQueue
        // uses for flushing.
        if (checkInitialized()) {
            ThreadController.setWriterLooper(looper);
        }
    }

    /**
     * 用户自定义timing线程
     *
     * @param looper Looper
     */
    public final void setTimingLooper(Looper looper) {
        if (checkInitialized()) {
            ThreadController.setTimingLooper(looper);
        }
    }

    /**
     * Ignored before init; otherwise replaces the executor ThreadController hands out.
     */
    public final void setExecutor(ExecutorService executor) {
        if (checkInitialized()) {
            ThreadController.setExecutor(executor);
        }
    }

    /**
     * 收集数据
     */
    public final synchronized List<HarvestResult> collectResults() {
        // Harvests synchronously on the calling thread under this object's lock, not through the
        // writer thread; null before init.
        if (checkInitialized()) {
            if (moduleManager != null) {
                return moduleManager.harvestData();
            }
        }

        return null;
    }

    /**
     * 刷新模块
     */
    public final synchronized void flushModules() {
        if (checkInitialized()) {
            if (moduleManager != null) {
                moduleManager.refreshModules();
            }
        }
    }

    /**
     * get module by name
     *
     * @param name String
     * @return IModule
     */
    final synchronized ApmModule getModule(String name) {
        // Called by TaskQueue.dispatch on the writer thread for each queued item; null before init
        // or after release.
        if (checkInitialized()) {
            if (moduleManager != null) {
                return moduleManager.getModule(name);
            }
        }
        return null;
    }

    /**
     * 应用策略并通知模块及harvestManager .
     *
     * @param apmStrategy ApmStrategy
     */
    final synchronized void applyStrategy(final Bundle apmStrategy) {
        // A null or empty bundle is only logged here; setStrategy never posts null, and an empty
        // bundle still reapplies the stored strategy to every listener.
        if (apmStrategy == null || apmStrategy.isEmpty()) {

            ApmLog.info(TAG, "current apm strategy is null or empty");
        }
        if (checkInitialized() && moduleManager != null && strategy != null) {

            if (ApmLog.isEnabled()) {
                ApmLog.error(TAG, "current strategy : " + apmStrategy);
            }

            // Merges into the stored bundle: new keys overwrite old ones and keys absent from this
            // update keep their earlier values.
            strategy.putAll(apmStrategy);

            final String rawInstall = strategy.getString(
                    ConfigKeys.KEY_TXT_INSTALL_MODULE, null);
            final String rawUnInstall = strategy.getString(
                    ConfigKeys.KEY_TXT_UNINSTALL_MODULE, null);

            List<String> rulesInstall = null;
            List<String> rulesUninstall = null;

            // Example: "mh,mbd" splits to [mh, mbd]; "," splits to an empty array, leaving the
            // list empty so nothing is installed; pieces are not trimmed.
            if (!TextUtils.isEmpty(rawInstall)) {
                // #install
                rulesInstall = new ArrayList<>(4);
                final String[] iL = rawInstall.split(SEPARATOR);
                if (iL.length != 0) {
                    rulesInstall.addAll(Arrays.asList(iL));
                }
                // The list key is removed after reading so a later update without it does not
                // reapply this list.
                strategy.remove(ConfigKeys.KEY_TXT_INSTALL_MODULE);
            }
            if (!TextUtils.isEmpty(rawUnInstall)) {
                // #uninstall
                rulesUninstall = new ArrayList<>(4);
                final String[] unInstallList = rawUnInstall.split(SEPARATOR);
                if (unInstallList.length != 0) {
                    rulesUninstall.addAll(Arrays.asList(unInstallList));
                }
                strategy.remove(ConfigKeys.KEY_TXT_UNINSTALL_MODULE);
            }

            // Example: install "mh,mbd" with uninstall "mbd" installs only mh and uninstalls mbd,
            // so a name in both lists ends up uninstalled.
            if (rulesInstall != null && !rulesInstall.isEmpty()) {
                //过滤unInstallList中的module，不让其install；防止冲突
                if (rulesUninstall != null && !rawUnInstall.isEmpty()) {
                    rulesInstall.removeAll(rulesUninstall);
                }
                final String[] rules = new String[rulesInstall.size()];
                rulesInstall.toArray(rules);
                moduleManager.installModules(rules);
            }
            if (rulesUninstall != null && !rulesUninstall.isEmpty()) {
                final String[] rules = new String[rulesUninstall.size()];
                rulesUninstall.toArray(rules);
                moduleManager.uninstallModules(rules);
            }

            // Each listener gets the merged bundle without the install and uninstall keys; a
            // Throwable from one is logged and the next listener is still notified.
            if (moduleList != null && !moduleList.isEmpty()) {
                for (final StrategyListener listener : moduleList) {
                    try {
                        //在模块内部实现变更逻辑
                        listener.applyStrategy(strategy);
                    } catch (Throwable t) {
                        if (ApmLog.isEnabled()) {
                            ApmLog.warn(TAG,
                                    "update strategy error!", t);
                        }
                    }
                }
            }
        }

    }

    /**
     * 获取初始化状态
     *
     * @return boolean
     */
    public final boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 返回harvestManager的运行时长 .
     *
     * @return long
     */
    public final synchronized long getDataCount() {
        // Returns the harvester's running duration, or 0 before init.
        if (checkInitialized()) {
            if (harvestManager != null) {
                return harvestManager.getRunningDuration();
            }
        }
        return 0;
    }

    /**
     * 判断模块是否运行
     *
     * @param name String
     * @return boolean
     */
    public final synchronized boolean isModuleRunning(String name) {
        if (checkInitialized()) {
            if (moduleManager != null) {
                return moduleManager.isModuleRunning(name);
            }
        }

        return false;
    }

    /**
     * 外部的一些释放*/
    private static void releaseCore() {
        ObjectCachePool.clear();
    }

    /**
     * 检测deadline
     * @param delayMs 延时 单位ms
     */
    public final synchronized void scheduleDeadlineCheck(long delayMs) {
        // Delivered after delayMs on the writer thread; releaseAll removes it if it has not fired
        // yet.
        if (checkInitialized()) {
            if (handler != null) {
                final Message msg = Message.obtain();
                msg.what = MSG_CHECK_DEADLINE;
                handler.sendMessageDelayed(msg, delayMs);
            }
        }
    }

    /**检查状态是否已经初始化*/
    private boolean checkInitialized() {
        // Logs the state on each call when logging is enabled, so most public methods log once per
        // request.
        if (ApmLog.isEnabled()) {
            if (!initialized.get()) {
                ApmLog.info(TAG, "Controller init status <not init>!");
            } else {
                ApmLog.info(TAG, "Controller init status <has init>!");
            }
        }
        return initialized.get();
    }

}
