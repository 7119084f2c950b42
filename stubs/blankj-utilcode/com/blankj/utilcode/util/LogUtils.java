// Stand-in for the AndroidUtilCode library (the served com.blankj:utilcode needs AndroidX, which this
// support-library build does not carry).
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Logging to logcat and, when switched on, to a daily file in the configured folder. */
public final class LogUtils {

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object... contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (Object o : contents) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(o);
            }
        }
        String msg = sb.toString();
        Log.e(CONFIG.tag, msg);
        CONFIG.toFile("E", msg);
    }

    public static final class Config {
        private String tag = "LogUtils";
        private String dir;
        private boolean log2File;
        private boolean border = true;
        private boolean head = true;

        public Config setGlobalTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public Config setLog2FileSwitch(boolean on) {
            this.log2File = on;
            return this;
        }

        public Config setBorderSwitch(boolean on) {
            this.border = on;
            return this;
        }

        public Config setLogHeadSwitch(boolean on) {
            this.head = on;
            return this;
        }

        synchronized void toFile(String level, String msg) {
            if (!log2File || dir == null) {
                return;
            }
            Date now = new Date();
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return;
            }
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
            FileWriter w = null;
            try {
                w = new FileWriter(new File(folder, "util-" + day + ".txt"), true);
                w.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + level + "/" + tag + ": " + msg + "\n");
            } catch (Exception ignored) {
            } finally {
                if (w != null) {
                    try {
                        w.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
