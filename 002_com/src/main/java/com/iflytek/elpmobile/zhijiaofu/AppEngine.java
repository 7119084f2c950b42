package com.iflytek.elpmobile.zhijiaofu;

import android.content.Context;

import com.iflytek.elpmobile.zhijiaofu.network.NetworkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用引擎：按类型取得管理器（1：网络），没有就新建
 */
public final class AppEngine {

    private static volatile AppEngine instance;

    private final Map<Byte, Object> managers = new HashMap<Byte, Object>();

    private Context context;

    /**
     * 应用是否在运行，退出时置为false
     */
    private boolean flag;

    private AppEngine() {
    }

    public static AppEngine getInstance() {
        if (instance == null) {
            synchronized (AppEngine.class) {
                if (instance == null) {
                    instance = new AppEngine();
                }
            }
        }
        return instance;
    }

    public synchronized Object getManager(byte type) {
        Object manager = managers.get(type);
        if (manager == null) {
            switch (type) {
                case 1:
                    manager = new NetworkManager(context);
                    break;
                default:
                    break;
            }
            if (manager != null) {
                managers.put(type, manager);
            }
        }
        return manager;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 设置运行标志；退出（false）时释放管理器，下次启动重新创建
     */
    public synchronized void setFlag(boolean flag) {
        this.flag = flag;
        if (!flag) {
            managers.clear();
        }
    }
}
