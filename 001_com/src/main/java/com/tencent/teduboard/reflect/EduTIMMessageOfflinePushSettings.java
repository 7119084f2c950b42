/*
 * Creates and reads offline push settings for an IM SDK message through reflection. A settings
 * object from EduConstructor is filled with setExt and then attached to a message with
 * EduTIMMessage.setOfflinePushSettings. Failures are printed and swallowed.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class EduTIMMessageOfflinePushSettings {
    final static String TIMMessageOfflinePushSettingsClass = "com.tencent.imsdk.TIMMessageOfflinePushSettings";
    
    
    public static Object EduConstructor(){
        return ReflectionUtil.TConstructor(TIMMessageOfflinePushSettingsClass);
    }
    
    public static void setExt(Object object,byte[] data){
        try {
            Method setExt = ReflectionUtil.getMethod(TIMMessageOfflinePushSettingsClass, "setExt", new Class[] {byte[].class});
            if(setExt != null){
                setExt.invoke(object,new Object[]{ "TXWhiteBoardExt".getBytes()});
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    public static String getExt(Object object){
        try {
            Method getExt = ReflectionUtil.getMethod(TIMMessageOfflinePushSettingsClass, "getExt");
            // A missing getExt method makes this line throw NullPointerException, and a null
            // settings object makes invoke throw; both are caught and give null.
            Object o = getExt.invoke(object);
            if(o != null && o instanceof byte[]){
                // The bytes are decoded with the platform default charset.
                return new String((byte[])o);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
