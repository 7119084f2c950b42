/*
 * Reaches the IM SDK's singleton manager through reflection to open conversations and to register
 * or remove message listeners. getInstance calls the static factory, and the listener methods call
 * it again on each use instead of caching the result. addMessageListener wraps a MyHandler in a
 * dynamic proxy of the SDK listener interface and returns that proxy. The caller must keep the
 * proxy and later pass that same object to removeMessageListener, because the proxy, not the
 * handler, is what gets removed.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class EduTIMManager {
    final static String TIMManagerClass = "com.tencent.imsdk.TIMManager";
    final static String TIMClass = "com.tencent.imsdk";
    
    public static Object getConversation(Object obj,String type,String peer){
        Object object = null;
        try {
            Method getConversation = ReflectionUtil.getMethod(TIMManagerClass, "getConversation",
                            new Class[] { Class.forName("com.tencent.imsdk.TIMConversationType"), String.class });
            if(obj != null && getConversation != null){
                // type must equal one of the enum's constant names exactly, case included; any
                // other string makes Enum.valueOf throw IllegalArgumentException, which is caught,
                // and null is returned.
                object = getConversation.invoke(obj,
                        Enum.valueOf((Class<Enum>) Class.forName("com.tencent.imsdk.TIMConversationType"), type),
                        peer);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }
    
    public static Object getInstance(){
        Object ti = null;
        try {
            Method getInstance = ReflectionUtil.getMethod(TIMManagerClass, "getInstance");
            // A null target works because the method is static; if the lookup returned null, the
            // resulting NullPointerException is caught and null is returned.
            ti = getInstance.invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ti;
    }
    
    /**
     * 添加一个消息监听类
     */
    public static Object addMessageListener(MyHandler myHandler){
        try {
            //获取管理类对象
            Object ti = getInstance();
            //获取TIMMessageListener接口
            Class mclass = Class.forName("com.tencent.imsdk.TIMMessageListener");
            //获取动态绑定的handler
            Object o = Proxy.newProxyInstance(EduTIMManager.class.getClassLoader(),
                            new Class<?>[] { mclass }, myHandler);
            Method addMessageListener = ReflectionUtil.getMethod(TIMManagerClass, "addMessageListener", new Class[]{mclass});

            // If any step failed, null is returned, no listener is registered and the caller has
            // nothing to remove later.
            if (mclass == null || ti == null || addMessageListener == null || o == null) {
                return null;
            }

            addMessageListener.invoke(ti, o);
            // Returning the proxy rather than the handler gives the caller the exact object the
            // SDK now holds.
            return o;

        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (SecurityException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    /**
     * 移除消息监听类
     */
    public static void removeMessageListener(Object listener){
        try {
            //获取管理类对象
            Object ti = getInstance();
            //获取TIMMessageListener接口
            Class mclass = Class.forName("com.tencent.imsdk.TIMMessageListener");
            Method removeMessageListener = ReflectionUtil.getMethod(TIMManagerClass, "removeMessageListener",
                            new Class[]{mclass});
            // A null listener or a failed lookup skips the removal without any message.
            if(mclass != null && ti != null && removeMessageListener != null && listener != null){
                removeMessageListener.invoke(ti,listener);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
