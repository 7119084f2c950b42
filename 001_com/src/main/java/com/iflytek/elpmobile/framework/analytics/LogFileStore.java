/*
 * Writes a single LogInfo to a file with Java object serialization and reads it back, reporting
 * failure as false or null instead of throwing. One shared instance is created when getInstance
 * first touches Holder.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LogFileStore {

    private static interface Holder {

        public static final LogFileStore INSTANCE = new LogFileStore();

    }

    public static LogFileStore getInstance() {
        return Holder.INSTANCE;
    }

    public boolean saveToFile(final LogInfo logInfo, String filePath) {
        boolean result = false;
        // Null info or an empty path writes nothing and returns false, and an existing file at the
        // path is overwritten.
        if (logInfo != null && !TextUtils.isEmpty(filePath)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(logInfo);
                oos.flush();
                fos.flush();
                oos.close();
                fos.close();
                // Reached only after the write, both flushes and both closes succeed; any
                // IOException leaves the result false.
                result = true;
            } catch (IOException e) {

            } finally {
                // Closes the file stream again in case an exception skipped the explicit closes;
                // closing an already closed stream has no effect.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    public LogInfo loadFromFile(File file) {
        LogInfo logInfo = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The method returns null if the file cannot be opened or read, or if it names a class
            // that is not present.
            logInfo = (LogInfo) ois.readObject();
            ois.close();
            fis.close();
        } catch (ClassNotFoundException e) {

        } catch (IOException e) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return logInfo;
    }

}
