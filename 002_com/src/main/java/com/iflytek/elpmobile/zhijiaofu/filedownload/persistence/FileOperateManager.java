/*
 * Creates and caches per-user download folders under the app's external cache directory, and
 * deletes files in them. getPath builds a key from the type and the current user id, and on the
 * first request for that key calls mkDownloadDirs, which creates the folder and stores its path.
 * The delete methods resolve the folder the same way and append the file name. The path map
 * belongs to the instance, so with getInstance each type and user pair is resolved once and then
 * served from the map.
 */
package com.iflytek.elpmobile.zhijiaofu.filedownload.persistence;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.zhijiaofu.utils.CommonUserInfo;

import java.io.File;
import java.util.HashMap;

public class FileOperateManager {

    /**
     * Has the same value as FileDownloadManager.TEMP_SUFFIX; deleteTempFile finds a partial
     * download only while the two stay equal.
     */
    public static final String TEMP_SUFFIX = ".download";

    private static FileOperateManager instance = null;
    private Context mContext;
    private HashMap<String, String> mPath;

    public static FileOperateManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileOperateManager(context);
        }
        return instance;
    }

    public FileOperateManager(Context context) {
        mContext = context.getApplicationContext();
        mPath = new HashMap<String, String>();
    }

    /**
     * The key is the type followed directly by the user id, the same key that mkDownloadDirs
     * stores, so the second lookup finds what the first call created. Example: type "video" and
     * user "u1" give key "videou1" and path "<external cache>/video/u1/". If the user lookup
     * throws, the id stays empty and the key is the type alone.
     */
    public String getPath(String type) {
        String userEntity = "";
        try {
            userEntity = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        if (!mPath.containsKey(type + userEntity)) {
            mkDownloadDirs(type);
        }
        // Returns whatever was cached: a folder path ending in a separator, an empty string when
        // storage was not mounted, or null when building the path threw. Because that value is
        // cached, later calls return it without trying again.
        return mPath.get(type + userEntity);
    }

    private void mkDownloadDirs(String type) {
        Log.e("DAWEI", "mkDownloadDirs ");
        String editionEntity = "";
        try {
            editionEntity = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        String file = "";
        try {
            // When storage is not mounted, file stays empty, and that empty string is what gets
            // cached for the key.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = mContext.getExternalCacheDir().getPath() + File.separator + type + File.separator + editionEntity +
                        File.separator;
            }
        } catch (Exception e) {
            // Any exception while building the path, such as getExternalCacheDir returning null,
            // leaves null for this key, and the finally block then skips creating the folder.
            file = null;
        } finally {
            if (file != null) {
                File mFile = new File(file);
                if (!mFile.exists()) {
                    mFile.mkdirs();
                }
            }
        }

        mPath.put(type + editionEntity, file);
    }

    /**
     * 删除临时文件
     *
     * @param name
     */
    public void deleteTempFile(String name, String type) {
        String path = getPath(type);
        if (path != null && !TextUtils.isEmpty(path)) {
            // The cached path ends with a separator, so plain concatenation gives
            // "<folder>/<name>.download".
            File file = new File(path + name + TEMP_SUFFIX);
            if (file.exists()) {
                FileUtils.delete(file);
            }
        }
    }

    public void deleteFile(String name, String type) {
        String path = getPath(type);
        if (path != null && !TextUtils.isEmpty(path)) {
            File file = new File(path + name);
            if (file.exists()) {
                FileUtils.delete(file);
            }
        }
    }
}
