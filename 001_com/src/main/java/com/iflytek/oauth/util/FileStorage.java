/*
 * Persists small strings in two places: the private "EduOauth" preferences file and plain files in
 * a Documents directory on external storage. DeviceUtil uses both for the device id. Reads that
 * fail come back as "", and write failures are only logged.
 */
package com.iflytek.oauth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorage {

    /**
     * A missing key gives "", never null.
     */
    public static String getPreference(Context context, String kk) {
        SharedPreferences sharedPref = context.getSharedPreferences("EduOauth",
                Context.MODE_PRIVATE);
        return sharedPref.getString(kk, "");
    }

    public static void putPreference(Context context, String kk, String vv) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("EduOauth",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(kk, vv);
        // commit blocks until the value is written, so an immediate getPreference sees it.
        editor.commit();
    }


    /**
     * 在document目录搜索
     *
     * @param context
     * @param fileName
     * @return
     */
    public static String readDocumentFile(Context context, String fileName) {
        String content = "";
        File path = null;
        // From KitKat the app-specific Documents folder is used; older releases use a shared
        // Documents folder under the external storage root. getExternalFilesDir can return null
        // when storage is unavailable, hence the null check below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else {
            path = new File(Environment.getExternalStorageDirectory() + "/Documents");
        }
        if (path != null) {
            File file = new File(path, fileName);

            // A missing file returns "", which lets getPersistentDeviceId fall back to
            // preferences.
            if (!file.exists())
                return content;

            FileInputStream in = null;
            try {
                in = new FileInputStream(file);
                // Only what one read call returns is decoded, up to 100 KiB, which covers short
                // values such as a device id. On an empty file read returns -1, clamped to 0,
                // giving "".
                byte[] buffer = new byte[100 * 1024];
                int len = in.read(buffer);
                content = new String(buffer, 0, Math.max(len, 0), "utf-8");
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        }
        return content;
    }

    /**
     * 保存将文件put到document
     *
     * @param context
     * @param fileName
     * @param content
     */
    public static void writeDocumentFile(Context context, String fileName, String content) {
        File path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        } else {
            path = new File(Environment.getExternalStorageDirectory() + "/Documents");
        }
        if (path != null) {
            // Creates the folder tree first so that createNewFile can succeed.
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(path, fileName);
            // Any old file is removed first, so the new content replaces it completely.
            if (file.exists())
                file.delete();

            FileOutputStream out = null;
            try {
                file.createNewFile();

                out = new FileOutputStream(file);
                // Written as UTF-8 to match the decoding in readDocumentFile.
                out.write(content.getBytes("utf-8"));
                out.flush();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }

        }
    }
}
