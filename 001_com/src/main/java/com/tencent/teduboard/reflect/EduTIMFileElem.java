/*
 * Builds and reads file message elements of the IM SDK through reflection. EduConstructor creates
 * one, setFileName and setPath fill it for sending, getFileName reads a received one, and
 * getToFile downloads its content to a local path. Each call is resolved by class name through
 * ReflectionUtil and is skipped when the element or method is null; exceptions are printed and
 * swallowed.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 文件类型的消息
 */
public class EduTIMFileElem {
    final static String TIMFileElemClass = "com.tencent.imsdk.TIMFileElem";
    public static Object EduConstructor(){
        return ReflectionUtil.TConstructor(TIMFileElemClass);
    }
    public static void setFileName(Object obj,String fileName){
        try {
            Method setFileName = ReflectionUtil.getMethod(TIMFileElemClass, "setFileName", new Class[]{ String.class });
            if(obj != null &&  setFileName != null){
                setFileName.invoke(obj,fileName);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    public static void setPath(Object obj,String path){
        try {
            Method setPath = ReflectionUtil.getMethod(TIMFileElemClass, "setPath", new Class[]{ String.class });
            if(obj != null &&  setPath != null){
                setPath.invoke(obj,path);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    public static String getFileName(Object obj){
        try {
            Method getFileName = ReflectionUtil.getMethod(TIMFileElemClass, "getFileName");
            if(obj != null && getFileName != null){
                Object ret = getFileName.invoke(obj);
                if(ret instanceof String){
                    return (String)ret;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    /**
     * 下载文件的实现
     */
    public static byte[] getToFile(Object obj, String path,MyHandler handler){
        try {
            // The SDK's plain callback interface is loaded by name both to match the getToFile
            // signature and to build the proxy below.
            Class<?>  mclass = Class.forName("com.tencent.imsdk.TIMCallBack");
            Method getToFile = ReflectionUtil.getMethod(TIMFileElemClass, "getToFile",
                            new Class[]{String.class,mclass});
            // A null path skips the download entirely, so none of the handler's callbacks ever
            // fire.
            if(obj != null && getToFile != null && path != null){
                // Completion is reported through the handler's onSuccess or onError, as dispatched
                // by MyHandler.invoke.
                Object object = Proxy.newProxyInstance(EduTIMFileElem.class.getClassLoader(), new Class<?>[]{mclass}, handler);
                getToFile.invoke(obj,path,object);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The download outcome comes only through the handler; the shown code returns null on
        // every path.
        return null;
    }
}
