/*
 * Hosts a web page in a WebView and lets the page's scripts call into this activity to take a
 * photo or raise a coin event. A photo request goes from openCameraForJs to the camera app;
 * onActivityResult then resolves the saved image and compresses a copy, and submitPic uploads it
 * and passes the local path and a download url (or "uploadfailed") to the page's
 * setImageForAndroid function. Each activity instance also writes its own log file: device and
 * network details at start, a line on every connectivity change, and a received-traffic figure
 * every five seconds, driven by a Timer and a Handler. onCreate must name the log file before
 * registReceiver writes to it, and onDestroy removes the receiver and stops the timer.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.utils.FileUriHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelfStudyWebViewActivity extends BaseActivity {

    private WebViewEx mWebView;
    private HeadView mHeadView;

    private String mUrl;
    /**
     * Intent key for the page address; onCreate reads the same key through the literal "url".
     */
    public static final String SELFSTUDY_URL = "url";
    private Context mContext;
    /**
     * Set by the page in openCameraForJs; after an upload the returned file id is appended to it
     * to form the url sent back to the page.
     */
    private String mImageDownloadPreSuffix;
    /**
     * Name under which page scripts reach this activity, for example
     * Android_Interface.openCameraForJs(prefix).
     */
    private final String ANDROID_INTERFACE_NAME = "Android_Interface";
    /**
     * Matched in onActivityResult to recognise the camera's result.
     */
    private static final int CAMERA_REQUEST_CODE = 0x65;
    /**
     * Business code passed with every upload in submitPic.
     */
    private static final String BIZCODE = "0001";
    /**
     * Set to the start time in milliseconds plus ".log" in onCreate, so each activity instance
     * appends to its own file under LOG_DIR.
     */
    private String mLogName = "";
    private static final String LOG_DIR = AppInfo.APP_PATH +
            "/homework_logs/";
    /**
     * The four network handles below are refilled on each call to getNetStatus or NetworkState and
     * are not read anywhere else.
     */
    private WifiManager my_wifiManager;
    private DhcpInfo dhcpInfo;
    private WifiInfo wifiInfo;
    private ConnectivityManager manager;
    /**
     * Time of the last accepted openCameraForJs call, used to drop repeats within one second.
     */
    private long mLastClick = 0;

    /**
     * Target file the camera writes to; onActivityResult reads it back, since the camera's result
     * Intent is not used.
     */
    private Uri mImageUri;

    // 网络状态改变广播接收器
    private BroadcastReceiver NetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                NetworkState();
            } else {
                Logger.writeToFile(LOG_DIR, mLogName, getCurTime() + "    " + "无网络\n", true);
            }
        }
    };

    /**
     * times counts one-second ticks from 1 up to UPDATE_FREQUENCY; on the tick where it equals 5 a
     * speed message is sent and it resets to 1, so one line is logged every five seconds.
     */
    private Timer mTimer;
    private Handler handler;
    private long preRxBytes = 0;
    private final int UPDATE_FREQUENCY = 5;
    private int times = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assignment_activity_selfstudywebview);
        mContext=this;
        initViews();
        Intent intent=getIntent();
        mUrl = intent.getStringExtra("url");
        // The token is appended with '&', so the passed url is expected to carry a query string
        // already.
        mUrl = mUrl+"&token="+UserManager.getInstance().getToken();
        // Must come before registReceiver, which writes the header lines into this file at once.
        mLogName = System.currentTimeMillis() + ".log";
        registReceiver();

        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Exposes this activity to the page so it can call openCameraForJs and addCoin.
        mWebView.addJavascriptInterface(this,ANDROID_INTERFACE_NAME);
        mWebView.loadUrl(mUrl);

        try {
            // Created in onCreate, so handleMessage runs on the main thread; it turns the timer
            // thread's what == 1 messages into speed lines in the log.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1) {
                        Logger.writeToFile(LOG_DIR, mLogName, getCurTime() + "  speed:" + msg.obj + "\n", true);
                    }
                    super.handleMessage(msg);
                }
            };
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Does nothing when context is null; otherwise starts the activity with the url under
     * SELFSTUDY_URL.
     */
    public static void launch(Context context, String url){
        if(context!=null){
            Intent intent=new Intent(context,SelfStudyWebViewActivity.class);
            intent.putExtra(SELFSTUDY_URL,url);
            context.startActivity(intent);
        }
    }

    /**
     * Left header button closes the activity; the right one is hidden and its click does nothing.
     */
    private void initViews() {
        mWebView=(WebViewEx)findViewById(R.id.webview);
        mHeadView=(HeadView)findViewById(R.id.head_view);
        mHeadView.setTitle("个性化作业");
        mHeadView.setRightVisibility(View.GONE);
        mHeadView.setOnHeadClickListener(new HeadView.HeadViewListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View rightView, View spotView) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegistReceiver();
        // Cancelling the timer stops further speed ticks, so none reach the handler after the
        // activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @JavascriptInterface
    public void openCameraForJs(String imageDownloadPreSuffix) {
        // Calls within 1000 ms of the last accepted one are ignored: accepted at 5000, a call at
        // 5800 is dropped, one at 6100 passes since 6100 - 5000 = 1100; only accepted calls move
        // mLastClick.
        if (System.currentTimeMillis() - mLastClick <= 1000) {
            return;
        }
        mLastClick = System.currentTimeMillis();
        mImageDownloadPreSuffix = imageDownloadPreSuffix;
        // Each capture writes the same fixed file, so a new photo replaces the previous one.
        File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/iflytek/test.png");
        mImageUri = FileUriHelper.getUriForFile(getApplicationContext(), photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = mContext.getPackageManager();
        // Targets the com.android.camera package only when it has a launch intent; otherwise the
        // system picks the camera app.
        if (packageManager.getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    @JavascriptInterface
    public void addCoin(String dotStr) {
        // Forwards the page's string unchanged to onMainEvent of the MainPageListener plug fetched
        // with id 5.
        PlugManager.getInstance().getPlug(5,MainPageListener.class).onMainEvent(dotStr);
    }

    /**
     * A null uri gives null; no scheme or a file scheme gives the uri's path; a content uri gives
     * the DATA column of the first row, or null if there is no row or column; any other scheme
     * gives null.
     */
    public String fromUriToPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                // Closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * Shows a loading dialog and uploads the file; both outcomes hide it and call the page's
     * setImageForAndroid with the local path, either with prefix plus the first returned file id
     * or with "uploadfailed".
     */
    private void submitPic(final String path) {
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        mLoadingDialog.show("正在上传图片，请稍等~");
        networkManager.uploadSingleFile(BIZCODE,UserManager.getInstance().getUserId(),new File(path),new NetworkCallbacks.FailedListener(){
            @Override
            public void onSuccess(Object o) {
                mLoadingDialog.hideDialog();
                Type type = new TypeToken<List<VacationDownloadUrl>>() {
                }.getType();
                // The success payload is read as a JSON array of VacationDownloadUrl; only its
                // first element is used.
                List<VacationDownloadUrl> list = new Gson().fromJson((String)o, type);
                String url=mImageDownloadPreSuffix+list.get(0).getFile_id();
                mWebView.loadUrl(String.format("javascript:setImageForAndroid('%s','%s');", path,url));
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mLoadingDialog.hideDialog();
                mWebView.loadUrl(String.format("javascript:setImageForAndroid('%s','%s');", path,"uploadfailed"));
            }
        });
    }

    @Override public void onBackPressed() {
        // Steps back through the page history first, closing the activity only when there is no
        // history left.
        if (mWebView != null && mWebView.canGoBack()) mWebView.goBack();
        else finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and request codes other than the camera's, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    String save_path = fromUriToPath(mImageUri);
                    // The millisecond timestamp gives each compressed copy a distinct name, so
                    // uploads do not overwrite one another.
                    String save_filename = "bak" + System.currentTimeMillis() + ".png";
                    BitmapUtil.compressImageFile(mContext, save_path, AppInfo.APP_PATH + "/iflytek/", save_filename, 100.0);
                    // The compressed copy is uploaded, not the camera's file.
                    submitPic(AppInfo.APP_PATH + "/iflytek/" + save_filename);
                    break;
            }
        }
    }

    /**
     * Registers for connectivity changes, writes the header lines, and starts a timer whose first
     * tick is one second away and which then ticks every second.
     */
    private void registReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(NetworkReceiver, mFilter);

        // 记录mac、userID、当前时间、url、网络状态等信息
        Logger.writeToFile(LOG_DIR, mLogName, "mac:" + getMac() + "\n", true);
        Logger.writeToFile(LOG_DIR, mLogName, "userID:" + getUserAccount() + "\n", true);
        Logger.writeToFile(LOG_DIR, mLogName, "time:" + getCurTime() + "\n", true);
        // 不记录带token的地址
        Logger.writeToFile(LOG_DIR, mLogName, "url:" + getIntent().getStringExtra(SELFSTUDY_URL) + "\n", true);

        Logger.writeToFile(LOG_DIR, mLogName, getNetStatus() + "\n", true);
        // This first getNetSpeed call sets the traffic baseline, so the header always records a
        // speed of 0.0.
        Logger.writeToFile(LOG_DIR, mLogName, getCurTime() + "  speed:" + getNetSpeed() + "\n", true);

        if (null == mTimer) {
            mTimer = new Timer();
        }
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (times == UPDATE_FREQUENCY) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = getNetSpeed();
                    // Posted through the handler so the log write happens on the main thread
                    // rather than the timer thread.
                    handler.sendMessage(message);
                    times = 1;
                } else {
                    times++;
                }
            }
        }, 1000, 1000);
    }

    private void unRegistReceiver() {
        unregisterReceiver(NetworkReceiver);
    }

    /**
     * Logs MOBILE and Wi-Fi separately, so both lines appear when both are connected or
     * connecting; with no mobile entry gprs stays null and only Wi-Fi can be logged; any exception
     * is printed and nothing further is logged.
     */
    private void NetworkState() {
        try {
            manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            NetworkInfo gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State gprs = gprsInfo == null ? null : gprsInfo.getState();
            State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (gprs == State.CONNECTED || gprs == State.CONNECTING) {
                Logger.writeToFile(LOG_DIR, mLogName,
                        getCurTime() + "    " + "当前为网络状态为MOBILE\n", true);
            }
            if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
                Logger.writeToFile(LOG_DIR, mLogName,
                        getCurTime() + "    " + "当前为网络状态为Wi-Fi\n", true);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Reads the wlan0 address file through a shell cat and returns its first line trimmed, or null
     * if the output is empty or reading fails; the reader is closed and the process destroyed in
     * every case.
     */
    private String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Stops at the first non-null line; a null first read ends the loop with macSerial
            // still null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }

    private String getUserAccount() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * A new formatter each call, using the device's default time zone.
     */
    private String getCurTime() {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy年MM月dd日 HH:mm:ss");
        String date = sDateFormat.format(new java.util.Date(System
                .currentTimeMillis()));
        return date;
    }

    /**
     * Builds DHCP and Wi-Fi details into one text block; if an exception occurs midway, the text
     * built so far is returned.
     */
    private String getNetStatus() {
        String netInfo = "网络信息：";
        try {
            Context context = getApplicationContext();
            Context myContext = mContext;
            my_wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            dhcpInfo = my_wifiManager.getDhcpInfo();
            wifiInfo = my_wifiManager.getConnectionInfo();

            netInfo = "网络信息：";
            netInfo += "\nipAddress：" + intToIp(dhcpInfo.ipAddress);
            netInfo += "\nnetmask：" + intToIp(dhcpInfo.netmask);
            netInfo += "\ngateway：" + intToIp(dhcpInfo.gateway);
            netInfo += "\nserverAddress：" + intToIp(dhcpInfo.serverAddress);
            netInfo += "\ndns1：" + intToIp(dhcpInfo.dns1);
            netInfo += "\ndns2：" + intToIp(dhcpInfo.dns2);
            netInfo += "\n";

            System.out.println(intToIp(dhcpInfo.ipAddress));
            System.out.println(intToIp(dhcpInfo.netmask));
            System.out.println(intToIp(dhcpInfo.gateway));
            System.out.println(intToIp(dhcpInfo.serverAddress));
            System.out.println(intToIp(dhcpInfo.dns1));
            System.out.println(intToIp(dhcpInfo.dns2));
            System.out.println(dhcpInfo.leaseDuration);

            netInfo += ("Wifi信息：");
            netInfo += "\nIpAddress：" + intToIp(wifiInfo.getIpAddress());
            netInfo += "\nMacAddress：" + wifiInfo.getMacAddress();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return netInfo;
    }

    /**
     * Treats the int as lowest byte first: 0x0101A8C0 gives 192.168.1.1. The mask on each shift
     * drops sign extension, so negative values still give bytes from 0 to 255.
     */
    private String intToIp(int param) {

        return (param & 0xFF) + "." + ((param >> 8) & 0xFF) + "." + ((param >> 16) & 0xFF)
                + "." + (param >> 24 & 0xFF);
    }

    /**
     * Returns kilobytes received since the previous call, rounded half-up to one decimal:
     * 1,000,000 then 1,512,000 bytes gives 512000 / 1024 = 500.0. With the five-second timer this
     * is a total per five seconds, not a rate per second; a zero baseline is replaced by the
     * current count, giving 0.0.
     */
    public double getNetSpeed() {
        long curRxBytes = getNetworkRxBytes();
        if (preRxBytes == 0) {
            preRxBytes = curRxBytes;
        }
        double speed = (curRxBytes - preRxBytes) / 1024.0;
        preRxBytes = curRxBytes;

        BigDecimal b = new BigDecimal(speed);
        double s = b.setScale(1, b.ROUND_HALF_UP).doubleValue();

        return s;
    }

    /**
     * Total bytes received over all interfaces since boot, as reported by TrafficStats.
     */
    public static long getNetworkRxBytes() {
        return TrafficStats.getTotalRxBytes();
    }
}
