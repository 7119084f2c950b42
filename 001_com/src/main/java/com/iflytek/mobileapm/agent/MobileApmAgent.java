/*
 * Static entry point of the APM agent. init installs the requested modules on the AndroidApmAgent
 * singleton and then registers that singleton as the AgentFacade delegate. Most other public
 * methods forward to AgentFacade, with argument checks done here first. The looper setters pass
 * through checkLooper, which rejects unusable loopers without throwing. sDeadLine is public
 * mutable static state that starts at -1 and is read by hasDeadline.
 */
package com.iflytek.mobileapm.agent;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.mobileapm.agent.module2.AgentFacade;
import com.iflytek.mobileapm.agent.api.impl.AndroidApmAgent;
import com.iflytek.mobileapm.agent.config.ConfigKeys;
import com.iflytek.mobileapm.agent.config.ModuleNames;
import com.iflytek.mobileapm.agent.harvest.IApmDataUpload;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.store.DataStore;
import com.iflytek.mobileapm.agent.utils.ContextUtil;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class MobileApmAgent implements ModuleNames, ConfigKeys {

    /**
     * 远程指令，控制是否上传apm log
     */
    public static final String CONTROL_CODE = "apmlog";
    /**
     * 截止时间，毫秒时间戳；小于0表示没有截止时间
     */
    public static long sDeadLine;

    /**
     * 初始化截止时间
     */
    static {
        initDl();
    }

    private static final String TAG = "MobileApmAgent";

    /**
     * 初始化Apm框架
     *
     * @param context    a Context
     * @param moduleList a string array
     */
    public static void init(Context context, String... moduleList) {
        // A null context fails fast before any module is installed or any delegate is set.
        if (null == context) {
            throw new IllegalArgumentException("the context can't be null!");
        }
        AndroidApmAgent.getInstance().installModules(ContextUtil.getAppContext(context), moduleList);
        AgentFacade.setDelegate(AndroidApmAgent.getInstance());
    }

    /**
     * 更新服务器下发策略
     *
     * @param context a Context
     * @param bundle  a Bundle
     */
    public static void updateStrategy(Context context, Bundle bundle) {
        AgentFacade.initialize(context, bundle);
    }

    /**
     * 设置外部的数据上传实现
     *
     * @param handler 上传实现
     */
    public static void setUploadImpl(IApmDataUpload handler) {
        AgentFacade.setUploadImpl(handler);
    }

    /**
     * 卸载Apm框架
     */
    public static void release() {
        AgentFacade.stopAllModules();
    }

    /**
     * 启用指定的Apm模块，传入模块名称，可传入多个
     *
     * @param moduleName apm模块
     */
    public static void startApmModule(String... moduleName) {
        // A null or empty array is ignored; otherwise each name is started in array order, one
        // call per name.
        if (null != moduleName && moduleName.length != 0) {
            for (String module : moduleName) {
                AgentFacade.startModule(module);
            }
        }
    }

    /**
     * 停用并注销某些apm模块
     *
     * @param moduleName 需要stop的模块列表
     */
    public static void stopApmModule(String... moduleName) {
        // Each name goes to AgentFacade.unregisterModule, so stopping a module here also
        // deregisters it.
        if (null != moduleName && moduleName.length != 0) {
            for (String module : moduleName) {
                AgentFacade.unregisterModule(module);
            }
        }
    }

    /**
     * 强制立即上传
     */
    public static void forceUpload() {
        AgentFacade.startAllModules();
    }

    /**
     * 指定另外的timing thread looper
     *
     * @param looper 需非空、非主looper且所在线程存活
     */
    public static void setApmTimingLooper(Looper looper) {
        // The looper is attached only when checkLooper accepts it; otherwise the call returns with
        // no effect and no exception.
        if (checkLooper("timing", looper)) {
            AgentFacade.attachLooper(looper);
        }
    }

    /**
     * 指定running thread looper
     *
     * @param looper 需非空、非主looper且所在线程存活
     */
    public static void setApmRunningLooper(Looper looper) {
        if (checkLooper("running", looper)) {
            AgentFacade.detachLooper(looper);
        }
    }

    /**
     * 设置框架外部的 ExecutorService
     */
    public static void setExecutorService(ExecutorService executorService) {
        // Unlike the looper setters, a null executor is rejected with an exception instead of
        // being ignored.
        if (executorService == null) {
            throw new NullPointerException("executor service can't be null");
        }
        AgentFacade.setExecutor(executorService);
    }

    /**
     * looper入参检查
     */
    private static boolean checkLooper(String looperType, Looper looper) {
        boolean ret = false;
        if (null == looper) {
            if (ApmLog.isEnabled()) {
                ApmLog.debug(TAG, looperType + " looper can't be null");
            }
        } else if (looper == Looper.getMainLooper()) {
            if (ApmLog.isEnabled()) {
                ApmLog.debug(TAG, looperType + " can't be main looper");
            }
        } else {
            if (looper.getThread().isAlive()) {
                ret = true;
            } else {
                if (ApmLog.isEnabled()) {
                    ApmLog.debug(TAG, "looper[" + looperType + "] in thread[" + looper.getThread().getName()
                            + "] is not alive");
                }
            }
        }
        return ret;
    }

    /**
     * 设置apm log的扩展参数
     */
    public static void setApmLogExtParams(Map<String, Object> values) {
        // The map reference is stored as given and replaces any earlier map, so later changes the
        // caller makes to it are visible through DataStore.values.
        DataStore.values = values;
    }

    private static void initDl() {
        sDeadLine = -1;
    }

    /**
     * 是否有截止时间
     *
     * @return true 有deadline
     */
    public static boolean hasDeadline() {
        // Any value of 0 or above counts as a deadline; the -1 default and any other negative
        // value mean none.
        return sDeadLine >= 0;
    }
}
