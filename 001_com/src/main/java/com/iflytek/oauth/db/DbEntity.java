package com.iflytek.oauth.db;

import android.content.ContentValues;

import java.util.Map;

/**
 * 自己完成与数据库行之间转换的实体（不实现本接口的实体由 {@link EntityReflector} 按字段反射转换）
 */
public interface DbEntity {

    /** 实体的列值 */
    ContentValues toContentValues();

    /** 用查询到的列值（列名 -> 值）填充实体 */
    void populate(Map<String, Object> fieldAndValues);
}
