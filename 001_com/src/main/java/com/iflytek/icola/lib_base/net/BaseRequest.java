/*
 * Turns a request object's fields into a string map by reflection, for use as request parameters.
 */
package com.iflytek.icola.lib_base.net;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.icola.lib_base.net.annotation.Key;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * request 基类
 * 主要作用是将request的传输对象转换为hashmap
 */

public class BaseRequest {

    /**
     * 参数表
     */
    protected HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams() {
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            // 只处理仅由 private 修饰的字段
            if (field.getModifiers() == 2) {
                try {
                    String key = field.getName();
                    if (field.isAnnotationPresent(Key.class)) {
                        key = field.getAnnotation(Key.class).value();
                        if (TextUtils.isEmpty(key)) {
                            key = field.getName();
                        }
                    }
                    field.setAccessible(true);//关闭Java的权限检查
                    params.put(key,
                            field.get(this) == null
                                    ? ""
                                    : String.valueOf(field.get(this)));
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return params;
    }
}
