/*
 * Keeps one process-wide registry that maps an interface name to a service object. It also has
 * static helpers that load a component class by name through reflection, create a fresh instance
 * and call its onCreate or onStop. The registry methods are synchronized on the single instance,
 * so add, get and remove all see one consistent map. The lifecycle helpers share no state with
 * that map.
 */
package com.iflytek.icola.lib_router.router;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.icola.lib_router.iApplicationLike.IApplicationLike;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于组件化架构设计的路由，包含生命周期管理和服务管理
 */
public class Router {
    private Map<String, Object> services = new HashMap<>();

    /**
     * This is volatile so that the double-checked lazy creation in getInstance hands a fully
     * constructed Router to other threads.
     */
    private static volatile Router instance = null;

    private Router() {
    }

    public static Router getInstance() {
        if (instance == null) {
            synchronized (Router.class) {
                // The second check inside the lock lets a thread that waited on the lock find the
                // instance already made, so it does not create another.
                if (instance == null) {
                    instance = new Router();
                }
            }
        }
        return instance;
    }

    /**
     * 启动生命周期
     */
    public static void registerComponent(String appLikeImplName) {
        try {
            // Each call builds a new instance through the no-arg constructor, so onCreate here and
            // onStop in unregisterComponent run on different objects. A failure to find or create
            // the class only prints a stack trace.
            Class clazz = Class.forName(appLikeImplName);
            IApplicationLike appLike = (IApplicationLike) clazz.newInstance();
            appLike.onCreate();
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InstantiationException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 停止生命周期
     */
    public static void unregisterComponent(String appLikeImplName) {
        try {
            Class clazz = Class.forName(appLikeImplName);
            // Any exception here, including a failed cast to IApplicationLike, is printed and then
            // swallowed.
            IApplicationLike appLike = (IApplicationLike) clazz.newInstance();
            appLike.onStop();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 增加服务对外提供接口和实现类
     */
    public synchronized void addService(String interfaceName, Object implObj) {
        // A null name or object is ignored silently, and a repeated name replaces the object added
        // earlier.
        if (interfaceName != null && implObj != null) {
            services.put(interfaceName, implObj);
        }
    }

    /**
     * 获取服务提供类实例，调用方法类型的强转
     * 示例：User user = (User) Router.getInstance().getService("service_name")
     */
    public synchronized Object getService(String interfaceName) {
        if (interfaceName == null) {
            return null;
        }
        // Returns null both for a null name and for a name that was never added or has been
        // removed.
        return services.get(interfaceName);
    }

    /**
     * 移除服务
     */
    public synchronized void removeService(String interfaceName) {
        if (interfaceName != null) {
            services.remove(interfaceName);
        }
    }

}
