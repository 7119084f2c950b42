/*
 * Stores small string settings by key in two places: the internal preferences behind
 * SettingsPrefs, and files under the external storage path. Each value is wrapped as a one-entry
 * JSON object {key: value} and run through XorCipher.xorBytes. The preferences copy uses the fixed
 * KEY_KEY bytes and each file uses its folder name's bytes. Reading runs the same xorBytes call on
 * the stored bytes and then extractValue. Both external methods map a key to files through
 * getCandidateFiles and are synchronized on the class, so reads and writes of those files do not
 * interleave.
 */
package com.iflytek.statssdk.storage;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.crypto.EncodingUtils;
import com.iflytek.common.util.crypto.HashUtils;
import com.iflytek.common.util.system.PermissionUtils;
import com.iflytek.common.util.system.SdCardUtils;
import com.iflytek.statssdk.control.SettingsPrefs;
import com.iflytek.statssdk.file.crypto.XorCipher;
import com.iflytek.statssdk.file.lock.LockFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外部SD卡设置管理
 */
public final class ExternalSettings
{
    /** 扩展文件目录 */
    private static final String baseDir = SdCardUtils.getExternalStoragePath();
    /** 扩展文件目录数组 */
    private static final String[] folderNames = new String[]{"/iFly/", "/.iFly/", "/Android/", "/.Android/"};
    /** 配置文件key */
    private static final String KEY_KEY = "ify_settings";
    
    /**
     * Pairs a candidate file path with the folder name whose bytes serve as that file's xor key.
     */
    private static final class FileTarget
    {
        /** 路径 */
        String path;
        /** 文件夹名称 */
        String folder;
    }
    
    /**
     * 读取设置的值 
     */
    public static String readSetting(String key)
    {
        if (StringUtils.isEmpty(key))
            return null;
        // Preferences hold the EncodingUtils.encode text that writeSetting stored under this same
        // key. A key that was never written returns null here.
        String content = SettingsPrefs.getString(key, null);
        if (content == null)
            return null;
        else
        {
            String result = null;
            // The same fixed key bytes used by writeSetting are applied to the decoded bytes
            // before the JSON is parsed.
            byte[] decryptData = XorCipher.xorBytes(EncodingUtils.decode(content), KEY_KEY
                    .getBytes());
            if (decryptData != null)
            {
                // If the parsed JSON has no entry for the key, optString gives an empty string
                // rather than null. Text that does not parse as JSON gives null.
                result = extractValue(key, new String(decryptData));
            }
            return result;
        }
    }
    
    /**
     * 读取外部sd卡的值
     */
    public static synchronized String readExternalSetting(Context context,
            String key)
    {
        if (StringUtils.isEmpty(key))
            return null;
        // Without the storage permission both external methods do nothing, so a caller sees null
        // just as for a missing value.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return null;
        
        String result = null;
        // Computing the candidates can create the /iFly/ and /.iFly/ folders, even on a read.
        List<FileTarget> targets = getCandidateFiles(key);
        for (FileTarget target : targets)
        {
            byte[] contents = LockFileUtils.readLockedFile(target.path);
            // Each file is xored with its own folder name, matching the key that
            // writeExternalSetting used for that folder.
            byte[] decryptData = XorCipher.xorBytes(contents, target.folder
                    .getBytes());
            if (decryptData != null)
                result = extractValue(key, new String(decryptData));
            // An empty result, from a missing file, unreadable bytes or an absent entry, falls
            // through to the next folder instead of ending the search.
            if (!TextUtils.isEmpty(result))
            {
                return result;
            }
        }
        return null;
    }
    
    /**
     * 写入内部配置信息
     */
    public static void writeSetting(String key, String value)
    {
        // An empty key or value is ignored, so this method cannot store an empty string.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
            return;
        
        String content = buildJsonText(key, value);
        if (content == null)
            return;
        byte[] encryptData = XorCipher.xorBytes(content.getBytes(), KEY_KEY
                .getBytes());
        SettingsPrefs.putString(key, EncodingUtils.encode(encryptData));
    }
    
    
    /**
     * 保存配置信息到外部sd卡
     */
    public static synchronized void writeExternalSetting(Context context,
            String key, String value)
    {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
            return;
        if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return;
        
        // A given key always maps to the same paths, so every candidate folder receives a copy and
        // a later write overwrites the earlier ones.
        List<FileTarget> targets = getCandidateFiles(key);
        
        String content = buildJsonObject(key, value);
        if (content == null)
            return;
        
        for (FileTarget target : targets)
        {
            byte[] encryptData = XorCipher.xorBytes(content.getBytes(),
                    target.folder.getBytes());
            if (encryptData == null)
                continue;
            LockFileUtils.writeLockedFile(target.path, encryptData);
        }
    }
    
    private static String buildJsonObject(String key, String value)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(key, value);
        }
        catch (JSONException e)
        {
            return null;
        }
        return jsonObject.toString();
    }
    
    private static List<FileTarget> getCandidateFiles(String key)
    {
        List<FileTarget> result = new ArrayList<FileTarget>();
        for (String folderName : folderNames)
        {
            String path;
            File folder = new File(baseDir + folderName);
            // Missing /iFly/ and /.iFly/ folders are created, while missing /Android/ and
            // /.Android/ folders are skipped. The list therefore holds between zero and four
            // targets.
            if (!folder.exists())
            {
                // 只有iFly目录在不存在时才创建
                if ("/iFly/".equals(folderName) || "/.iFly/".equals(folderName))
                {
                    if (!folder.mkdirs())
                        continue;
                }
                else
                    continue;
            }
            // Example: folder "/iFly/" with key "uid" gives the path baseDir + "/iFly/" + the last
            // six characters of HashUtils.hash("/iFly/uid"). Because the folder name is hashed
            // with the key, each folder uses a different file name.
            String md5 = HashUtils.hash(folderName + key);
            if (StringUtils.isEmpty(md5))
                continue;
            path = baseDir + folderName
                    + md5.substring(md5.length() - 6);
            if (path != null)
            {
                FileTarget target = new FileTarget();
                target.path = path;
                target.folder = folderName;
                result.add(target);
            }
        }
        return result; 
    }
    
    private static String buildJsonText(String key, String content)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(key, content);
        }
        catch (JSONException e)
        {
            return null;
        }
        return jsonObject.toString();
    }
    
    private static String extractValue(String key, String text)
    {
        String result = null;
        try
        {
            // Any JSONException leaves the result null, which both read paths treat as "no value".
            result = new JSONObject(text).optString(key);
        }
        catch (JSONException e)
        {
        }
        return result;
    }
}
