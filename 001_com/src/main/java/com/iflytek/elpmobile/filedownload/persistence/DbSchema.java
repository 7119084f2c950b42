/*
 * Holds the table name, the creation SQL and the column names for the single download table. They
 * are grouped in nested types so that persistence classes in this package can use them as
 * constants.
 */
package com.iflytek.elpmobile.filedownload.persistence;

public class DbSchema {

	protected static class Tables {

		protected interface TableSchema {

			public static final String TABLE_NAME = "tbl_DownloadFiles";
			/**
			 * Column names match FileColumns. state is stored as an INTEGER, while every other
			 * field is text.
			 */
			public static final String CREATE_TABLE_SQL = "CREATE TABLE "
					+ TABLE_NAME + "(id VARCHAR(50),url VARCHAR(50),name VARCHAR(50),business_name VARCHAR(50),timeStamp VARCHAR(50), state INTEGER, targetPath VARCHAR(50) );";
		}

	}

	protected static class Columns {

		protected interface FileColumns {

			public static final String ID = "id";
			public static final String URL = "url";
			public static final String NAME = "name";
			public static final String BUSINESS_NAME = "business_name";
			public static final String TIME_STAMP = "timeStamp";
			public static final String STATE = "state";
			public static final String TARGET_PATH = "targetPath";
		}
	}
}
