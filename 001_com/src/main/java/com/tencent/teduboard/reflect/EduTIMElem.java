/*
 * Reads the type of any IM SDK message element by calling getType as it is declared on the element
 * base class; invoking that Method on a subclass instance still runs any override. Returns null
 * for a null element, a missing method or a failed call.
 */
package com.tencent.teduboard.reflect;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class EduTIMElem {
    public static Object getType(Object object){
        Object ret = null;
        try {
            Method m = ReflectionUtil.getMethod("com.tencent.imsdk.TIMElem", "getType");
            if(object != null && m != null){
                ret = m.invoke(object);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return ret;
    }
}
