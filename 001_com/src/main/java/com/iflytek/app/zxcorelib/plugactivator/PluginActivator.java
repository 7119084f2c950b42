package com.iflytek.app.zxcorelib.plugactivator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Looks up a registered plug (PlugManager) under the interface a screen talks to it through.
 * When no plug of that number and interface is registered, an interface type gets a stand-in
 * whose calls go nowhere (they return false / 0 / null), so a message to an absent plugin is
 * simply not delivered.
 */
public class PluginActivator {

    private static final PluginActivator instance = new PluginActivator();

    private PluginActivator() {
    }

    public static PluginActivator getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPlugin(int type, Class<T> clazz) {
        Object plug = PlugActivatorManager.getInstance().getPlug(type);
        if (clazz.isInstance(plug)) {
            return (T) plug;
        }
        if (!clazz.isInterface()) {
            return null;
        }
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if ("equals".equals(method.getName())) {
                        return proxy == args[0];
                    }
                    if ("hashCode".equals(method.getName())) {
                        return System.identityHashCode(proxy);
                    }
                    return "absent plugin " + clazz.getName();
                }
                Class<?> r = method.getReturnType();
                if (r == boolean.class) {
                    return false;
                }
                if (r == int.class || r == long.class || r == short.class || r == byte.class
                        || r == float.class || r == double.class || r == char.class) {
                    return r == char.class ? (Object) '\0' : r == long.class ? (Object) 0L
                            : r == short.class ? (Object) (short) 0 : r == byte.class ? (Object) (byte) 0
                            : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d : (Object) 0;
                }
                return null;
            }
        });
    }
}
