/*
 * Wraps one value from a database cursor column as a plain Object, which getValue then returns.
 * One constructor picks the Java type from the column's stored type. The other picks it from a
 * class the caller asks for. Either way the value stays null when no case matches.
 */
package com.iflytek.oauth.db.cursor;

import android.database.Cursor;

public class CursorValue {
    private Object value;

    /**
     * Follows the column's runtime type: integers come back as Long, floats as Double, text as
     * String and blobs as byte[]. SQL NULL or an unknown type leaves null.
     */
    public CursorValue(Cursor cursor, int idx) {
        value = null;
        int type = cursor.getType(idx);
        switch (type) {
            case Cursor.FIELD_TYPE_NULL:
                this.value = null;
                break;
            case Cursor.FIELD_TYPE_INTEGER:
                this.value = cursor.getLong(idx);
                break;
            case Cursor.FIELD_TYPE_FLOAT:
                this.value = cursor.getDouble(idx);
                break;
            case Cursor.FIELD_TYPE_STRING:
                this.value = cursor.getString(idx);
                break;
            case Cursor.FIELD_TYPE_BLOB:
                this.value = cursor.getBlob(idx);
                break;
            default:
                break;
        }
    }

    /**
     * Converts by the requested class rather than the stored type. A boolean is true only when the
     * int is exactly 1, so 2 gives false. Any class not listed leaves value null.
     */
    public CursorValue(Class<?> clazz, Cursor cursor, int idx) {
        value = null;
        if (clazz == String.class) {
            value = cursor.getString(idx);
        } else if (clazz == long.class || clazz == Long.class) {
            value = cursor.getLong(idx);
        } else if (clazz == boolean.class || clazz == Boolean.class) {
            value = cursor.getInt(idx) == 1;
        } else if (clazz == int.class || clazz == Integer.class) {
            value = cursor.getInt(idx);
        } else if (clazz == float.class || clazz == Float.class) {
            value = cursor.getFloat(idx);
        } else if (clazz == double.class || clazz == Double.class) {
            value = cursor.getDouble(idx);
        } else if (clazz == byte[].class) {
            value = cursor.getBlob(idx);
        }
    }

    public Object getValue() {
        return value;
    }

}
