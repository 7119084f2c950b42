/*
 * Hosts a web homework page in a WebView and acts as its native bridge. onCreate loads the page
 * with the user's token and exposes this activity to the page's scripts, which call in to refresh
 * a token, take or pick a photo, play a micro video or close. Replies go back as javascript: URLs
 * that call page functions, with string arguments passed through escapeJsString. A chosen photo is
 * resolved to a path in onActivityResult, uploaded, and its download URL given to the page.
 */
package com.iflytek.elpmobile.assignment.ui.study.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.TokenCallback;
import com.iflytek.app.zxcorelib.network.TokenManager;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroVideoUtils;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.newclass.hwCommon.fileProvider.HomeworkFileProvider;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业html界面
 */
public class HomeworkHtmlActivity extends BaseActivity implements WebViewEx.OnLoadPageListener {
    /**
     * onCreate appends the user's token directly after "token=", with no URL encoding.
     */
    private static final String URL = "https://app.homework-platform.example/apphomework/stuapp/homework/main?token=";
    private static final String BIZCODE = "0001";
    /**
     * ProgressReceiver listens for this action from onCreate until onDestroy unregisters it.
     */
    private static final String BROCAST_PROGRESS_FLAG = "com.iflytek.elpmobile.mcv.progress";

    //////////////////////CODE/////////////////////
    private static final int MSG_TOKEN_RESULT = 1;
    /**
     * onActivityResult uses these request codes to tell a gallery pick from a camera capture.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_REQUEST_CODE = 101;

    /////////////////////VAR///////////////////////
    private Context mContext;
    private WebViewEx mWebView;
    /**
     * This is the output Uri given to the camera and read back in onActivityResult, because the
     * capture is written there rather than returned in the result Intent.
     */
    private Uri mImageUri;

    private final String ANDROID_INTERFACE_NAME = "ShowHomeworkInterface";

    //js传递的参数
    private String mParamName;
    /**
     * getTokenForJS saves these and callJsSetToken echoes them back; a second request overwrites
     * them.
     */
    private String mParamObj;

    //上传完成后返回的图片下载地址
    private String mImageDownloadPreSuffix;
    /**
     * Time of the last accepted camera or gallery request; both share it, so one throttle covers
     * the pair.
     */
    private long mLastClick = 0;
    private ProgressReceiver mReceiver;

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HomeworkHtmlActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homewrok_html);
        mContext = this;
        initViews();
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");// 设置网页编码
        mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持Js脚本
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Only methods marked @JavascriptInterface are callable through this object.
        mWebView.addJavascriptInterface(this, ANDROID_INTERFACE_NAME);
        mWebView.setOnLoadPageListener(this);
        String urlPrams = URL + UserManager.getInstance().getToken();
        mWebView.loadUrl(urlPrams); // 加载网页

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROCAST_PROGRESS_FLAG);
        mReceiver = new ProgressReceiver();
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page to stop its video when the activity leaves the foreground.
        mWebView.loadUrl("javascript:pauseVideo();");
    }

    /**
     * 初始化相关界面控件
     */
    private void initViews() {
        mWebView = (WebViewEx) findViewById(R.id.webview);
    }

    /**
     * 重写onKeyDown方法实现webview的点击返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the page's goBack() only while the WebView has history; otherwise default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.loadUrl("javascript:goBack();");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /////////////////////////以下为JS调用的方法////////////////////////////////////

    /**
     * 关闭Activity
     */
    @JavascriptInterface
    public void closeActivityForJS() {
        finish();
    }

    /**
     * paramName and paramObj are kept for the reply, oldToken is parsed as JSON, and a new token
     * reaches callJsSetToken through mHandler.
     */
    @JavascriptInterface
    public void getTokenForJS(final String paramName, final String paramObj, String oldToken) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(oldToken);
        } catch (JSONException exception) {
            // If parsing fails, jsonObject stays null and the request still goes out with null.
            exception.printStackTrace();
        }
        this.mParamName = paramName;
        this.mParamObj = paramObj;
        TokenManager.getInstance().requestToken(3001, false, new TokenCallback() {

            @Override
            public void onTokenChecked(boolean isTokenValid) {

            }

            @Override
            public void onTokenAccess(boolean success, String token) {
                // Only a successful fetch reaches the page; on failure the page receives no call.
                if (success) {
                    Message msg = new Message();
                    msg.what = MSG_TOKEN_RESULT;
                    msg.obj = token;
                    // Posting through mHandler runs callJsSetToken on the main thread; a delay of
                    // 0 means as soon as the queue allows.
                    mHandler.sendMessageDelayed(msg, 0);
                }
            }
        }, jsonObject);
    }

    /**
     * 开启相机拍照
     */
    @JavascriptInterface
    public void openCameraForJs(String imageDownloadPreSuffix) {
        // A call within 1000 ms of the last accepted one is dropped without updating mLastClick;
        // e.g. if one is accepted at 5000, a call at 5800 is ignored and one at 6001 is accepted.
        long interval = System.currentTimeMillis() - mLastClick;
        if (interval > 1000) {
            mLastClick = System.currentTimeMillis();
        } else {
            return;
        }

        mImageDownloadPreSuffix = imageDownloadPreSuffix;
        // A content Uri for one fixed file, so each capture replaces the previous one.
        mImageUri = HomeworkFileProvider.getUriForFile(getApplicationContext(), new File(Environment.getExternalStorageDirectory().getPath() + "/iflytek/test.png"));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The stock camera package is chosen only if it is installed; otherwise the system picks
        // any handler.
        if(mContext.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            cameraIntent.setPackage("com.android.camera");
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        HomeworkHtmlActivity.this.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * 选择本地图片
     */
    @JavascriptInterface
    public void getPictureForJs(String imageDownloadPreSuffix) {
        long interval = System.currentTimeMillis() - mLastClick;
        if (interval > 1000) {
            mLastClick = System.currentTimeMillis();
        } else {
            return;
        }

        mImageDownloadPreSuffix = imageDownloadPreSuffix;
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        HomeworkHtmlActivity.this.startActivityForResult(intent, SELECT_IMAGE_REQUEST_CODE);
    }

    /**
     * 播放微课
     */
    @JavascriptInterface
    public void playMicroVideo(String vid) {
        MicroVideoUtils.playVideo(mContext, vid, "Summary");
    }

    //////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the page gets no reply.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_IMAGE_REQUEST_CODE:
                    Uri pickImageUri = data.getData();
                    submitPic(fromUriToPath(pickImageUri));
                    break;
                case CAMERA_REQUEST_CODE:
                    // The path comes from the Uri saved in openCameraForJs, not from the result
                    // Intent.
                    String result = fromUriToPath(mImageUri);
                    submitPic(result);
                    break;
                default:
                    break;
            }
        }
    }

    public String fromUriToPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] proj = {MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = this.getContentResolver().query(
                        uri, proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
        }

        return path;
    }

    /**
     * 提交图片
     */
    private void submitPic(String path) {
        // Shows a loading message and uploads with BIZCODE and the user id; on success the page
        // gets the download URL.
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        mLoadingDialog.show("正在上传图片，请稍等~");
        manager.uploadSingleFile(BIZCODE, UserManager.getInstance().getUserId(), new File(path), new HttpCallbacks.ResponseListener() {

            @Override
            public void onSuccess(Object t) {
                mLoadingDialog.dismiss();
                Type type = new TypeToken<List<VacationDownloadUrl>>() {
                }.getType();
                // The response text is parsed as a JSON array, and only its first element is used.
                List<VacationDownloadUrl> urls = new Gson().fromJson((String) t, type);
                // The URL is the prefix the page passed plus the file id, e.g. "P" and "42" give
                // "P42".
                String url = mImageDownloadPreSuffix + urls.get(0).getFile_id();
                mWebView.loadUrl(String.format("javascript:setImageForAndroid('%s');", escapeJsString(url)));
            }

            @Override
            public void onFailed(int errorNo, String strMsg) {
                // On failure, a toast is shown and the page is not told.
                mLoadingDialog.dismiss();
                CustomToast.show(mContext, "图片上传失败，请稍后再试", 1);
            }
        });
    }

    private void onMicroVideoProcess(int seconds) {

    }

    @Override
    public void pageStarted(WebViewEx webView, String url) {
        mLoadingDialog.show("正在加载中...");
    }

    @Override
    public void pageFinished(WebViewEx webView, String url) {
        mLoadingDialog.dismiss();
    }

    /**
     * Created with the activity on the main thread, so its messages run there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_TOKEN_RESULT:
                    callJsSetToken((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 回调JS方法设置新的token
     */
    public void callJsSetToken(String newToken) {
        // All three values are escaped so that each stays inside its single-quoted argument.
        mWebView.loadUrl(String.format("javascript:AjaxRequestWithToken.ResetToken('%s','%s','%s');",
                escapeJsString(mParamName), escapeJsString(mParamObj), escapeJsString(newToken)));
    }

    /**
     * 转义为JS单引号字符串字面量内容
     */
    private static String escapeJsString(String value) {
        // String.valueOf turns null into the text "null", so the page receives that word.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%'
                    || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Relays progress to the page as a quoted number, e.g. 37 gives setMicroPlayerProcess('37').
     */
    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROCAST_PROGRESS_FLAG)) {
                // 在这里获取视频播放进度
                if (intent.hasExtra("progress")) {
                    // -1 is passed only when the extra exists but is not an int.
                    mWebView.loadUrl(String.format("javascript:setMicroPlayerProcess('%d');",
                            intent.getIntExtra("progress", -1)));
                }
            }
        }
    }
}
