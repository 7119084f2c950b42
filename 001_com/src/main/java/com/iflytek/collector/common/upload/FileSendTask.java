/*
 * Uploads an existing cache file as it is, without merging anything into it. run reads the file as
 * a JSON array and wraps it with a header built from the app info and extras. It then passes the
 * file's path to the Uploader, so the file is deleted only after the server accepts it.
 */
package com.iflytek.collector.common.upload;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.collector.common.CacheFiles;
import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.collector.common.util.CollectLog;
import com.iflytek.collector.common.util.MessageBuilder2;
import com.iflytek.collector.common.version.CollectConfig;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileSendTask implements Runnable {

    private Context context;

    private AppInfo appInfo;
    private Uploader uploader;
    private Map<String, String> extras;
    private String tag;
    private File file; // 待发送的缓存文件

    public FileSendTask(Context context, AppInfo appInfo, File file, Map<String, String> extras, String tag) {
        super();

        this.context = context;
        this.extras = extras;
        this.appInfo = appInfo;
        // An empty tag defaults to "freelog", as in CacheMergeTask, so both tasks report under the
        // same product name.
        this.tag = TextUtils.isEmpty(tag) ? "freelog" : tag;
        this.file = file;

        uploader = new Uploader(context, this.tag, appInfo);
    }

    @Override
    public void run() {

        String path = file.getPath();

        JSONArray jsonArray = CacheFiles.readJsonArray(path); // Load the cache data from file.
        if (null == jsonArray) {
            // When the file yields no array, nothing is sent and the file is kept.
            return;
        }

        JSONObject header = MessageBuilder2.buildHeader(context, appInfo, extras); // Json head.
        JSONObject deviceInfo = null;
        // Device info is added only until the first successful upload, and skipDeviceInfo below
        // can still drop it.
        if (CollectConfig.uploadCount < 1) {
            deviceInfo = MessageBuilder2.getDeviceInfo(context);
        }
        JSONObject sendMsg = MessageBuilder2.packageToJson(jsonArray, header);
        CollectLog.info("Collector", "send msg: " + sendMsg);

        deviceInfo = CollectConfig.skipDeviceInfo ? null : deviceInfo;
        uploader.upload(sendMsg, deviceInfo, path); // Upload message.
    }
}
