/*
 * Fetches an upload config from the server and, when it asks for reports, scans three local log
 * folders on a background thread. Each file whose name holds a date inside the configured window
 * goes to OSS, and the resulting URL is then saved on the server with a log-type tag. Files
 * outside the window and more than seven days old are deleted. Control runs from startUpload to
 * requestUploadConfig, then uploadLoadFiles, then findAndUploadFiles for each folder, then upload
 * for each file. The isRequesting flag and mBeginTime are shared between the network callback and
 * the scan.
 */
package com.iflytek.elpmobile.pocketplayer.log;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSUploadResult;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.manager.KdktNetworkManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日志上传
 */
public class UploadLogHelper
{
    /**
     * Matches four digits, underscore, two digits, underscore, two digits, which is the date
     * layout MY_SDF parses.
     */
    private final static String MY_PATTERN_STR = "[0-9]{4}_[0-9]{2}_[0-9]{2}";//我们的log日期格式
    /**
     * Matches eight digits in a row, which is the layout TENCENT_SDF parses.
     */
    private final static String ENCENT_PATTERN_STR = "[0-9]{8}";//腾讯的log日期格式
    private final static SimpleDateFormat MY_SDF = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());//我们的log
    private final static SimpleDateFormat TENCENT_SDF = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());//腾讯的log

    private final static String TENCENT_LITE_PATH = AppInfo.getSdCardDirectory() + "/log/tencent/liteav/";
    private final static String TENCENT_IMSDK_PATH = AppInfo.getSdCardDirectory() +"/tencent/imsdklogs/";
    private final static String IM_LOG_TYPE = "imsdklog";
    private final static String LITE_LOG_TYPE = "liteav";
    private final static String DEFAULT_LOG_TYPE ="default";

    /**
     * 60*60*24*1000 = 86,400,000 milliseconds, which still fits in an int before the cast.
     */
    private final static long ONE_DAY_TIME = (long) (60 * 60 * 24 * 1000);//1天的时间

    /**
     * Upload window in milliseconds, one day until a config response replaces it.
     */
    private long mBeginTime =ONE_DAY_TIME;

    private String mImSdk;
    /**
     * Keeps a second config request from starting while one is in flight; both callbacks reset it.
     */
    private boolean isRequesting=false;

    private KdktNetworkManager mKdktNetworkManager;

    private UploadLogConfig mUploadLogConfig;

    public UploadLogHelper() {
        // The network manager is looked up once here and reused for the config request and for
        // every URL save.
        mKdktNetworkManager = KdktSdkPluginManager.getInstance().getNetworkManager();
    }

    public void startUpload() {
        requestUploadConfig();
    }

    private void requestUploadConfig() {
        if (isRequesting) {
            return;
        }
        isRequesting=true;
        mKdktNetworkManager.getUploadLogConfig(new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    mUploadLogConfig = new Gson().fromJson(response, UploadLogConfig.class);
                    // Days of zero or less are treated as one, so the window is never empty; for
                    // example, days = 3 gives 259,200,000 ms.
                    mBeginTime = Math.max(mUploadLogConfig.days, 1) * ONE_DAY_TIME;
                    // Only a report value equal to NEED_UPLOAD starts the scan; any other value
                    // just stores the config.
                    if (UploadLogConfig.NEED_UPLOAD == mUploadLogConfig.report) {
                        uploadLoadFiles();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // Runs even when Gson or the scan setup throws, so a bad response cannot leave
                    // later requests blocked.
                    isRequesting=false;
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
                isRequesting=false;
            }
        });
    }

    /**
     * 上报日志文件
     */
    public void uploadLoadFiles() {
        // Moves the folder listing, date parsing, deletes and upload calls off the thread that
        // delivered the config.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                //1.上传系统的log文件
                String appLogPath = AppInfo.getAppLogPath();
                findAndUploadFiles(appLogPath, MY_SDF,DEFAULT_LOG_TYPE);
                //2.上传腾讯的log文件
                findAndUploadFiles(TENCENT_LITE_PATH, TENCENT_SDF,LITE_LOG_TYPE);
                if (TextUtils.isEmpty(mImSdk)) {
                    // Built once and cached: a package name a.b.c turns into TENCENT_IMSDK_PATH
                    // followed by "a/b/c/".
                    mImSdk = String.format("%s%s/", TENCENT_IMSDK_PATH, AppInfo.APP_PACKAGE_NAME.replaceAll("\\.", "/"));
                }
                findAndUploadFiles(mImSdk, TENCENT_SDF,IM_LOG_TYPE);
            }
        });
    }

    /**
     * 查找要上报的文件
     */
    private void findAndUploadFiles(String dir, SimpleDateFormat simpleDateFormat, String logType) {
        // A null result skips this folder entirely.
        List<File> files = FileUtils.listFilesInDir(dir);
        if (files != null) {
            long currentTime = System.currentTimeMillis();
            // The regex is chosen by comparing object identity with MY_SDF, so only that exact
            // instance selects the underscore pattern.
            String mPatterStr =(simpleDateFormat == MY_SDF ? MY_PATTERN_STR : ENCENT_PATTERN_STR);
            for (File file : files) {
                try {
                    // The date parses to the start of that day. A name with no matching date makes
                    // parse throw, and the catch skips that file.
                    long logTimeMill = simpleDateFormat.parse(findDate(file.getName(),mPatterStr)).getTime();
                    // At noon, a file dated the previous day is 36 hours old, so with a one-day
                    // window it is not uploaded.
                    long diffTime = currentTime - logTimeMill;

                    if (diffTime <= mBeginTime) {//在上报天数内的上传
                            upload(file.getAbsolutePath(),logType);
                    } else {
                        // Deletion only happens outside the upload window. If days is more than
                        // seven, files older than seven days that fall inside the window are
                        // uploaded and kept.
                        if (diffTime > ONE_DAY_TIME * 7) {//超过7天的删除
                            FileUtils.delete(file);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one file is logged and the loop moves on to the next one.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }

    /**
     * 上传文件到OSS，成功后保存文件地址
     */
    private void upload(String filePath, final String logType) {
        Utils.uploadFileToOSS(filePath, new OSSUtil.OSSHandler() {
            @Override
            public void onResult(OSSUploadResult ossUploadResult) {
                // Only a non-null result with error code 0 counts as success. The saved URL is
                // tagged with the folder's log type and sent with no response handler.
                if (ossUploadResult != null && ossUploadResult.getErrorCode() == 0) {
                    mKdktNetworkManager.saveUploadLogUrl(ossUploadResult.getAbsoluteUrl(),logType, null);
                }
            }
        });
    }
    //从文件名中获取日期
    private String findDate(String name, String patterStr) {
        Pattern pattern = Pattern.compile(patterStr);
        Matcher matcher = pattern.matcher(name);
        // Returns on the first match, so the loop body runs at most once.
        while (matcher.find()) {
            return matcher.group();
        }
        return "";
    }
    /**
     * 日志文件的上传配置
     */
    private static class UploadLogConfig {
        //是否需要上传日志服务器,1:上报， 0:不上报
        public static final int NEED_UPLOAD = 1;
        //需要上报的天数
        public int days;
        //是否需要上传日志
        public int report;
        //当前系统时间
        public long systemTime;
    }
}
