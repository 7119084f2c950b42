/*
 * Loads a lesson's recorded chat history for playback into a shared ChartBean list. The download
 * URL from KDKTManager is hashed with MD5 to name a JSON cache file. A cached file is parsed on an
 * AsyncTask thread; otherwise OkHttp downloads it to a .tmp file that is renamed into place before
 * parsing. Parsing keeps only text messages, converts second timestamps to milliseconds and tags
 * each with a sender type. The result is then swapped into the list on the main thread. The
 * isRequesting flag makes startRequest return early while a load is running, and each exit path of
 * the download and parse clears it.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.jni.utils.FileUtils;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity.ChartBean;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.network.download.ProgressHelper;
import com.iflytek.elpmobile.pocketplayer.network.download.ProgressListener;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPlaybackChartHelper {

    private boolean isRequesting = false;

    /**
     * Sender ids tagged with fromtype 76 when parsing.
     */
    private List<String> mAssistantList;
    /**
     * The caller's list, filled in place on the main thread rather than copied.
     */
    private List<ChartBean> mChartList;

    /**
     * Cache file: the app cache path followed by the 32-character MD5 hex of the URL and ".json",
     * so the same URL reuses the same file.
     */
    private String mPath;
    /**
     * Download target; the name only moves to mPath once the body has been fully written.
     */
    private String mTempPath;

    public GetPlaybackChartHelper(List<String> assistantIds, List<ChartBean> chartList) {
        mAssistantList = assistantIds;
        mChartList = chartList;
    }

    public void startRequest() {
        // Returns when a load is already running or no download URL is set.
        if (isRequesting || TextUtils.isEmpty(KDKTManager.getInstance().mImDownLoadUrl)) {
            return;
        }

        isRequesting = true;

        mPath = AppInfo.getAppCachePath() + EncryptUtils.encryptMD5ToString(KDKTManager.getInstance().mImDownLoadUrl) + ".json";

        // An existing cache file is parsed off the main thread with no network request.
        if (com.blankj.utilcode.util.FileUtils.isFileExists(mPath)) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    readText();
                }
            });
        } else {
            try {
                mTempPath = mPath + ".tmp";
                Request.Builder builder = new Request.Builder();
                builder.url(KDKTManager.getInstance().mImDownLoadUrl).get();
                KdktSdkPluginManager.getInstance().getNetworkManager().getHttpClient().newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        isRequesting = false;
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // A non-success response is closed without writing a file; the finally
                            // below still clears isRequesting.
                            if (!response.isSuccessful()) {
                                response.close();
                                return;
                            }
                            File file = new File(mTempPath);
                            // Removes any .tmp file left by an earlier download before writing.
                            com.blankj.utilcode.util.FileUtils.createFileByDeleteOldFile(file);

                            ProgressListener progressListener = new ProgressListener() {
                                @Override
                                public void onProgressChanged(long bytesWritten, long contentLength, float progressPercent, float networkSpeed) {

                                }
                            };

                            ResponseBody progressBody = ProgressHelper.withProgress(response.body(), progressListener);

                            BufferedSource bufferedSource = progressBody.source();
                            BufferedSink bufferedSink = null;
                            // The nested finally closes the source even if closing the sink
                            // throws.
                            try {
                                bufferedSink = Okio.buffer(Okio.sink(file));
                                bufferedSource.readAll(bufferedSink);
                                bufferedSink.flush();
                            } finally {
                                try {
                                    if (bufferedSink != null) {
                                        bufferedSink.close();
                                    }
                                } finally {
                                    bufferedSource.close();
                                }
                            }

                            // Deletes the old cache file and then renames the .tmp file into
                            // place; rename takes only the target file name, so it stays in the
                            // same directory.
                            com.blankj.utilcode.util.FileUtils.deleteFile(new File(mPath));
                            com.blankj.utilcode.util.FileUtils.rename(mTempPath, com.blankj.utilcode.util.FileUtils.getFileName(mPath));

                            // Parsing runs on the OkHttp callback thread.
                            readText();
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        } finally {
                            isRequesting = false;
                        }
                    }
                });
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                isRequesting = false;
            }
        }
    }

    private void readText() {
        try {
            final List<ChartBean> list = new ArrayList<>();
            // The whole file is read as UTF-8 and must hold a top-level JSON array.
            JSONArray json = new JSONArray(FileUtils.readText(mPath, "UTF-8").toString());
            for (int i = 0; i < json.length(); i++) {
                JSONObject object = json.getJSONObject(i);
                //只解析文本消息
                if ("TIMTextElem".equals(object.optString("msgType"))) {
                    ChartBean chartBean = new ChartBean();
                    // Seconds become milliseconds, for example 1600 gives 1600000. A missing field
                    // gives 0.
                    chartBean.time = object.optLong("msgTimeStamp") * 1000;
                    chartBean.id = object.optString("accountName");
                    chartBean.nickName = object.optString("account");
                    chartBean.content = object.optString("content");
                    chartBean.msgSeq = object.optLong("msgSeq");
                    // Checked in order: the current user gets 70, the teacher 72, a listed
                    // assistant 76, anyone else 71. An id matching several roles takes the first.
                    if (KDKTManager.getInstance().userId != null && KDKTManager.getInstance().userId.equals(chartBean.id)) {
                        chartBean.fromtype = 70;
                    } else if (KDKTManager.getInstance().teacherId != null && KDKTManager.getInstance().teacherId.equals(chartBean.id)) {
                        chartBean.fromtype = 72;
                    } else if (mAssistantList.contains(chartBean.id)) {
                        chartBean.fromtype = 76;
                    } else {
                        chartBean.fromtype = 71;
                    }
                    list.add(chartBean);
                }
            }
            //线程切换
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mChartList.clear();
                    mChartList.addAll(list);
                }
            });
            // Runs only after a successful parse, since an exception skips to the catch.
            Utils.deleteFilesBeforeDays(20, AppInfo.getAppCachePath());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Cleared whether or not parsing threw; the download path also clears it in its finally.
        isRequesting = false;
    }
}
