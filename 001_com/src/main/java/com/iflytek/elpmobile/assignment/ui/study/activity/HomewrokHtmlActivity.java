/*
 * Hosts a web homework page in a WebViewEx and bridges it to native features. The page is loaded
 * with the user's token appended, and this activity is exposed to page script as
 * ShowHomeworkInterface, so the script can close the screen, ask for a fresh token, take or pick a
 * photo, and start a micro video. Results go back to the page by loading "javascript:" URLs:
 * tokens through the handler and ResetToken, uploaded image URLs through setImageForAndroid, and
 * broadcast progress through setMicroPlayerProcess. An image request stores its download prefix
 * and launches a camera or gallery intent. onActivityResult then turns the returned URI into a
 * file path, and submitPic uploads that file.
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
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.vacation.VacationDownloadUrl;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroLauncher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.utils.FileUriHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomewrokHtmlActivity extends BaseActivity implements WebViewEx.OnLoadPageListener {
    /**
     * The token is concatenated directly after "token=" in onCreate, without URL encoding.
     */
    private static final String URL = "https://app.zhixue.com/apphomework/stuapp/homework/main?token=";
    /**
     * Request codes let onActivityResult tell gallery results from camera results.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * Sent as the first argument of every uploadSingleFile call made here.
     */
    private static final String BIZCODE = "0001";
    /**
     * ProgressReceiver is registered for this action, and onReceive checks it again.
     */
    private static final String BROCAST_PROGRESS_FLAG = "com.iflytek.elpmobile.mcv.progress";

    private Context mContext;
    private WebViewEx mWebView;
    private Uri mImageUri; //拍照获得的图片
    /**
     * Set by the page on each image request; the uploaded file id is appended to it, so prefix
     * "p/" with file id "abc" gives "p/abc".
     */
    private String mImageDownloadPreSuffix;
    private final String ANDROID_INTERFACE_NAME = "ShowHomeworkInterface";
    /**
     * Shared by camera and gallery requests, so any request within 1000 ms of the last accepted
     * one, of either kind, is ignored.
     */
    private long mLastClick = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ProgressReceiver mReceiver;
    private static final int MSG_TOKEN_RESULT = 0x01;
    /**
     * Name and path from the latest getTokenForJS call, kept so callJsSetToken can echo them back;
     * a newer call overwrites them before an older token arrives.
     */
    private String mParamName;
    private String mParamObj;


    /**
     * Created while the activity is built, so it runs on the main thread; token callbacks post
     * here so that loadUrl is called from the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOKEN_RESULT:
                    String result = (String)msg.obj;
                    callJsSetToken(result);
                    break;
            }
        }

    };
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, HomewrokHtmlActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homewrok_html);
        mContext = this;
        initViews();
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        // Fully transparent, so the layout behind the WebView shows until the page paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.addJavascriptInterface(this, ANDROID_INTERFACE_NAME);
        // pageStarted and pageFinished show and dismiss the loading dialog around each page load.
        mWebView.setOnLoadPageListener(this);
        // The token is read once here; later refreshes reach the page only through getTokenForJS.
        mWebView.loadUrl(URL + UserManager.getInstance().getToken());
        IntentFilter filter = new IntentFilter();
        filter.addAction(BROCAST_PROGRESS_FLAG);
        mReceiver = new ProgressReceiver();
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page's own pauseVideo function to stop playback whenever the activity leaves
        // the foreground.
        mWebView.loadUrl("javascript:pauseVideo();");
    }

    private void initViews() {
        mWebView = (WebViewEx) findViewById(R.id.webview);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back is handed to the page's goBack function; otherwise
        // the default handling finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.loadUrl("javascript:goBack();");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @JavascriptInterface
    public void closeActivityForJS() {
        finish();
    }

    public void callJsSetToken(String token) {
        // JSONObject.quote turns each value into a quoted, escaped JS string literal, so token abc
        // becomes "abc" and embedded quotes cannot break the script.
        mWebView.loadUrl(String.format("javascript:AjaxRequestWithToken.ResetToken(%s,%s,%s);",
                JSONObject.quote(mParamName), JSONObject.quote(mParamObj), JSONObject.quote(token)));
    }

    /**
     * 供页面调用，获取token后通过ResetToken回传给页面
     */
    @JavascriptInterface
    public void getTokenForJS(String name, String path, String header) {
        // On invalid header JSON the error is only logged, and headerObj stays null when it is
        // passed to checkResponse.
        JSONObject headerObj = null;
        try {
            headerObj = new JSONObject(header);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // Stored before the request so the later callJsSetToken can read them.
        mParamName = name;
        mParamObj = path;
        TokenHelper.getInstance().checkResponse(3001, new NetworkCallbacks.TokenListener() {
            @Override
            public void onTokenAccess(boolean access, String token) {
                // When access is false nothing is posted, so the page never gets a ResetToken
                // reply.
                if (access) {
                    Message msg = new Message();
                    msg.what = MSG_TOKEN_RESULT;
                    msg.obj = token;
                    // A zero delay simply hands the token to mHandler on the main thread.
                    mHandler.sendMessageDelayed(msg, 0);
                }
            }
        }, headerObj);
    }


    @JavascriptInterface
    public void openCameraForJs(String downloadPreSuffix) {
        // Debounce: a request is accepted only when more than 1000 ms have passed since the last
        // accepted one.
        if (System.currentTimeMillis() - mLastClick > 1000L) {
            mLastClick = System.currentTimeMillis();
            mImageDownloadPreSuffix = downloadPreSuffix;
            // Every capture targets the same file under external storage; the URI is kept because
            // the camera writes its result there rather than returning it.
            mImageUri = FileUriHelper.getUriForFile(getApplicationContext(), new File(Environment.getExternalStorageDirectory().getPath() + "/iflytek/test.png"));
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The intent is pinned to the camera package only when that package has a launch
            // intent.
            if (mContext.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
                //部分手机需要这行代码才可以拍照
                cameraIntent.setPackage("com.android.camera");
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
        }
    }

    @JavascriptInterface
    public void getPictureForJs(String downloadPreSuffix) {
        if (System.currentTimeMillis() - mLastClick > 1000L) {
            mLastClick = System.currentTimeMillis();
            mImageDownloadPreSuffix = downloadPreSuffix;
            Intent i = new Intent(Intent.ACTION_PICK, null);
            // Picks any image from the external MediaStore images collection.
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(i, SELECT_IMAGE_REQUEST_CODE);
        }
    }

    @JavascriptInterface
    public void playMicroVideo(String path) {
        MicroLauncher.launch(mContext, path, "Summary");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, and the page gets no reply.
        if (resultCode == RESULT_OK) {
            String path = null;
            switch (requestCode) {
                case SELECT_IMAGE_REQUEST_CODE:
                    Uri originalUri = data.getData();
                    path = fromUriToPath(originalUri);
                    submitPic(path);
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera case reads the URI saved at launch, because an EXTRA_OUTPUT
                    // capture writes the image to that URI.
                    path = fromUriToPath(mImageUri);
                    submitPic(path);
                    break;
            }
        }
    }

    /**
     * A URI with no scheme or the file scheme yields its own path. A content URI yields the DATA
     * column of the first query row. Any other scheme, a null URI, or a missing row or column
     * returns null.
     */
    public String fromUriToPath(Uri uri) {
        String path = null;
        if (null != uri) {
            String scheme = uri.getScheme();
            if (null == scheme) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                        null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    // Closed whenever the query returned a cursor, whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return path;
    }

    private void submitPic(String path) {
        final NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // A null path, for example from an unsupported URI scheme, ends here with a failure toast
        // and no upload.
        if (path == null) {
            CustomToast.showToast(mContext, "图片上传失败，请稍后再试", Toast.LENGTH_LONG);
            return;
        }
        // Both callbacks dismiss this dialog.
        mLoadingDialog.show("正在上传图片，请稍等~");
        manager.uploadSingleFile(BIZCODE, UserManager.getInstance().getUserId(), new File(path), new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                mLoadingDialog.dismissDialog();
                Type type = new TypeToken<List<VacationDownloadUrl>>() {
                }.getType();
                Gson gson = new Gson();
                // The response is read as a JSON array of VacationDownloadUrl, and only the first
                // entry's file id is used.
                List<VacationDownloadUrl> urls = gson.fromJson((String) result, type);
                String url = mImageDownloadPreSuffix + urls.get(0).getFile_id();
                // The URL is quoted the same way as the token so the script call stays well
                // formed.
                mWebView.loadUrl(String.format("javascript:setImageForAndroid(%s);", JSONObject.quote(url)));
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                mLoadingDialog.dismissDialog();
                CustomToast.showToast(mContext, "图片上传失败，请稍后再试", Toast.LENGTH_LONG);
            }
        });
    }

    private void onMicroVideoProcess(int progress) {

    }


    @Override
    public void pageStarted(WebViewEx webView, String url) {
        mLoadingDialog.show("正在加载中...");
    }

    @Override
    public void pageFinished(WebViewEx webView, String url) {
        mLoadingDialog.dismissDialog();
    }

    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is forwarded only when the extra is present, formatted as a quoted string,
            // e.g. '42'.
            if (intent.getAction().equals(BROCAST_PROGRESS_FLAG)) {
                if (intent.hasExtra("progress")) {
                    mWebView.loadUrl(String.format("javascript:setMicroPlayerProcess('%d');", intent.getIntExtra("progress", -1)));
                }
            }
        }
    }
}
