/*
 * Loads a local HTML page into a WebView and links it to native code for exam papers. The page
 * sends commands through dispatch, which records analytics, opens other screens or external
 * viewers, and calls JavaScript functions back on the page. On creation the activity writes the
 * current day for the user into preferences. It then asks the paper engine's manager for a count;
 * the reply arrives in onMessage and is passed to the page as a corner count. Opening a paper
 * requires both the paper and its answer to be already downloaded, as FileDownloadManager reports.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.filedownload.FileDownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadListener;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.BaseManager;
import com.iflytek.elpmobile.framework.ui.widget.ConfirmDialog;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.modules.filedownload.SecretPaperDTO;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.model.VolumeInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.UrlUtils;
import com.iflytek.elpmobile.utils.analytics.AnalyticsTracker;
import com.iflytek.elpmobile.modules.download.DownloadTask;
import com.iflytek.elpmobile.modules.paperdownload.PaperDownloadTask;
import com.iflytek.elpmobile.modules.task.TaskManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a DownloadListener, but its callbacks here only write log lines.
 */
public class EnhancedVolumeActivity extends WebBaseActivity implements DownloadListener
{
    private static final String TAG = "EnhancedVolumeActivity";
    /**
     * Static and not final. While it is true, tryDownloadingMJPaper does its work, and a null url
     * throws instead of only logging.
     */
    private static boolean DEBUG = true;
    private boolean mIsLoaded = false;
    /**
     * Asset page that getHtmlPath hands to the WebView base class.
     */
    private String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/SecretPaper/html/index.html";
    /**
     * Built in onCreate before initData runs; getDownloadingCount reads from it.
     */
    private FileDownloadManager mCommonFileManager;
    private RelativeLayout mNoData;
    private ImageView mNoDataImageView;
    private TextView mNoDataText;
    /**
     * Holds arg1 of the last code 44 message seen in onMessage, and stays 0 until one arrives.
     */
    private int mDownloadNum = 0;
    private boolean isExecuted = false;


    public EnhancedVolumeActivity()
    {
        super();
    }

    public static final void launch(Context context)
    {
        launch(context, new Intent());
    }

    /**
     * Returns without starting anything when the tab config hides learning resources or the
     * context is null. Otherwise it sets NewSecretPaperActivity as the target on the caller's
     * intent and starts it, keeping any extras the caller added.
     */
    public static final void launch(Context context, Intent intent)
    {
        if (UserConfig.getInstance().getTabConfigInfo().isHideLearningResource() == true
                ||  context == null) {
            return;
        }
        intent.setClass(context, NewSecretPaperActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // If the user info lookup throws, this stays empty and the preference key below has no
        // user suffix.
        String ui = "";
        try {
            ui = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // Today's date is formatted and then parsed back with the same DD pattern, so the stored
        // millis keep only what that pattern holds, not the current instant.
        String lastest = DateTimeUtils.getCurrentDate(DateTimeUtils.DateFormater.DD.getValue());
        PreferenceUtils.put("KEY_IS_NEW_VOLUME", Boolean.valueOf(false));
        PreferenceUtils.putLong("KEY_SHOW_NEW_VOLUME" + ui, DateTimeUtils.parseToMillis(DateTimeUtils.DateFormater.DD.getValue(), (lastest)));

        // Created before initData sends its request.
        mCommonFileManager = new FileDownloadManager(getApplicationContext(), SecretPaperDTO.class);
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void pageDoneLoading(WebView wv, String url)
    {
        super.pageDoneLoading(wv, url);
        if (!mIsLoaded)
        {
        }
    }

    private int getDownloadingCount()
    {
        int count = mCommonFileManager.getDownloadingCount();
        return count;
    }

    private void initData()
    {
        // Sends request code 43 to the manager at index 0. onMessage handles code 44 and treats
        // its arg1 as a count.
        Message msg = new Message();
        msg.what = 43;
        // 向底层模块发消息，结果在 onMessage 中处理
        ((BaseManager) PaperEngine.getInstance().getManager((byte) 0)).sendMessage(msg);
    }

    @Override
    public boolean onMessage(Message message)
    {
        // Every message goes to the base class first, and the method returns true for any code.
        super.onMessage(message);
        int w = message.what;
        switch (w)
        {
            case 44:
            {
                mDownloadNum = message.arg1;
                // arg1 is placed into the script unquoted; for example, 3 becomes
                // javascript:updateCornerCount(3);.
                mWebView.loadUrl(String.format("javascript:updateCornerCount(%s);", message.arg1));
                break;
            }
            default:
                break;
        }

        return true;
    }

    @Override
    protected void initUpperContainer()
    {
        // The base class calls this to fill its upper area; here it only builds the hidden no-data
        // views.
        initNoDataView();
    }

    /**
     * Adds an image and a hint text to the downer_container view of mRoot. The text sits below the
     * image, and both start as GONE.
     */
    private void initNoDataView()
    {
        mNoData = (RelativeLayout) this.mRoot.findViewById(AppResources.IdRes.downer_container);
        mNoData.setBackgroundColor(Color.WHITE);

        //空白页图片
        mNoDataImageView = new ImageView(this);
        mNoDataImageView.setImageResource(AppResources.drawable.paper_ic_no_video);

        RelativeLayout.LayoutParams  imgLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgLayoutParams.setMargins(0, getResources().getDimensionPixelSize(AppResources.dimen.px254), 0, 0);
        mNoDataImageView.setId(1);
        mNoDataImageView.setLayoutParams(imgLayoutParams);
        mNoDataImageView.setVisibility(View.GONE);
        mNoData.addView(mNoDataImageView);

        //无数据提示语
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.setMargins(getResources().getDimensionPixelSize(AppResources.dimen.px80),
                getResources().getDimensionPixelSize(AppResources.dimen.px8), getResources().getDimensionPixelSize(AppResources.dimen.px80), 0);
        mNoDataText = new TextView(this);
        mNoDataText.setText("小助手正忙，请稍后再试~");
        mNoDataText.setTextColor(Color.parseColor("#A5A9AF"));
        // The size is given in raw pixels from a dimension resource, so it is not scaled again as
        // sp.
        mNoDataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.px28));
        textLayoutParams.addRule(RelativeLayout.BELOW, mNoDataImageView.getId());
        mNoDataText.setLayoutParams(textLayoutParams);
        mNoDataText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mNoDataText.setVisibility(View.GONE);
        mNoData.addView(mNoDataText);
    }

    @Override
    protected String getHtmlPath()
    {
        return mUrl;
    }

    @Override
    public void dispatch(String parameter)
    {
        // Splits only at the first &&. For example, paperOpen&&{"paperId":"p1"} gives the command
        // paperOpen and the JSON payload, and any later && stays inside the payload.
        String[] param = parameter.split("&&", 2);
        int paramLen = param.length;
        if (param == null || paramLen <= 0) {
            return;
        }

        if (param[0].equals("paperLibraryView")) { //点击去下载列表图标
            AnalyticsTracker.EventTracker.onPaperLibraryClick(this);
        } else if (param[0].equals("volumeLibraryLoad")) { //首次加载
            // Commands that carry a payload return early when it is missing or empty.
            if(paramLen < 2 || param[1] == null || param[1].length() == 0) return;

            AnalyticsTracker.EventTracker.onVolumeLibraryLoad(this);
            Gson gson = new Gson();
            // Gson fills a VolumeInfo from the payload JSON; a malformed payload makes fromJson
            // throw.
            VolumeInfo volumeInfo = gson.fromJson(param[1], VolumeInfo.class);

            String userId = null;
            // A student's flag is keyed by the student's own id, and a parent's by the currently
            // selected child's id.
            if(UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT){
                userId = UserManager.getInstance().getStudentInfo().getId();
            }else {
                userId = UserManager.getInstance().getParentInfo().getCurrChildId();
            }
            boolean isFirstDownload = PreferenceUtils.getBoolean("KEY_ENHANCE_FIRST_DOWN_LOAD" + userId, false);
            // The prompt needs paper or analysis permission. The flag is written before the dialog
            // shows, so the prompt appears at most once per user id, even if it is cancelled.
            if((CommonUserInfo.hasPaperPermission() || CommonUserInfo.hasAnalysisPermission())
                    && !isFirstDownload){

                PreferenceUtils.put("KEY_ENHANCE_FIRST_DOWN_LOAD" + userId, Boolean.valueOf(true));
                //提示下载试卷和解析
                ConfirmDialog.show(this, "下载提示", "取消", "下载", "是否要下载试卷和试题解析",
                        new ConfirmDialog.CommandHandler()
                        {
                            @Override
                            public void commandHandler()
                            {
                            }
                        },
                        new ConfirmDialog.CommandHandler()
                        {
                            @Override
                            public void commandHandler()
                            {
                            }
                        }, false);

            }

        } else if (param[0].equals("downloadPaperView")) { // 点击下载tab
            AnalyticsTracker.EventTracker.onDownloadPaperClick(this);
            // Opens the download list screen on top of this one.
            Intent intent1 = new Intent(this, PaperDownloadListActivity.class);
            startActivity(intent1);

        } else if (param[0].equals("backLastViewController")) { //返回
            finish();
        } else if (param[0].equals("paperAnalysis")) { ///客服调查版
            AnalyticsTracker.EventTracker.onPaperAnalysisClick(this);
            openBrower();
        } else if (param[0].equals("nosecretListToast")) {
            // 不做处理
        } else if (param[0].equals("secretErrorToast")) {
            // 不做处理
        } else if ("paperOpen".equals(param[0])) {
            // Same payload guard as the other commands before the JSON parse.
            if(paramLen < 2 || param[1] == null || param[1].length() == 0) return;
            JSONObject obj = null;
            try {
                obj = new JSONObject(param[1].toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // optString does not throw on a missing key; it returns a default instead.
            String paperId = obj.optString("paperId");
            String paperType = obj.optString("paperType");
            FileDownloadManager mMainManager = new FileDownloadManager(getApplicationContext(), SecretPaperDTO.class);
            // Both the paper and its answer must be downloaded; the answer is stored under the id
            // with Answer appended, so id p1 needs p1 and p1Answer. If either is missing, the
            // page's paperNoFind receives the id and nothing opens.
            if(!mMainManager.isDownloaded(paperId) || !mMainManager.isDownloaded(paperId + "Answer")) {
                mWebView.loadUrl(String.format(String.format("javascript:paperNoFind('%s');",
                        paperId)));
                return;
            }
            // Type paper opens the paper file and type answer opens the answer file; any other
            // type opens nothing.
            if("paper".equals(paperType)) {
               String path = getWorldPath(mMainManager, paperId);
                gotoWordFileIntent(path);
            } else if("answer".equals((paperType))) {
                String paperIdNew = paperId + "Answer";
                String path = getWorldPath(mMainManager, paperIdNew);
                gotoWordFileIntent(path);
            }

        } else if ("volumeLibraryloadResume".equals(param[0])) {
            if(paramLen < 2 || param[1] == null || param[1].length() == 0) return;
            Gson gson = new Gson();
            // Resume events parse the payload the same way as the first load, but no prompt is
            // shown.
            VolumeInfo volumeInfo = gson.fromJson(param[1], VolumeInfo.class);
        }
    }

    private String getWorldPath(FileDownloadManager mMainManager, String paperId) {
        // Appends the entry's name to the task's save path with no separator added, so the save
        // path has to end with one; for example, /x/papers/ plus a.doc gives /x/papers/a.doc.
        String name = ((SecretPaperDTO) mMainManager.getEntry(paperId)).getName();
        String path = mMainManager.getDownloadTask(paperId).getSavePath();
        path += name;
        return path;
    }

    ///调查问卷
    private void openBrower() {
        // Opens a fixed survey page in whatever app handles web links; any exception, such as no
        // app being found, is dropped silently.
        try {
            Uri uri = Uri.parse("https://sojump.com/jq/9487979.aspx");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
        }
    }


    private void refreshViewByState(String state, SecretPaperDTO mDataItem2) //刷新处理
    {
        // Calls the page's downloaderState with the state and the item's paper id, each wrapped in
        // single quotes.
        mWebView.loadUrl(String.format("javascript:downloaderState('%s','%s')", state, mDataItem2.getPaperId()));
    }

    ///非 Latin-1 字符转为 URL 编码
    public static String toURLString(String str) {
        // Characters from 0x00 to 0xFF are copied as they are, and each other character is
        // URL-encoded on its own as UTF-8. For example, a中 becomes a%E4%B8%AD.
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 0x0000 && c <= 0x00FF) {
                sb.append(c);
            } else {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    private void gotoWordFileIntent(String path) {
        try {
            // Asks any app that takes the msword MIME type to view the file. NEW_TASK starts it in
            // its own task, and if no app matches, the exception is caught and nothing happens.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(new File(path)), "application/msword");
            startActivity(i);
        } catch (ActivityNotFoundException noAppException) {
        }
    }

    /**
     * 试卷下载
     * */
    private void tryDownloadingMJPaper(VolumeInfo volumeInfo)
    {
        // All of the work runs only while DEBUG is true.
        if (DEBUG) {
            assert volumeInfo != null;
            Log.i(TAG, "tryDownloadingMJPaper --- > runs");

            // Requests paperType 1 for the volume's id, and UrlUtils.buildUrl produces the final
            // url from that string.
            String urlOfPrivatePaper = UrlUtils.buildUrl("http://www.paper-service.example/zxbdownload/paper/getSecretDownload?" + String.format("&paperId=%s&paperType=%s", volumeInfo.getId(), 1));

            if (urlOfPrivatePaper == null) {
                if (DEBUG)
                    throw new RuntimeException("url is null, bug on");
                else {
                    Log.e(TAG, "tryDownloadingMJPaper url is null");
                }
                return;
            }

            if (DEBUG) {
                Log.i(TAG, "Task url is: " + urlOfPrivatePaper);
            }

            // Queues a PaperDownloadTask with the TaskManager only when storage reports mounted;
            // otherwise nothing is queued and nothing is logged.
            if (StorageUtils.getStorageState().equalsIgnoreCase("mounted")) {
                if (DEBUG) {
                    Log.i(TAG, "SDCard mounted!");
                }

                DownloadTask task = new PaperDownloadTask();
                TaskManager.getInstance(EnhancedVolumeActivity.this).addTask(task);
            }
        } else {
            Log.e(TAG, "volumeInfo is null!");
        }
    }


    /**
     * Formats the time as year-month in the default time zone, then adds the name and a .doc
     * suffix, giving yyyy-MM-name.doc.
     */
    final private String getPaperName(long time, String name)
    {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String data = format.format(date);
        return data + "-" + name + ".doc";
    }


    @Override
    public void onDownloadStart(String url) {
        // None of these callbacks touch the page or the fields; they only log.
        Log.i(TAG, "onDownloadStart --- > url :" + url);
    }

    @Override
    public void onDownloadProcess(String url, int percent) {
        Log.i(TAG, "onDownloadProcess --- > url :" + url + " ; percent: " + percent);
    }

    @Override
    public void onDownloadError(String url, int errorCode) {
        Log.i(TAG, "onDownloadError --- > url :" + url + " ; errorCode: " + errorCode);
        // Error code 3003 gets one extra log line that reports the url as running.
        if (errorCode == 3003) {
            Log.i(TAG, "onDownloadError --- > url :" + url + " is running");
        }
    }

    @Override
    public void onDownloadFinish(String url) {
        Log.i(TAG, "onDownloadFinish --- > url :" + url);
    }
}
