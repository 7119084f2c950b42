package com.iflytek.elpmobile.study.errorbook;

import android.os.Environment;

import java.io.File;

/**
 * Where exported error-book documents are written: a folder under the shared documents
 * directory, so other apps (a Word viewer) can open them.
 */
public final class ErrorTopicExporter {

    /** Folder name of the exports inside the documents directory. */
    public static final String EXPORT_FOLDER = "ErrorTopics";

    /** Full path of the export folder, e.g. /storage/emulated/0/Documents/ErrorTopics. */
    public static final String exportDir = new File(
            Environment.getExternalStoragePublicDirectory("Documents"), EXPORT_FOLDER).getPath();

    private ErrorTopicExporter() {
    }

    /** The export folder, created if missing; null when it can't be created. */
    public static File ensureExportDir() {
        File dir = new File(exportDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
