/*
 * Callback that BaseDBManager calls with the table name after a change to that table.
 */
package com.iflytek.elpmobile.framework.db;

/**
 * 表变化监听器
 */

public interface TableChangeListener
{
	void onTableChanged(String psTabNme);
}
