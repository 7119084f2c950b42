/*
 * Turns JSON text into thread lists and thread content with Gson. Both methods build a Gson that
 * skips final, transient and static fields, so final fields keep their constructor values. Both
 * return null for null input, or when parsing throws, after printing the stack trace.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class ThreadJsonParser {

    private static ThreadJsonParser instance;

    private ThreadJsonParser() {
    }

    /**
     * Returns one shared parser created on the first call; it keeps no state between parses.
     */
    public static ThreadJsonParser getInstance() {
        if (instance == null) {
            synchronized (new Object()) {
                instance = new ThreadJsonParser();
            }
        }
        return instance;
    }

    public List<ThreadInfo> parseThreadList(String jsonData) {
        if (jsonData == null)
            return null;
        else {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.FINAL,
                    Modifier.TRANSIENT,
                    Modifier.STATIC).serializeNulls().create();
            List<ThreadInfo> threadInfos = null;

            try {
                Type type = new TypeToken<List<ThreadInfo>>() {}.getType();
                // A JSON array maps to ThreadInfo objects in the same order; malformed text makes
                // Gson throw, which is caught below.
                threadInfos = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            return threadInfos;
        }
    }

    public ThreadInfo.Content parseContent(String contentStr) {
        if (contentStr == null)
            return null;
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC).serializeNulls().create();
        ThreadInfo.Content content = null;

        try {
            Type type = new TypeToken<ThreadInfo.Content>() {
            }.getType();
            content = gson.fromJson(contentStr, type);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return content;
    }
}
