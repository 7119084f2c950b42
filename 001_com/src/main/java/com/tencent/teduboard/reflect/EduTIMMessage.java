/*
 * Wraps the IM SDK message class through reflection, using the class name held in RefConst. For
 * sending, EduConstructor creates a message, addElement attaches elements built by the element
 * wrappers, and setOfflinePushSettings attaches push settings. For a received message,
 * getElementCount, getElement, getSender and getConversation read it back. Every method takes the
 * message as Object, prints and swallows failures, and returns null, or 0 for the count, when a
 * method is absent or a call fails.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class EduTIMMessage {
    public static Object EduConstructor(){
        return ReflectionUtil.TConstructor(RefConst.TIMMessageClass);
    }
    
    
    public static void setOfflinePushSettings(Object obj, Object setting){
        try {
            // The settings class is loaded by name only to match the parameter type; if it is
            // missing, Class.forName throws and the settings are left unset.
            Method m = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "setOfflinePushSettings",
                            new Class[] { Class.forName("com.tencent.imsdk.TIMMessageOfflinePushSettings") });
            if(obj != null && m != null){
                m.invoke(obj,setting);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    public static Object getOfflinePushSettings(Object obj){
        Object settings = null;
        try {
            Method m = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "getOfflinePushSettings");
            if(obj != null &&  m != null){
                settings = m.invoke(obj);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return settings;
    }
    
    /**
     * 添加数据
     */
    public static void addElement(Object obj,Object data) {
        try {
            // The parameter type is the element base class, so an instance of any element
            // subclass, such as a custom or file element, is accepted by invoke.
            Method m = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "addElement",
                            new Class[] { Class.forName("com.tencent.imsdk.TIMElem") });
            if(obj != null && m != null){
                m.invoke(obj,data);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    
    public static Object getConversation(Object object){
        Object ret = null;
        // This lookup sits outside the try, but getMethod catches its own failures and returns
        // null, so nothing is thrown here.
        Method getConversation = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "getConversation");
        if(getConversation != null){
            try {
                // The message is not null-checked; a null one makes invoke throw, and the result
                // stays null.
                ret = getConversation.invoke(object);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return ret;
    }
    
    public static Long getElementCount(Object object){
        try {
            Method getElementCount = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "getElementCount");
            if(getElementCount != null){
                Object ret = getElementCount.invoke(object);
                // invoke boxes a primitive long return to Long; any other result type, such as an
                // Integer from an int method, falls through to 0.
                if(ret instanceof Long){
                    return (Long) ret;
                }
                
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // 0 is also the answer for a failed call, so a caller that loops up to this count runs no
        // iterations.
        return 0L;
    }
    
    /**
     * 获取发送人的id
     */
    public static String getSender(Object object){
        try {
            Method getSender = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "getSender");
            if(object != null && getSender != null){
                Object ret = getSender.invoke(object);
                if(ret instanceof String){
                    return (String) ret;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    /**
     * 获取element类
     */
    public static Object getElement(Object object,int i){
        try {
            // The parameter is declared as primitive int; the argument is autoboxed for invoke and
            // unboxed again by reflection.
            Method getElement = ReflectionUtil.getMethod(RefConst.TIMMessageClass, "getElement", new Class[]{ int.class});
            if(object != null && getElement != null){
                // If the SDK method throws, for example for an index past getElementCount,
                // reflection wraps it in InvocationTargetException; the catch prints it and null
                // is returned.
                return getElement.invoke(object, i);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
