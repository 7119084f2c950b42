/*
 * Builds HTTP parameters by reflection: getParams reads the request subclass's own fields and
 * stores each one as a string in a shared map.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.icola.lib_base.net.annotation.Key;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * describe: http request data dealwith
 */

public class BaseRequest {

    /**
     * The same map instance is returned on every call, so entries added here by a subclass, or
     * left from an earlier call, stay in the result.
     */
    protected HashMap<String, String> params = new HashMap<String, String>();

    /**
     * 将请求参数转化为Map
     *
     * @return Map
     */
    public HashMap<String, String> getParams() {

        Class c = this.getClass();
        // getDeclaredFields covers only the runtime class, so fields declared in a superclass
        // between this class and the request are skipped.
        Field[] fields = c.getDeclaredFields();
        String name;
        Key key;
        for (Field f : fields) {
            // only fields whose modifiers are exactly "private"
            if (f.getModifiers() == Modifier.PRIVATE) {
                try {
                    name = f.getName();
                    if (f.isAnnotationPresent(Key.class)) {
                        key = f.getAnnotation(Key.class);
                        String keyName = key.value();
                        // An empty Key value keeps the Java field name as the parameter name.
                        if (!TextUtils.isEmpty(keyName)) {
                            name = keyName;
                        }
                    }
                    f.setAccessible(true);
                    // A null field becomes an empty string, not a missing key. For example, an
                    // Integer page of 3 gives "3".
                    params.put(name, f.get(this) == null ? "" : String.valueOf(f.get(this)));
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return params;
    }
}
