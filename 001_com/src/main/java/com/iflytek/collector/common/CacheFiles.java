package com.iflytek.collector.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.collector.common.util.CollectLog;
import com.iflytek.collector.common.version.CollectConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CacheFiles {
    public static final String channelDir = Environment.getExternalStorageDirectory().getPath() + "/android/com/iflytek/idata/channel/";

    private static final String preName = "iflytek_collect_state";

    public static SharedPreferences getStatePrefs(Context context) {
        return context.getSharedPreferences(preName, Context.MODE_PRIVATE);
    }

    /**
     * 获取要写入到的当前日志的文件名
     *
     * @param context context
     * @param packageName 包名
     * @param type 日志类型
     * @return 缓存文件的路径
     */
    public static String getCurrentCachePath(Context context, String packageName, String type) {
        if (TextUtils.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        String pkgDir = channelDir + packageName + "/" + type;

        int maxNum = 1, minNum = Integer.MAX_VALUE;
        File pkgFile = new File(pkgDir);
        if (!pkgFile.exists()) {
            pkgFile.mkdirs();
            return pkgDir + "/1";
        } else {
            File minFile = null;
            File files[] = pkgFile.listFiles();
            if (files != null && files.length > 0) {
                int num;
                for (File file : files) {
                    if (file.isFile()) {
                        try {
                            num = Integer.valueOf(file.getName());
                            if (num > maxNum) {
                                maxNum = num;
                            }
                            if (minNum > num) {
                                minNum = num;
                                minFile = file;
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }
            if (isStorageLow() && minNum != maxNum && minFile != null && minFile.exists()) {
                CollectLog.info(Collector.TAG, "available size is too small, delete oldest cache file");
                minFile.delete();
            }
            return pkgDir + "/" + maxNum;
        }
    }

    private static boolean isStorageLow() {
        StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statfs.getBlockSize();
        long availableSize = statfs.getAvailableBlocks() * blockSize;
        return availableSize < CollectConfig.minAvailableSize;
    }

    public static synchronized JSONArray readJsonArray(String path) {
        JSONArray jsonArray = null;
        try {
            String jsonStr = readTextFile(path);
            if (!TextUtils.isEmpty(jsonStr) && jsonStr.length() > 1) {
                jsonStr = jsonStr.substring(1);
                jsonArray = new JSONArray("[" + jsonStr + "]");
                if (jsonArray.length() == 0) {
                    jsonArray = null;
                }
            }
        } catch (JSONException e) {
            CacheFiles.deleteFile(path);
            CollectLog.errorThrowable(Collector.TAG, "parse json string error, delete cache", e);
        } catch (Throwable t) {
        }
        return jsonArray;
    }

    public static boolean hasValidCache(String path) {
        File file = new File(path);
        return isValidFile(file);
    }

    public static boolean isValidFile(File file) {
        return file.exists() && file.isFile() && file.length() >= CollectConfig.cacheFileSize;
    }

    public static String readTextFile(String path) {
        return readDecodedFile(new File(path));
    }

    /**
     * 读取编码的文本文件
     *
     * @param file 文件
     * @return content
     */
    public static String readDecodedFile(File file) {
        if (file.exists() && file.isFile()) {
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(file);
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[3072];
                int len;
                while (-1 != (len = fis.read(buffer))) {
                    baos.write(buffer, 0, len);
                }
                byte[] bytes = baos.toByteArray();
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] ^= 0x05;
                }
                return new String(bytes, "utf-8");
            } catch (FileNotFoundException e) {
                CollectLog.debug(Collector.TAG, "no cache file");
            } catch (Throwable e) {
                CollectLog.errorThrowable(Collector.TAG, "read from local file error. ", e);
            } finally {
                closeQuietly(fis);
                closeQuietly(baos);
            }
        }
        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {/**/}
        }
    }

    public static void deleteFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            file.delete();
        }
    }

    public static void saveLongPref(Context context, String key, Long value) {
        SharedPreferences statePrefs = getStatePrefs(context);
        SharedPreferences.Editor edit = statePrefs.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    /**
     * 创建下一个缓存文件
     *
     * @param filePath 文件路径
     * @return the new file's path, or null when it could not be written
     */
    public static String createNextFile(String filePath, String appendStr) {
        String split[] = filePath.split("/");
        int i = Integer.valueOf(split[split.length - 1]);
        int index = filePath.lastIndexOf("/");
        filePath = filePath.substring(0, index + 1) + (i + 1);
        return writeEncodedFile(filePath, appendStr, false) ? filePath : null;
    }

    public static boolean writeEncodedFile(String path, String content, boolean append) {
        File file = new File(path);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, append);
            byte[] bytes = content.getBytes("utf-8");
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] ^= 0x05;
            }
            out.write(bytes);
            out.flush();
            return true;
        } catch (IOException e) {
            CollectLog.errorThrowable(Collector.TAG, "write file error ", e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }


    public static File[] listCacheFiles(String dirPath) {
        return listFiles(new File(dirPath));
    }

    public static File[] listFiles(File file) {
        File[] files = null;
        if (file.exists() && file.isDirectory()) {
            files = file.listFiles();
        }
        return files;
    }

    /**
     * 写入应用信息文件
     *
     * @param appInfo appInfo
     */
    public static void writeInfoFile(AppInfo appInfo, Map<String, String> extras) {
        String dir = channelDir + appInfo.packageName;
        File pkg = new File(dir);
        if (!pkg.exists()) {
            pkg.mkdirs();
        }
        String appInfoJsonStr = appInfo.toString();
        File infoFile = new File(pkg, "info.txt");
        if (extras != null && !extras.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.append(key + "=" + value + ";");
            }
            if (builder.length() > 1) {
                builder.deleteCharAt(builder.length() - 1);
            }
            if (builder.length() > 0) {
                appInfoJsonStr += "," + builder.toString();
            }
        }
        writeEncodedFile(infoFile.getPath(), appInfoJsonStr, false);
    }
}
