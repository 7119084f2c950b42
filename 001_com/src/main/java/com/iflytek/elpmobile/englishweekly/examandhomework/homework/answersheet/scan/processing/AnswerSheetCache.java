/*
 * Stores answer-sheet templates on disk as one file per sheet id and mirrors them in a weakly
 * keyed in-memory map. saveAnswerSheet overwrites the file with the template text and puts the
 * given info object in memory. loadAnswerSheet checks memory first; otherwise it rebuilds an info
 * object from the file, parsing the template JSON into its structure.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.storage.AppEngine;

import java.io.File;
import java.util.WeakHashMap;

public class AnswerSheetCache {
    private static final String CACHE_SUFFIX = ".cache";

    /**
     * Read once when the class loads. Every cache file path is this directory, the platform
     * separator, the sheet id and CACHE_SUFFIX.
     */
    private static final String CACHE_DIR = AppEngine.getInstance().getCacheDir();

    /**
     * Each entry is keyed by its own copy of the id, so it can be dropped at any collection.
     * loadAnswerSheet then rebuilds it from the cache file.
     */
    private static WeakHashMap<String, AnswerSheetModel.AnswerSheetInfo> infoCache
            = new WeakHashMap<String, AnswerSheetModel.AnswerSheetInfo>();

    public static void saveAnswerSheet(AnswerSheetModel.AnswerSheetInfo answer) {
        /* 如果目标不存在，则创建文件夹 */
        File dest = new File(CACHE_DIR);
        if (!dest.exists()) {
            dest.mkdirs();
        }
        // For id "123" the path is CACHE_DIR/123.cache, the same path that loadAnswerSheet and
        // deleteCache build for that id.
        String path = CACHE_DIR + File.separator
                + answer.answerSheetId + CACHE_SUFFIX;
        File cacheFile = new File(path);
        // Any existing file for this id is removed and then recreated empty before the template is
        // written.
        if (FileUtils.isFileExist(cacheFile)) {
            cacheFile.delete();
        }
        FileUtils.createFile(cacheFile);
        // The template is written only if the file now exists, but the in-memory entry is stored
        // either way.
        if (FileUtils.isFileExist(cacheFile)) {
            FileUtils.writeFile(path, answer.answerSheetTemplate);
        }
        infoCache.put(new String(answer.answerSheetId), answer);
    }

    private static void deleteCache(String id) {
        String path = CACHE_DIR + File.separator + id + CACHE_SUFFIX;
        File cacheFile = new File(path);
        if (FileUtils.isFileExist(cacheFile)) {
            cacheFile.delete();
        }
    }

    /**
     * Returns null when memory holds nothing for the id and the file is missing, unreadable, empty
     * or not valid JSON for AnswerSheetStructure.
     */
    public static AnswerSheetModel.AnswerSheetInfo loadAnswerSheet(String id) {
        AnswerSheetModel.AnswerSheetInfo answer = infoCache
                .get(id);
        if (answer == null) {
            String path = CACHE_DIR + File.separator + id + CACHE_SUFFIX;
            File cacheFile = new File(path);
            if (FileUtils.isFileExist(cacheFile)) {
                StringBuffer sb = FileUtils.readFile(path, "UTF-8");
                if (sb != null) {
                    String json = sb.toString();
                    if (!TextUtils.isEmpty(json)) {
                        answer = new AnswerSheetModel.AnswerSheetInfo();
                        answer.answerSheetId = id;
                        answer.answerSheetTemplate = json;
                        try {
                            answer.answerSheetStructure = new Gson().fromJson(
                                    json, AnswerSheetModel.AnswerSheetStructure.class);
                            infoCache.put(new String(id), answer);
                        } catch (Exception e) {
                            deleteCache(id);
                            answer = null;
                        }
                    }
                }
            }
        }
        return answer;
    }
}
