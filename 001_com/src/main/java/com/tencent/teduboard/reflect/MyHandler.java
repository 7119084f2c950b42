/*
 * Receives every call made on dynamic proxies of the IM SDK's callback and listener interfaces and
 * turns them into three overridable hooks. The other classes in this package wrap an instance with
 * Proxy.newProxyInstance before handing it to the SDK, and subclasses override onMessage,
 * onSuccess and onError. A call with any other method name gets a default return value, so the
 * proxy can stand in for interfaces with extra methods.
 */
package com.tencent.teduboard.reflect;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 实现InvocationHandler接口
 * 专门提供Proxy实现动态绑定
 */
public class MyHandler implements InvocationHandler {
    /**
     * 处理代理对象上的一个函数调用
     * 这里需要按照方法的名字做区分
     * 每次有消息的时候，都会调用handler的invoke方法
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object object = null;

        // Dispatch goes by method name only, so one handler can back message listeners, plain
        // callbacks and value callbacks alike.
        if (method.getName().equals("onNewMessages")) {
            if (args.length > 0 && args[0] instanceof List) {
                List<Object> list = (List<Object>) args[0];
                //做个回调函数
                onMessage(list);
            }
            // onNewMessages returns false to the SDK whatever onMessage does.
            object = false;
        } else if(method.getName().equals("onSuccess")) {
            // No arguments passed to onSuccess are forwarded to the hook.
            onSuccess();
        } else if(method.getName().equals("onError")) {
            // onError is forwarded only when the first two arguments are an Integer code and a
            // String description; calls with any other shape are ignored.
            if(args.length >= 2 && args[0] instanceof Integer && args[1] instanceof String){
                int code = (Integer) args[0];
                String desc = (String) args[1];
                onError(code, desc);
            }
        }else {
            // Object methods called on the proxy land here too, so hashCode gives 0, toString an
            // empty string and equals false; any other return type, void included, gets null.
            Class<?> c = method.getReturnType();
            if (String.class == c) {
                object = "";
            } else {
                if (Integer.class == method.getReturnType()) {
                    object = new Integer(0);
                } else if (int.class == method.getReturnType()) {
                    object = 0;
                } else if (boolean.class == method.getReturnType()) {
                    object = false;
                }
            }
        }
        return object;
    }

    /**
     * All three hooks are empty by default, so a subclass overrides only the ones it needs.
     */
    public void onMessage(List<Object> list){}
    public void onError(int code, String desc){}
    public void onSuccess(){}
}
