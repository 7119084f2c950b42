/*
 * Static helper that closes a database cursor, skipping null and printing, not rethrowing, any
 * exception thrown by close.
 */
package com.iflytek.elpmobile.pocket.db;

import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class CursorUtils {
	private CursorUtils(){}
	
	/**
	 * 关闭游标
	 * @param cursor
	 */
	public static void closeCursor(Cursor cursor)
	{
		if(cursor != null)
		{
			try{
				cursor.close();
			}catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			
		}
	}
}
