/*
 * Builds SQLite statement text by string concatenation from ContentValues, entity objects or
 * annotated classes, without bound parameters. Table names come from a non-empty DbTable name, or
 * else the class's simple name. Entity objects become column values either through their own
 * DbEntity.toContentValues or through EntityReflector. It also reads a JSON version configuration
 * from the app's assets and returns its entries sorted with VersionComparator.
 */
package com.iflytek.oauth.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.db.annotation.DbTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.db.annotation.DbColumn;

/**
 * SQL处理工具类
 */
public class SqlUtils {

	/**
	 * 组建Where子句
	 * 
	 * @param values
	 *            键值对
	 * @param neglectZeroAndEmpty
	 *            是否忽略null,空字串，0和为0的小数字段
	 */
	public static String buildWhereClause(ContentValues values,
			boolean neglectZeroAndEmpty) {
		// Produces clauses such as name='O''Brien' AND age=3 AND ok=1. A null values argument
		// yields an empty string, as does a set in which every entry is skipped.
		final StringBuffer sb = new StringBuffer();
		if (values == null) {
			return sb.toString();
		}

		for (String name : values.keySet()) {
			Object value = values.get(name);
			// Matches text made only of zeros and dots. When neglecting, 0 (printed "0") and 0.0
			// (printed "0.0") are skipped, while 10 (printed "10") is kept. Only Number values are
			// tested, so a String "0" is kept.
			Pattern zero = Pattern.compile("[0\\.]+");
			// 只是判断 value==null 不够 value的值可能为 "0" 或者
			// "0.0" ，这样也需要删除过滤
			if (neglectZeroAndEmpty
					&& (value == null
							|| (value instanceof Number && zero.matcher(
									String.valueOf(value)).matches()) || (value instanceof String && TextUtils
								.isEmpty((String) value)))) {
				continue;
			}
			if (value instanceof Boolean) {
				// Booleans are written as 1 or 0 rather than as true or false.
				value = ((Boolean) value) == true ? 1 : 0;
			}
			sb.append(name);
			sb.append('=');
			if (value instanceof String) {
				sb.append("'");
				// 转义单引号，防止拼接出错误的SQL
				sb.append(((String) value).replace("'", "''"));
				sb.append("'");
			} else if (value instanceof Date) {
				sb.append(((Date) value).getTime()); // /////存日期时，存成毫秒
			} else {
				// Numbers and any other values are appended unquoted, using their string form.
				sb.append(value);
			}
			sb.append(" AND ");
		}

		// 去掉末尾的" AND "
		if (sb.lastIndexOf(" AND ") == sb.length() - " AND ".length()) {
			// On an empty buffer, lastIndexOf returns -1 and length minus 5 is -5, so nothing is
			// deleted.
			int len = sb.length();
			sb.delete(len - " AND ".length(), len);
		}
		return sb.toString();
	}

	/**
	 * 读取asset文本内容
	 * 
	 * @param context
	 * @param assetFile
	 */
	private static String readAssetText(Context context, String assetFile) {
		final StringBuffer sb = new StringBuffer();
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getResources().getAssets().open(assetFile));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// Lines are joined with no separator, so the asset text loses its line breaks. On any
			// failure the trace is printed and whatever was read so far is returned, which may be
			// empty.
			while (true) {
				line = bufReader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}
			bufReader.close();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		return sb.toString();
	}

	/**
	 * 建表SQL语句
	 * 
	 * @param clz
	 */
	public static String createTableSql(Class<?> clz) {
		// The result looks like CREATE TABLE IF NOT EXISTS User (id INTEGER PRIMARY KEY
		// AUTOINCREMENT,name VARCHAR(64)) followed by a trailing space.
		final StringBuffer buffer = new StringBuffer();

		String tableName = null;
		final DbTable dbTable = clz.getAnnotation(DbTable.class);
		if (dbTable == null || TextUtils.isEmpty(dbTable.name())) {
			tableName = clz.getSimpleName();
		} else {
			tableName = dbTable.name();
		}

		buffer.append("CREATE TABLE IF NOT EXISTS ");
		buffer.append(tableName);
		buffer.append(" (");

		boolean primaryfetched = false;
		Field[] fields = clz.getDeclaredFields();
		for (Field field : fields) {
			// 过滤原子字段(static或final不为常用字段)
			if (Modifier.isStatic(field.getModifiers())
					|| Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			String columnName = field.getName();
			String columnSqlType = "";
			int columnLen = 0;
			String defaultValue = "";
			boolean primaryKey = false;
			boolean autoIncrement = false;
			boolean nullable = true;
			boolean isUnique = false;

			final DbColumn dbColumn = field
					.getAnnotation(DbColumn.class);
			if (dbColumn != null) {
				if (!TextUtils.isEmpty(dbColumn.name().trim())) {
					columnName = dbColumn.name().trim();
				}
				columnLen = dbColumn.length();
				defaultValue = dbColumn.defaultValue();
				primaryKey = dbColumn.primaryKey();
				autoIncrement = dbColumn.autoIncrement();
				nullable = dbColumn.nullable();
				isUnique = dbColumn.notNull();
			}

			// columnSqlType starts empty for every field, so the SQL type always comes from the
			// field's Java type.
			if (TextUtils.isEmpty(columnSqlType)) {
				Class<?> columnType = field.getType();
				if (columnType == String.class) {
					// A String with no positive length gets 64 and becomes VARCHAR(64). A length
					// of 200 or more gives TEXT with no size, so a length of 500 gives TEXT.
					if (columnLen <= 0) {
						columnLen = 64;
					}
					if (columnLen < 200) {
						columnSqlType = "VARCHAR";// 如果长度不小于200，则使用TEXT类型
					} else {
						columnSqlType = "TEXT";
					}
				} else if (columnType == Boolean.class
						|| columnType == boolean.class) {
					columnSqlType = "NUMERIC";
				} else if (columnType == Integer.class
						|| columnType == int.class || columnType == Long.class
						|| columnType == long.class) {
					columnSqlType = "INTEGER";
				} else if (columnType == Double.class
						|| columnType == double.class
						|| columnType == float.class
						|| columnType == Float.class) {
					columnSqlType = "REAL";
				} else if (columnType == byte[].class) {
					columnSqlType = "BLOB";
				} else {
					columnSqlType = "TEXT";
				}
			}

			buffer.append(columnName + " ");
			buffer.append(columnSqlType);
			// The size suffix is added for any type whose length is 1 to 199, not only for
			// strings; an int field with length 10 becomes INTEGER(10).
			if (columnLen > 0 && columnLen < 200) {
				buffer.append("(" + columnLen + ")");
			}

			// 主键单独指定,仅支持一个主键
			if (!primaryfetched && primaryKey) {
				buffer.append(" PRIMARY KEY");
				// AUTOINCREMENT is added when the flag is set or when the key column maps to
				// INTEGER. An int or long primary key therefore auto-increments even without the
				// flag.
				if (autoIncrement || "INTEGER".equals(columnSqlType)) {
					buffer.append(" AUTOINCREMENT");// 自动增长要求主键类型为INTEGER
				}
				primaryfetched = true;
			}
			// 默认值
			if (!TextUtils.isEmpty(defaultValue)) {
				buffer.append(" DEFAULT ");
				// The annotated default is written between single quotes exactly as given, so a
				// default of 0 becomes DEFAULT '0'.
				if (defaultValue instanceof String) {
					buffer.append("'");
					buffer.append(defaultValue);
					buffer.append("'");
				} else {
					buffer.append(defaultValue);
				}
			}
			// 是不是不能为空的字段
			if (!nullable) {
				buffer.append(" NOT NULL");
			}
			// 唯一性判断
			if (isUnique) {
				buffer.append(" UNIQUE");
			}
			buffer.append(",");
		}

		// Removes the comma after the last column definition before the closing parenthesis.
		if (buffer.charAt(buffer.length() - 1) == ',') {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append(") ");

		return buffer.toString();
	}

	/**
	 * 找到第一个非空的字段名，找不到则返回最后遍历到的字段名或空字符串
	 * 
	 * @param object
	 */
	private static String findFirstNonEmptyColumn(Object object) {
		ContentValues values = null;
		// Values of 0 count as non-empty here, unlike in buildWhereClause. Keys are visited in the
		// key set's iteration order.
		if (object instanceof DbEntity) {
			values = ((DbEntity) object).toContentValues();
		} else {
			values = EntityReflector.toContentValues(object);
		}

		String firstColumn = "";
		for (String key : values.keySet()) {
			firstColumn = key;
			if (values.get(key) != null && !values.get(key).equals("")) {
				break;
			}
		}
		return firstColumn;
	}

	/**
	 * 联表查询
	 * 
	 * @param object1
	 *            实体1
	 * @param object2
	 *            实体2
	 */
	public static String buildJoinSql(Object object1, Object object2) {
		// Produces text such as SELECT * FROM A INNER JOIN B ON A.x=B.y. Each of x and y is picked
		// from its own object by findFirstNonEmptyColumn, so the join column depends on which
		// fields of the passed objects are filled.
		StringBuffer buffer = new StringBuffer();
		// 表名1
		String tableName1 = null;
		final Class<?> clz1 = object1.getClass();
		final DbTable dbTable = clz1.getAnnotation(DbTable.class);
		if (dbTable == null || TextUtils.isEmpty(dbTable.name())) {
			tableName1 = clz1.getSimpleName();
		} else {
			tableName1 = dbTable.name();
		}
		// 表名2
		String tableName2 = null;
		final Class<?> clz2 = object2.getClass();
		final DbTable dbTable2 = clz2.getAnnotation(DbTable.class);
		if (dbTable2 == null || TextUtils.isEmpty(dbTable2.name())) {
			tableName2 = clz2.getSimpleName();
		} else {
			tableName2 = dbTable2.name();
		}

		buffer.append("SELECT * FROM ").append(tableName1)
				.append(" INNER JOIN ").append(tableName2).append(" ON ");

		// 联表的规则为找到实体中第一个非空的字段(如找到不则随机取任一字段)进行连接

		String firstColumn1 = findFirstNonEmptyColumn(object1);
		String firstColumn2 = findFirstNonEmptyColumn(object2);
		buffer.append(tableName1).append('.').append(firstColumn1)
				.append('=').append(tableName2).append('.').append(firstColumn2);

		return buffer.toString();
	}

	/**
	 * 构建OR语句
	 * 
	 * @param list
	 *            数组包含元素为ContentValues 或 DbEntity
	 */
	public static String buildOrWhereClause(List<?> list) {
		final StringBuffer sb = new StringBuffer();
		for (int index = 0; index < list.size(); index++) {
			Object obj = list.get(index);
			if (obj == null) {
				continue;
			}
			ContentValues values = null;
			boolean neglectZeroAndEmpty = true;
			// Raw ContentValues keep their zero and empty entries, while entities drop them so
			// that unset fields don't constrain the match. A ContentValues {a=1} and an entity
			// with b="x" give (a=1) OR (b='x').
			if (obj instanceof ContentValues) {
				neglectZeroAndEmpty = false;
				values = (ContentValues) obj;
			} else if (obj instanceof DbEntity) {
				values = ((DbEntity) obj).toContentValues();
			} else {
				values = EntityReflector.toContentValues(obj);
			}

			String clause = values == null ? "" : buildWhereClause(values,
					neglectZeroAndEmpty);
			// Elements whose clause comes out empty add nothing, so a list of only null or empty
			// elements returns "".
			if (!TextUtils.isEmpty(clause)) {
				sb.append("(");
				sb.append(clause);
				sb.append(") OR ");
			}
		}
		// 去掉末尾的" OR "
		if (sb.lastIndexOf(" OR ") == sb.length() - " OR ".length()) {
			int len = sb.length();
			sb.delete(len - " OR ".length(), len);
		}

		return sb.toString();
	}

	/**
	 * 加载版本配置
	 * 
	 * @param context
	 */
	public static List<JSONObject> loadVersionConfigs(Context context) {

		final String assetFile = "db/db_struct.cfg";
		String content = readAssetText(context, assetFile);
		// 清除注释部分
		content = content.replaceAll("<!--([\\w\\W]*?)-->", "");

		List<JSONObject> result = new ArrayList<JSONObject>();
		try {
			// A JSON parse failure is printed and leaves the list empty. Each element of the
			// top-level "versions" array is added as it is, and a non-object entry is added as
			// null.
			JSONObject vObj = new JSONObject(content);
			JSONArray jsonArray = vObj.optJSONArray("versions");
			for (int i = 0; i < jsonArray.length(); i++) {
				result.add(jsonArray.optJSONObject(i));
			}

		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}

		// 排序
		Collections.sort(result, new VersionComparator());

		return result;
	}

	/**
	 * 建立查询参数集(排序、索引限制，查询字段)，用数组表示： [0] orderSql [1] limitSql [2] rowsSql
	 * 
	 * @param selectColumns
	 *            查询字段名集合
	 * @param ordertby
	 *            排序字段集
	 * @param ordertypes
	 *            排序方式(true升序，否则降序)
	 * @param offset
	 *            开始行号
	 * @param count
	 *            查询总数(不为正则不限制)
	 */
	public static String[] buildQueryArgs(String[] selectColumns,
			String[] ordertby, boolean[] ordertypes, int offset, int count) {
		// Null names are skipped, so selectColumns {"id",null,"name"} gives "id,name".
		String rowsSql = "";
		StringBuffer buffer = new StringBuffer();
		if (selectColumns != null) {
			for (String name : selectColumns) {
				if (name == null)
					continue;
				buffer.append(name);
				buffer.append(',');
			}
			if (buffer.length() > 0
					&& buffer.charAt(buffer.length() - 1) == ',') {
				buffer.deleteCharAt(buffer.length() - 1);
			}
		}
		rowsSql = buffer.toString();

		String orderSql = "";
		StringBuffer buffer2 = new StringBuffer();
		if (ordertby != null) {
			for (int i = 0; i < ordertby.length; i++) {
				if (ordertby[i] == null)
					continue;
				buffer2.append(ordertby[i]);
				// A direction is DESC only when ordertypes has an entry for this index and that
				// entry is false, so a missing or short ordertypes sorts ascending. For example,
				// ordertby {"a","b"} with ordertypes {false} gives "a DESC,b ASC".
				if (ordertypes != null && ordertypes.length > i
						&& ordertypes[i] == false) {
					buffer2.append(" DESC");
				} else {
					buffer2.append(" ASC");
				}
				buffer2.append(",");
			}
			if (buffer2.length() > 0
					&& buffer2.charAt(buffer2.length() - 1) == ',') {
				buffer2.deleteCharAt(buffer2.length() - 1);
			}
		}
		orderSql = buffer2.toString();

		String limitSql = "";
		StringBuffer buffer3 = new StringBuffer();
		// Uses SQLite's offset,count LIMIT form. Offset 10 and count 20 give "10,20", offset 0
		// gives "20", and a count of 0 or less gives "" whatever the offset.
		if (count > 0) {
			if (offset > 0) {
				buffer3.append(offset);
				buffer3.append(',');
			}
			buffer3.append(count);
		}
		limitSql = buffer3.toString();

		return new String[] { orderSql, limitSql, rowsSql };
	}

	/**
	 * 删表SQL语句
	 * 
	 * @param clz
	 */
	public static String dropTableSql(Class<?> clz) {
		final StringBuffer buffer = new StringBuffer();
		String tableName = null;
		final DbTable dbTable = clz.getAnnotation(DbTable.class);
		if (dbTable == null || TextUtils.isEmpty(dbTable.name())) {
			tableName = clz.getSimpleName();
		} else {
			tableName = dbTable.name();
		}
		// Without IF EXISTS, SQLite reports an error when the table is absent; tableExistsSql can
		// check for the table first.
		buffer.append("DROP TABLE ").append(tableName);
		return buffer.toString();
	}

	/**
	 * 表是否存在的sql语句
	 * 
	 * @param clz
	 */
	public static String tableExistsSql(Class<?> clz) {
		final StringBuffer buffer = new StringBuffer();
		String tableName = null;
		final DbTable dbTable = clz.getAnnotation(DbTable.class);
		if (dbTable == null || TextUtils.isEmpty(dbTable.name())) {
			tableName = clz.getSimpleName();
		} else {
			tableName = dbTable.name();
		}

		// The query returns one row whose column c is 1 when sqlite_master lists a table of that
		// trimmed name, and 0 otherwise.
		buffer.append("select count(*) as c from sqlite_master where type ='table' and ");
		buffer.append("name ='").append(tableName.trim()).append("'");
		return buffer.toString();
	}
}
