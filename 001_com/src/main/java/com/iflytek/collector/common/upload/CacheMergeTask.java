/*
 * Merges one offline log file into the app's current cache file and uploads the merged cache. run
 * reads and decodes the offline file and discards it if it is not a JSON object. It then appends
 * the object to the current cache or, when the current cache is reported as full, writes it to a
 * newly created next cache file. The offline file is deleted only once that write succeeds. The
 * resulting cache path goes to the Uploader, which deletes that file after a successful upload.
 */
package com.iflytek.collector.common.upload;

import android.content.Context;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.collector.common.CacheFiles;
import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.collector.common.util.CollectLog;
import com.iflytek.collector.common.util.MessageBuilder2;
import com.iflytek.collector.common.version.CollectConfig;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * 描述：负责处理离线日志，合并到缓存文件后上传。
 * </p>
 */
public class CacheMergeTask implements Runnable {

    private Context context;
    private Uploader uploader;
    private AppInfo appInfo;
    private Map<String, String> extras;
    private File cacheFile;
    private String tag;

    public CacheMergeTask(Context context, AppInfo appInfo, Map<String, String> extras,
                          File cacheFile, String tag) {
        super();

        this.context = context;
        this.appInfo = appInfo;
        this.extras = extras;
        this.cacheFile = cacheFile;
        // An empty or null tag falls back to "freelog". The resolved tag is what the Uploader
        // receives as its product name and what selects the cache path.
        this.tag = TextUtils.isEmpty(tag) ? "freelog" : tag;

        uploader = new Uploader(context, this.tag, appInfo);
    }

    @Override
    public void run() {
        String decodeData = CacheFiles.readDecodedFile(cacheFile);
        if (TextUtils.isEmpty(decodeData)) {
            // 数据异常，返回。
            return;
        }

        // 检查文件格式
        JSONObject cacheObject = null;
        try {
            cacheObject = new JSONObject(decodeData);
        } catch (Exception e) {
            CollectLog.error("Collector", "file format error!");
            // A file that decodes but is not a JSON object can never be merged, so it is removed
            // rather than retried.
            cacheFile.delete();
            return;
        }

        String currcache = CacheFiles.getCurrentCachePath(context, appInfo.packageName, tag);
        JSONArray jsonArray = null;
        boolean merged = false;
        try {
            /**
             * 判断cache file内容大小，如果已经超出，则本次不合并，写入新的缓存文件。
             */
            if (CacheFiles.hasValidCache(currcache)) {
                CollectLog.info("Collector",
                        "cache file size is overflow, don't merge this time");
                // The object is written with a leading comma, the same separator used for the
                // append below. A null return leaves merged false and jsonArray null, so nothing
                // is sent.
                String nextCache = CacheFiles.createNextFile(currcache, "," + cacheObject.toString());
                merged = nextCache != null;
                if (merged) {
                    currcache = nextCache;
                    // Here the payload is built from this one object rather than read back from
                    // the new file.
                    jsonArray = new JSONArray();
                    jsonArray.put(cacheObject);
                }
            } else {
                merged = CacheFiles.writeEncodedFile(currcache, "," + cacheObject.toString(), true);
                // The whole current cache is read back, so the upload carries this object plus
                // anything already cached. It is read even when the write returned false.
                jsonArray = CacheFiles.readJsonArray(currcache);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If merging failed or threw, the offline file stays in place for a later attempt.
        if (merged) {
            cacheFile.delete();
        }
        // 经过检查，发现没有可以发送的数据
        if (jsonArray == null) {
            CollectLog.info("Collector", "nothing to send!");
        } else {
            CacheFiles.writeInfoFile(appInfo, extras);
            JSONObject header = MessageBuilder2.buildHeader(context, appInfo, extras);

            JSONObject deviceInfo = null;
            // Device info is gathered only while no upload has succeeded yet, because Uploader
            // increments uploadCount on each success.
            if (CollectConfig.uploadCount < 1) {
                deviceInfo = MessageBuilder2.getDeviceInfo(context);
            }
            JSONObject sendMsg = MessageBuilder2.packageToJson(jsonArray, header);
            CollectLog.info("Collector", "send msg: " + sendMsg);

            deviceInfo = CollectConfig.skipDeviceInfo ? null : deviceInfo;
            uploader.upload(sendMsg, deviceInfo, currcache); // 上传，成功后删除缓存文件
        }
    }
}
