package com.iflytek.icola.lib_utils.disk_cache;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按类注册规则的 JSON 磁盘缓存（应用私有目录下）。使用前须 init，并为每个要缓存的类 registerClassCacheFileRule
 */
public class DiskCacheManager {

    private static final String TAG = "DiskCacheManager";

    public interface OnGetUserIdListener {
        String getUserId();
    }

    public interface OnAsynOperateListener<T> {
        void onSuccess(T data);

        void onFail();
    }

    private static DiskCacheManager sInstance;
    private static final Map<Class<?>, CacheFileRule> sRules = new HashMap<>();

    private final Application mApp;
    private final OnGetUserIdListener mUserIdListener;
    private final Gson mGson = new Gson();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DiskCacheManager(Application app, OnGetUserIdListener listener) {
        mApp = app;
        mUserIdListener = listener;
    }

    public static synchronized void init(Application app, OnGetUserIdListener listener) {
        sInstance = new DiskCacheManager(app, listener);
    }

    public static synchronized void registerClassCacheFileRule(Class<?> clazz, CacheFileRule rule) {
        sRules.put(clazz, rule);
    }

    public static synchronized DiskCacheManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DiskCacheManager.init must be called first");
        }
        return sInstance;
    }

    private File getCacheFile(Class<?> clazz, String key) {
        CacheFileRule rule;
        synchronized (DiskCacheManager.class) {
            rule = sRules.get(clazz);
        }
        if (rule == null) {
            throw new IllegalArgumentException("no cache rule registered for " + clazz.getName());
        }
        File dir = new File(mApp.getFilesDir(), rule.dirName);
        if (rule.separateByUser) {
            String userId = mUserIdListener == null ? null : mUserIdListener.getUserId();
            dir = new File(dir, userId == null ? "_" : userId);
        }
        return new File(dir, rule.filePrefix + "_" + key);
    }

    public synchronized void saveCacheData(Object data, String key) {
        if (data == null) {
            return;
        }
        File file = getCacheFile(data.getClass(), key);
        FileUtil.saveStrToFile(mGson.toJson(data), file.getAbsolutePath(), true);
    }

    /**
     * @return 缓存的数据，没有或读取失败时为 null
     */
    public synchronized <T> T getCacheData(Class<T> clazz, String key) {
        File file = getCacheFile(clazz, key);
        if (!file.isFile()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            return mGson.fromJson(reader, clazz);
        } catch (Exception e) {
            MyLogUtil.e(TAG, "read cache failed: " + file, e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 在后台线程读取，结果回到主线程：读到时 onSuccess，读取出错时 onFail（没有缓存时 onSuccess(null)）
     */
    public <T> void getCacheDataAsync(final Class<T> clazz, final String key, final OnAsynOperateListener<T> listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T data = null;
                boolean ok = true;
                try {
                    data = getCacheData(clazz, key);
                } catch (RuntimeException e) {
                    ok = false;
                }
                final T result = data;
                final boolean success = ok;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        });
    }

    /** Same as saveCacheData. */
    public void save(Object data, String key) {
        saveCacheData(data, key);
    }

    /** Same as getCacheData. */
    public <T> T read(Class<T> clazz, String key) {
        return getCacheData(clazz, key);
    }

    /** Same as getCacheDataAsync. */
    public <T> void readAsync(Class<T> clazz, String key, OnAsynOperateListener<T> listener) {
        getCacheDataAsync(clazz, key, listener);
    }

    /** Same as deleteFile. */
    public boolean remove(Class<?> clazz, String key) {
        return deleteFile(clazz, key);
    }

    public synchronized boolean deleteFile(Class<?> clazz, String key) {
        return FileUtil.delete(getCacheFile(clazz, key));
    }
}
