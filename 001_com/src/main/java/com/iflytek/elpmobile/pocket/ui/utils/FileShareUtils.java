package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opening and sharing downloaded files (handouts, papers) with other apps.
 */
public class FileShareUtils {

    /** Uri of file for intent, with read access granted to the receiving app. */
    public static Uri getShareUri(File file, Intent intent) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Uri.fromFile(file);
    }

    /** An intent that views the file at path with its type (from the extension); null for no path. */
    public static Intent getOpenFileIntent(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        String ext = file.getName().lastIndexOf('.') < 0 ? null : file.getName().substring(file.getName().lastIndexOf('.') + 1);
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getShareUri(file, intent), type == null ? "*/*" : type);
        return intent;
    }

    /** Opens the file at path in an app that can show it; tells the user when none can. */
    public static void openDownloadedFile(Context context, String path) {
        Intent intent = getOpenFileIntent(path);
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context.getApplicationContext(), "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
