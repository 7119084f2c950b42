/*
 * Stores payloads as files in a per-app directory on external storage and reads them back by bare
 * file name. `saveToFile` creates a uniquely named file and returns its full path. The other
 * methods take only a name relative to the cache directory and prefix it with `cachePath`
 * themselves.
 */
package com.tencent.teduboard.im;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.teduboard.base.TXCLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TIMFileCacheManager {

    String cachePath;
    String packageName;

    private final String TAG = getClass().getSimpleName();


    public TIMFileCacheManager(Context context) {
        packageName = context.getPackageName();
        // Example: package "com.example.app" gives
        // "<external>/tencent/boardsdk/com/example/app/imcache/". The trailing slash lets names be
        // appended directly.
        cachePath = Environment.getExternalStorageDirectory().getPath() + "/tencent/boardsdk/" + packageName.replace(".", "/") + "/imcache/";
        FileUtils.createOrExistsDir(cachePath);
    }

    public String getCachePathByFileName(String fileName) {
        return cachePath + fileName;
    }

    public boolean isFileExist(String fileName) {
        return FileUtils.isFileExists(cachePath + fileName);
    }

    /**
     * Returns null for an empty name, a missing file or a read error. The buffer is sized from the
     * file length, and `readFully` fills it exactly or throws.
     */
    public byte[] readFromFile(String fileName) {
        byte[] data = null;
        BufferedInputStream in = null;
        if (TextUtils.isEmpty(fileName))
            return data;
        String fileFullName = cachePath + fileName;
        if (!FileUtils.isFileExists(fileFullName)) {
            return data;
        }

        File file = FileUtils.getFileByPath(fileFullName);
        data = new byte[(int)file.length()];

        try {

            in = new BufferedInputStream(new FileInputStream(file));
            DataInputStream dis = new DataInputStream(in);
            dis.readFully(data);
            dis.close();

        } catch (IOException e) {
            data = null;
            TXCLog.e(TAG, "readFromFile: read failed.");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }

        return data;
    }

    /**
     * Names the file after the current time in milliseconds. While `createNewFile` reports that
     * the name is taken, the stamp is incremented (1000 taken, so 1001 is tried). Returns the full
     * path, or null for null or empty input or an I/O error.
     */
    public String saveToFile(byte[] datas) {
        if (null == datas || datas.length == 0)
            return null;

        long stamp = System.currentTimeMillis();
        String fileFullNmae = cachePath + String.valueOf(stamp);
        BufferedOutputStream out = null;
        boolean failure = false;

        try {

            File file = new File(fileFullNmae);
            while (!file.createNewFile()) {
                stamp++;
                fileFullNmae = cachePath + String.valueOf(stamp);
                file = new File(fileFullNmae);
            }

            out = new BufferedOutputStream(new FileOutputStream(file));

            DataOutputStream dos = new DataOutputStream(out);
            dos.write(datas);
            dos.close();

        } catch (IOException e) {
            failure = true;

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TXCLog.e(TAG, "saveToFile: close BufferedOutputStream failed.");
                }
            }
        }

        return failure ? null : fileFullNmae;
    }
}
