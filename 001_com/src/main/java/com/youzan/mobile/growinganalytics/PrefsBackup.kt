/*
 * Saves a SharedPreferences file as JSON text through BackupStore in one shared folder, restores
 * it from that text, and deletes the saved copy. Each entry becomes a key/type/data record, and
 * the array is wrapped with its MD5 and a write time. Restore looks up the same name and replays
 * the records into an editor by their type.
 */
package com.youzan.mobile.growinganalytics

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every operation here builds BackupStore with this folder, so backup, restore and delete of one
 * name reach the same stored copy.
 */
private const val BACKUP_DIR_NAME = "yz_ana_bkp"  //  备份/恢复文件所在的文件夹

/**
 * 删除 SharedPreferences 的备份
 *
 * @param prefsName SharedPreferences 备份后的名字
 */
fun cleanBackup(prefsName: String): Boolean = BackupStore(BACKUP_DIR_NAME).delete(prefsName)

/**
 * 备份 SharedPreferences
 *
 * @param prefsName SharedPreferences 备份后的名字
 */
private fun SharedPreferences.backupUserPrefs(prefsName: String) {
    val all = this.all
    val array = JSONArray()
    // Only Int, String, Long, Boolean and Float values are kept; any other value type, such as a
    // string set, is dropped without notice.
    all.forEach { entry ->
        when (val value = entry.value) {
            is Int -> {
                val jsonObject = JsonEntryBuilder.toJson(entry.key, "Int", value.toString())
                array.put(jsonObject)
            }
            is String -> {
                val jsonObject = JsonEntryBuilder.toJson(entry.key, "String", value)
                array.put(jsonObject)
            }
            is Long -> {
                val jsonObject = JsonEntryBuilder.toJson(entry.key, "Long", value.toString())
                array.put(jsonObject)
            }
            is Boolean -> {
                val jsonObject = JsonEntryBuilder.toJson(entry.key, "Boolean", if (value) "true" else "false")
                array.put(jsonObject)
            }
            is Float -> {
                val jsonObject = JsonEntryBuilder.toJson(entry.key, "Float", value.toString())
                array.put(jsonObject)
            }
        }
    }
    // The hash covers only the data array's text, not the timestamp.
    val md5 = Md5Util.md5(array.toString())
    val backupObject = JSONObject()
    backupObject.put("md5", md5)
    backupObject.put("timestamp", System.currentTimeMillis())
    backupObject.put("data", array)
    BackupStore(BACKUP_DIR_NAME).write(prefsName, backupObject.toString())
}

/**
 * 恢复 SharedPreferences
 *
 * @param prefsName SharedPreferences 备份后的名字
 * @return 备份存在并已恢复时返回 true
 */
private fun SharedPreferences.writePrefsBy(prefsName: String): Boolean {
    val read = BackupStore(BACKUP_DIR_NAME).read(prefsName)
    if (read != null) {
        //  文件存在
        val array = JSONObject(read).getJSONArray("data")
        val editor = this.edit()
        (0 until array.length()).asSequence().map { array.getJSONObject(it) }.forEach {
            val type = it.get("type")
            // Records whose type is not one of these five are skipped; a Float is parsed back from
            // its stored string.
            when (type) {
                "Int" -> editor.putInt(it.getString("key"), it.getInt("data"))
                "String" -> editor.putString(it.getString("key"), it.getString("data"))
                "Long" -> editor.putLong(it.getString("key"), it.getLong("data"))
                "Boolean" -> editor.putBoolean(it.getString("key"), it.getBoolean("data"))
                "Float" -> editor.putFloat(it.getString("key"), it.getString("data").toFloat())
            }
        }
        // apply() writes asynchronously, and restored keys are added alongside existing ones
        // because the editor is never cleared.
        editor.apply()
        return true
    }
    return false
}
