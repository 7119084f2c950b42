/*
 * Maps an object's own instance fields to and from column-keyed values by reflection, so an entity
 * object can be written to, or filled from, a database row. Both directions skip static and final
 * fields. Both take each column name from a non-empty DbColumn name, or else from the Java field
 * name, so an object round-trips through the same keys. Field reads and writes go through the
 * private helpers. These open access to private fields and print any reflection failure instead of
 * throwing it.
 */
package com.iflytek.oauth.db;

import android.content.ContentValues;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.db.annotation.DbColumn;

/**
 * 实体反射工具类
 */
public class EntityReflector {

	/**
	 * 把对象的字段转为键值对(object字段中标记static或final的字段将被忽略)
	 * 
	 * @param object
	 */
	public static ContentValues toContentValues(Object object) {
		final ContentValues values = new ContentValues();
		// getDeclaredFields returns only the fields declared on the object's own class, so fields
		// inherited from a superclass are never written.
		final Field[] fields = object.getClass().getDeclaredFields();
		boolean primaryFetched = false;
		for (Field field : fields) {
			// 过滤原子字段(static或final不为常用字段)
			if (Modifier.isStatic(field.getModifiers())
					|| Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			final Class<?> type = field.getType();
			String columnName = field.getName();
			boolean primaryKey = false;
			boolean autoIncrement = false;
			final DbColumn dbColumn = field.getAnnotation(DbColumn.class);
			if (dbColumn != null) {
				if (!TextUtils.isEmpty(dbColumn.name())) {
					columnName = dbColumn.name();
				}
				primaryKey = dbColumn.primaryKey();
				autoIncrement = dbColumn.autoIncrement();
			}
			final Object obj = getFieldValue(object, field.getName());

			// Only the first field marked primaryKey is handled here; later primary-key fields are
			// written like plain columns. The key is left out when it auto-increments, or when its
			// value prints as "0" (int 0, long 0L or the string "0"), so the database can assign
			// it. A value of 0.0 prints as "0.0" and is kept.
			if (!primaryFetched && primaryKey) {// 设置主键(仅支持一个)
				primaryFetched = true;
				if (autoIncrement) {
					continue; // 自增长字段跳过
				} else if ("0".equals(String.valueOf(obj))) {// 主键
					continue; // 主键字段为0时跳过
				}
			}

			// Only these types are put; a field of any other type, such as a Date, is left out of
			// the result. A null from a failed read of a String, boxed or byte[] field is put as a
			// null entry.
			if (type == String.class) {
				values.put(columnName, (String) obj);
			} else if (type == Boolean.class || type == boolean.class) {
				values.put(columnName, (Boolean) obj);
			} else if (type == Integer.class || type == int.class) {
				values.put(columnName, (Integer) obj);
			} else if (type == Long.class || type == long.class) {
				values.put(columnName, (Long) obj);
			} else if (type == Float.class || type == float.class) {
				values.put(columnName, (Float) obj);
			} else if (type == Double.class || type == double.class) {
				values.put(columnName, (Double) obj);
			} else if (type == byte[].class) {
				values.put(columnName, (byte[]) obj);
			}
		}
		return values;
	}

	/**
	 * 获得字段的值
	 * 
	 * @param object
	 * @param name
	 */
	private static Object getFieldValue(Object object, String name) {
		// Returns null when the field can't be found or read, after printing the trace.
		Object result = null;
		try {
			final Field field = object.getClass().getDeclaredField(name);
			// For a private field, get would otherwise throw IllegalAccessException.
			field.setAccessible(true);
			result = field.get(object);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 设置字段的值
	 * 
	 * @param object
	 * @param name
	 * @param value
	 */
	private static void setFieldValue(Object object, String name, Object value) {
		try {
			final Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			// A failed set prints its trace and leaves the field unchanged. Examples are a null
			// put into a primitive field, or a boxed value of the wrong type, which raise
			// IllegalArgumentException.
			field.set(object, value);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * 填充实体属性
	 * 
	 * @param object
	 * @param values
	 */
	public static void populateFields(Object object, Map<String, Object> values) {
		final Field[] fields = object.getClass().getDeclaredFields();
		for (Field field : fields) {
			// 过滤原子字段(static或final不为常用字段)
			if (Modifier.isStatic(field.getModifiers())
					|| Modifier.isFinal(field.getModifiers())) {
				continue;
			}

			String columnName = field.getName();
			final DbColumn dbColumn = field.getAnnotation(DbColumn.class);
			if (dbColumn != null && !TextUtils.isEmpty(dbColumn.name())) {
				columnName = dbColumn.name();
			}

			// A column absent from values yields null. Object fields then become null, while
			// primitive fields fail the set and keep their current value.
			setFieldValue(object, field.getName(), values.get(columnName));
		}
	}
}
