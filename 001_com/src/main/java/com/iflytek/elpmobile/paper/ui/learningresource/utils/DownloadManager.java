package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecExerciseInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The practice exercises that the student kept for later ("downloaded"), saved as JSON in the
 * module's preferences, one list for all children (each entry carries its child id).
 */
public class DownloadManager {

    private static final String PREFS = "paper_exercise_downloads";
    private static final String KEY_LIST = "download_list";

    private static DownloadManager instance;

    private final Gson gson = new Gson();
    private List<RecExerciseInfo> downloads;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = AppEngine.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized List<RecExerciseInfo> load() {
        if (downloads == null) {
            downloads = new ArrayList<RecExerciseInfo>();
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_LIST, null);
            if (json != null) {
                try {
                    List<RecExerciseInfo> saved = gson.fromJson(json, new TypeToken<List<RecExerciseInfo>>() {
                    }.getType());
                    if (saved != null) {
                        downloads.addAll(saved);
                    }
                } catch (Exception e) {
                    downloads.clear();
                }
            }
        }
        return downloads;
    }

    private synchronized void save() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_LIST, gson.toJson(load())).apply();
        }
    }

    /** The current child's id, or "" when it cannot be read. */
    private static String currentChildId() {
        try {
            return CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            return "";
        }
    }

    /** Keeps the exercise for the current child; an exercise already kept is kept once. */
    public synchronized void download(RecExerciseInfo info) {
        if (info == null) {
            return;
        }
        String childId = currentChildId();
        info.setChildId(childId);
        // milliseconds as text: the download list sorts by Long.valueOf of it
        info.setDownloadTime(String.valueOf(System.currentTimeMillis()));
        List<RecExerciseInfo> list = load();
        for (int i = 0; i < list.size(); i++) {
            RecExerciseInfo kept = list.get(i);
            if (kept.exerciseId != null && kept.exerciseId.equals(info.exerciseId)
                    && childId.equals(kept.getChildId())) {
                list.set(i, info);
                save();
                return;
            }
        }
        list.add(info);
        save();
    }

    /** A copy of every kept exercise, oldest first. */
    public synchronized List<RecExerciseInfo> getDownloadList() {
        return new ArrayList<RecExerciseInfo>(load());
    }

    public synchronized void remove(String exerciseId) {
        String childId = currentChildId();
        List<RecExerciseInfo> list = load();
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i).exerciseId;
            if (id != null && id.equals(exerciseId) && childId.equals(list.get(i).getChildId())) {
                list.remove(i);
            }
        }
        save();
    }
}
