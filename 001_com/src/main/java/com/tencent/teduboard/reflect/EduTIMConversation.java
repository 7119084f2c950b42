/*
 * Drives a conversation object of the IM SDK entirely through reflection: each static method takes
 * the SDK conversation as a plain Object, looks up the named method through ReflectionUtil by
 * class name and parameter types, and invokes it. Any exception is printed and swallowed, which
 * leaves null or no effect. sendMessage wraps the caller's MyHandler in a dynamic proxy of the
 * SDK's value-callback interface, so the send result arrives at the handler's onSuccess or
 * onError.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class EduTIMConversation {
    final static String TIMConversationClass = "com.tencent.imsdk.TIMConversation";
    static final String TAG = "TIMConversation";
    
    /**
     * Returns a new instance built with the public no-argument constructor, or null if the class
     * is absent or construction fails.
     */
    public static Object EduConstructor(){
        return ReflectionUtil.TConstructor(TIMConversationClass);
    }
    
    public static void sendMessage(Object obj, Object msg, MyHandler myHandler){
        try {
            Class mclass = Class.forName("com.tencent.imsdk.TIMValueCallBack");
            // The proxy routes every callback the SDK makes on it to MyHandler.invoke, which
            // dispatches to onSuccess or onError by method name.
            Object o = Proxy.newProxyInstance(EduTIMConversation.class.getClassLoader(),
                            new Class<?>[] { mclass }, myHandler);
            // Parameter types must match the declared signature exactly, so the message class is
            // also loaded by name; if either class is missing, Class.forName throws and nothing is
            // sent.
            Method m = ReflectionUtil.getMethod(TIMConversationClass, "sendMessage",
                            new Class[] {Class.forName("com.tencent.imsdk.TIMMessage"),mclass });
            if(m != null){
                m.invoke(obj,msg,o);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    public static String getPeer(Object obj){
        try {
            Method getPeer = ReflectionUtil.getMethod(TIMConversationClass, "getPeer");
            if(getPeer != null){
                return (String) getPeer.invoke(obj);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    
    /**
     * Returns the SDK's conversation-type value as an untyped Object, or null when the method is
     * absent or the call fails.
     */
    public static Object getType(Object obj){
        Object object = null;
        try {
            Method m = ReflectionUtil.getMethod(TIMConversationClass, "getType");
            if(m != null){
                object = m.invoke(obj);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return object;
    }
}
