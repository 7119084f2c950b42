package com.iflytek.collector.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.collector.common.entry.AppInfo;
import com.iflytek.collector.common.upload.CacheMergeTask;
import com.iflytek.collector.common.upload.FileSendTask;
import com.iflytek.collector.common.util.CollectLog;
import com.iflytek.collector.common.util.LanPeerScanner;
import com.iflytek.collector.common.util.NetworkChecker;
import com.iflytek.collector.common.version.CollectConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Collector {
    public static final String TAG = "Collector";

    private static volatile Collector instance;

    private Context context;

    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final String collectorDir = Environment.getExternalStorageDirectory().getPath() + "/android/com/iflytek/idata/collector/";

    private Handler handler;

    private volatile boolean scanning;
    private volatile String sendingPackage;
    private volatile boolean receiverRegistered;

    private Collector() {
    }

    void init(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread collector = new HandlerThread("Iflytek_Collector");
        collector.start();
        handler = new Handler(collector.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 1:
                            if (CollectConfig.scanEnabled) {
                                Thread thread = new Thread(new LanPeerScanner(Collector.this.context));
                                thread.start();
                            }
                            break;
                        case 2://send package
                            String pkgName = msg.getData().getString("pkg_name");
                            if (!TextUtils.isEmpty(pkgName)) {
                                sendPackage(pkgName);
                            }
                            break;
                        case 3:
                        case 4://scan cache
                            if (NetworkChecker.isNetworkAvailable(Collector.this.context)) {
                                CollectLog.info(TAG, "network is available");
                                scanCache();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        registerReceiver(this.context);
        scheduleStartup();
    }

    private void sendPackage(final String packageName) {
        if (!isInsideDir(collectorDir, collectorDir + packageName)) {
            CollectLog.info(TAG, "invalid package name: " + packageName);
            return;
        }
        if (!TextUtils.isEmpty(sendingPackage) && sendingPackage.equals(packageName)) {
            CollectLog.info(TAG, packageName + "is sending now, return");
        } else {
            sendingPackage = packageName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    processPackageDir(collectorDir + packageName, 0);
                    sendingPackage = null;
                }
            }).start();
        }
    }

    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void scanCache() {
        if (scanning) {
            CollectLog.info(TAG, "is scanning now, return");
        } else {
            scanning = true;
            new Thread(){
                @Override
                public void run() {
                    scanDir(collectorDir, 0);
                    scanDir(CacheFiles.channelDir, 1);
                    scanning = false;
                }
            }.start();
        }
    }

    private void scheduleStartup() {
        Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, 5000);
    }

    public static Collector getInstance() {
        if (instance == null) {
            synchronized (Collector.class) {
                if (instance == null) {
                    instance = new Collector();
                }
            }
        }
        return instance;
    }

    /**
     * 根据类型（salog/freelog）提交写入线程池
     *
     * @param appInfo     应用信息
     * @param extras      附加数据
     * @param file        数据文件
     * @param type        日志类型（salog/freelog）
     */
    private void submitSend(AppInfo appInfo, Map<String, String> extras, File file, String type) {
        executor.execute(new CacheMergeTask(context, appInfo, extras, file, type));
    }

    private void registerReceiver(Context context) {
        if (context != null && !receiverRegistered) {
            if (this.context == null) {
                this.context = context.getApplicationContext();
            }
            //添加监听网络变化和应用间通信
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("com.iflytek.collector.action.SEND_MESSAGE");
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            this.context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onIntent(intent);
                }
            }, filter);
            receiverRegistered = true;
            CollectLog.debug(TAG, "receiver register success.");
        }
    }

    private void onIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    CollectLog.debug(TAG, "network state change.");
                    Message msg = handler.obtainMessage(3);
                    handler.sendMessage(msg);
                } else if (action.equals("com.iflytek.collector.action.SEND_MESSAGE")) {
                    CollectLog.debug(TAG, "received new send request.");
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        Message msg = handler.obtainMessage(2);
                        msg.setData(extras);
                        handler.sendMessage(msg);
                    }
                } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (parcelableExtra != null && parcelableExtra instanceof NetworkInfo) {
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        if (networkInfo.isConnected()) {
                            CollectLog.info(TAG, " wifi is connected");
                            handler.removeMessages(4);
                            Message msg = handler.obtainMessage(4);
                            handler.sendMessageDelayed(msg, 3000);
                        }
                    }
                }
            }
        }
    }

    private void scanDir(String dir, int type) {
        File[] files = CacheFiles.listCacheFiles(dir);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null && file.exists() && file.isDirectory()) {
                    boolean available = NetworkChecker.isNetworkAvailable(context);
                    if (available) {
                        processPackageDir(file.getPath(), type);
                    } else {
                        CollectLog.info(TAG, "network disconnect, stop scan cache");
                        return;
                    }
                }
            }
        }
    }

    private void processPackageDir(String path, int type) {
        AppInfo appInfo = null;
        Map<String, String> extras = null;
        try {
            String appInfoJsonStr = CacheFiles.readDecodedFile(new File(path + "/info.txt"));
            if (!TextUtils.isEmpty(appInfoJsonStr)) {
                int commaIndex = appInfoJsonStr.lastIndexOf(",");
                if (commaIndex > -1) {
                    appInfo = AppInfo.build(appInfoJsonStr.substring(0, commaIndex));
                    extras = parseExtras(appInfoJsonStr.substring(commaIndex + 1));
                } else {
                    appInfo = AppInfo.build(appInfoJsonStr);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            extras = null;
        }
        File onekeyFile = new File(path + "/salog");
        File freeLogFile = new File(path + "/freelog");
        File testOneloFile = new File(path + "/testsalog");
        File testFreeLogFile = new File(path + "/testfreelog");
        if (appInfo != null) {
            sendByType("salog", appInfo, extras, onekeyFile, type);
            sendByType("freelog", appInfo, extras, freeLogFile, type);
            sendByType("testsalog", appInfo, extras, testOneloFile, type);
            sendByType("testfreelog", appInfo, extras, testFreeLogFile, type);
        }
        if (!onekeyFile.exists() && !freeLogFile.exists() && !testOneloFile.exists() && !testFreeLogFile.exists()) {
            CacheFiles.deleteFile(path + "/info.txt");
            CacheFiles.deleteFile(path);
        }
    }

    /**
     * 直接发送文件
     *
     * @param appInfo   appInfo
     * @param extras    extras
     * @param sendFile  文件
     * @param type      日志类型（salog/freelog）
     */
    private void sendFileNow(AppInfo appInfo, Map<String, String> extras, File sendFile, String type) {
        final long length = sendFile.length();
        if (length > CollectConfig.cacheFileSize) {
            new FileSendTask(context, appInfo, sendFile, extras, type).run();
        } else {
            executor.execute(new FileSendTask(context, appInfo, sendFile, extras, type));
        }
    }

    private void sendByType(String type, AppInfo appInfo, Map<String, String> extras, File dir, int taskType) {
        if (dir.exists()) {
            File[] files = CacheFiles.listFiles(dir);
            if (files != null && files.length > 0) {
                for (File sendFile : files) {
                    if (sendFile.exists() && sendFile.isFile()) {
                        switch (taskType) {
                            case 0:
                                submitSend(appInfo, extras, sendFile, type);
                                break;
                            case 1:
                                boolean available = NetworkChecker.isNetworkAvailable(context);
                                if (available) {
                                    sendFileNow(appInfo, extras, sendFile, type);
                                    SystemClock.sleep(200);
                                } else {
                                    CollectLog.info(TAG, "network is invalid, stop send");
                                    return;
                                }
                                break;
                            default:
                                CollectLog.error(TAG, "unknown task type: " + taskType);
                                break;
                        }
                    }
                }
            }
            dir.delete();
        }
    }

    private Map<String, String> parseExtras(String extrasStr) {
        Map<String, String> extras = new HashMap<>();
        String[] split = extrasStr.split(";");
        String[] equalsSplit;
        for (String keyValue : split) {
            equalsSplit = keyValue.split("=");
            extras.put(equalsSplit[0], equalsSplit[1]);
        }
        return extras;
    }
}
