/*
 * Reads and writes the data and ext byte payloads of the IM SDK's custom message element through
 * reflection. EduConstructor creates the element, setData and setExt fill it before it is added to
 * a message, and getData and getExt read a received one. Every method takes the element as Object
 * and prints and swallows exceptions.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class EduTIMCustomElem {
    public static Object EduConstructor(){
        return ReflectionUtil.TConstructor("com.tencent.imsdk.TIMCustomElem");
    }
    
    public static void setData(Object object,byte[] data){
        try {
            Method m = ReflectionUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "setData", new Class[] {byte[].class});
            if(object != null && m != null){
                // Wrapping the array in an Object[] passes it to setData as its one argument; a
                // null data array is passed through unchanged.
                m.invoke(object,new Object[] {data});
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        
    }
    
    public static byte[] getData(Object object){
        try {
            Method getData = ReflectionUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "getData");
            if(object != null && getData != null){
                Object ret = getData.invoke(object);
                // A null result or one that is not a byte[] falls through to return null.
                if(ret instanceof byte[]){
                    return (byte[])ret;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    
    public static void setExt(Object object,byte[] data){
        try {
            Method setExt = ReflectionUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "setExt", new Class[]{ byte[].class});
            if(object != null && setExt != null){
                setExt.invoke(object,new Object[] {data});
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
    
    public static String getExt(Object object){
        try {
            Method getExt = ReflectionUtil.getMethod("com.tencent.imsdk.TIMCustomElem", "getExt");
            // No null check comes before this call: a missing method throws NullPointerException
            // here, and a null element makes invoke throw, and the catch turns both into a null
            // result.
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
