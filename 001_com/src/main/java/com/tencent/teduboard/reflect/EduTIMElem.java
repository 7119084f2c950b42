package com.tencent.teduboard.reflect;

import com.google.b.a.a.a.a.a_2;

import java.lang.reflect.Method;

public class EduTIMElem {
    /**
     * Returns the element's SDK type value, or null when object is null or the lookup fails.
     */
    public static Object getType(Object object){
        Object ret = null;
        try {
            Method m = ReflectionUtil.getMethod("com.tencent.imsdk.TIMElem", "getType");
            if(object != null && m != null){
                ret = m.invoke(object);
            }
        } catch (Exception e) {
            a_2.b(e);
        }
        return ret;
    }
}
