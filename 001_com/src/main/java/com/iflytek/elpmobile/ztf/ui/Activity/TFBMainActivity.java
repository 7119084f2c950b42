/*
 * Hosts a web page in a WebViewEx and fills in the signed-in user's token, student, school and
 * grade as query parameters before loading it. onCreate binds views, settles the URL, then
 * configures and loads the web view, in that order because each step uses fields set by the one
 * before. A JavaScript bridge receives a handler whose messages show or hide the loading dialog,
 * and one result message from the base activity is forwarded to the page.
 */
package com.iflytek.elpmobile.ztf.ui.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.ztf.R;
import com.iflytek.elpmobile.ztf.ui.jsbridge.WebMessageBridge;
import com.tencent.smtt.sdk.WebSettings;

import java.lang.ref.WeakReference;
import java.util.Map;

public class TFBMainActivity extends BaseActivity implements WebViewEx.OnLoadPageListener {
    private WebViewEx webView;
    /**
     * Name under which the bridge object is exposed to page scripts.
     */
    public final String jsInterfaceName = "AppTFBInterface";
    LoadingDialog loadingDialog;

    /**
     * Replaced in onCreate by the intent extra or the default address, then extended by
     * appendUserParams.
     */
    private String url = "";

    /**
     * An empty or null url makes the activity build its default address.
     */
    public static void start(Context context,String url) {
        Intent intent = new Intent(context, TFBMainActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tfb_main,null);
        setContentView(view);
        initViews();
        initUrl();
        initWebView();
    }

    private void initUrl() {
        url = getIntent().getStringExtra("url");
        // No URL was given, so the default page gets all five parameters, with app fixed to 1.
        if(TextUtils.isEmpty(url)){
            UserManager userManager = UserManager.getInstance();
            url = "https://www.learning.example/activitystudy/tfb/payment/index.html?"
                    + "token=" + userManager.getToken() + "&studentId=" + userManager.getStudentInfo().getId()
                    + "&schoolId=" + userManager.getStudentInfo().getClassInfo().getSchoolId()
                    + "&gradeCode=" + userManager.getStudentInfo().getClassInfo().getGradeCode() + "&app=1";
        }else{
            appendUserParams();
        }
    }

    /**
     * Adds only the parameters the URL lacks, except token, which is rewritten when it differs
     * from the current one. Example: "p?studentId=5" becomes
     * "p?studentId=5&schoolId=S&gradeCode=G&app=1&token=T"; an existing studentId is kept even if
     * it differs.
     */
    private void appendUserParams() {
        UserManager userManager = UserManager.getInstance();
        Map<String, String> param = StringUtils.parseQueryParams(url);
        String token = userManager.getToken();
        String studentId = userManager.getStudentInfo().getId();
        String schoolId = userManager.getStudentInfo().getClassInfo().getSchoolId();
        String gradeCode = userManager.getStudentInfo().getClassInfo().getGradeCode();
        // No parsed query means the URL has no parameters yet, so the full set is appended after a
        // new '?'.
        if(param == null || param.size() == 0){
            url = url + "?token=" + token + "&studentId=" + studentId + "&schoolId=" + schoolId + "&gradeCode=" + gradeCode + "&app=1";
        }else {
            if(!param.containsKey("studentId")){
                url = url + "&studentId=" + studentId;
            }

            if(!param.containsKey("schoolId")){
                url = url + "&schoolId=" + schoolId;
            }

            if(!param.containsKey("gradeCode")){
                url = url + "&gradeCode=" + gradeCode;
            }

            if(!param.containsKey("app")){
                url = url + "&app=1";
            }

            if(!param.containsKey("token")){
                url = url + "&token=" + token;
            }else {
                if(!token.equals(param.get("token"))){
                    // Rewrites each "token=..." up to the next '&' to carry the current token.
                    url = url.replaceAll("(token=[^&]*)", "token=" + token);
                }
            }
        }

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);
        //设置DOM存储可用
        settings.setDomStorageEnabled(true);
        //AppCache 缓存
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        // The app cache, capped at 8 MiB (8,388,608 bytes) above, and the web database share the
        // app's cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        //WebStorage 缓存
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);
        webView.setOnLoadPageListener(this);
        // The bridge gets the MessageHandler, whose MSG_SHOW_LOADING and MSG_HIDE_LOADING messages
        // toggle the loading dialog.
        WebMessageBridge webMessageBridge = new WebMessageBridge(handler);
        webView.addJavascriptInterface(webMessageBridge, jsInterfaceName);
        webView.loadUrl(url);
        // Shown once loading starts; pageFinished dismisses it.
        loadingDialog.show("正在加载，请稍等……");
    }

    private void initViews() {
        webView = (WebViewEx) findViewById(R.id.webViewEx);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setDismissListener(this);
    }

    @Override
    public void pageStarted(WebViewEx view, String url) {

    }

    @Override
    public void pageFinished(WebViewEx view, String url) {
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show("正在加载，请稍等~");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed with the activity and the field is nulled afterwards.
        if(webView!=null){
            webView.destroy();
            webView = null;
        }
    }

    private void hideLoading() {
        // Unlike pageFinished, this dismisses only when the dialog is showing.
        if(loadingDialog.isDialogShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history and leaves the activity only from its first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    public static final int MSG_SHOW_LOADING = 0;
    public static final int MSG_HIDE_LOADING = 1;

    /**
     * Created during activity construction, so it exists before initWebView hands it to the bridge
     * and uses the looper of the thread constructing the activity.
     */
    private MessageHandler handler = new MessageHandler(this);

    private static class MessageHandler extends Handler {
        /**
         * Weak reference so pending messages do not keep a finished activity alive; messages
         * arriving after it is collected are ignored.
         */
        private WeakReference<TFBMainActivity> activityRef;

        public MessageHandler(TFBMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() != null) {
                switch (msg.what) {
                    case MSG_SHOW_LOADING:
                        activityRef.get().showLoading();
                        break;
                    case MSG_HIDE_LOADING:
                        activityRef.get().hideLoading();
                        break;
                }
            }
        }
    }

    /**
     * Returns true only for what 25, where arg1 holds the result passed on to the web view; every
     * other message is reported unhandled.
     */
    @Override
    public boolean onMessage(Message message) {
        boolean handled = false;
        // 25: 微信支付结果
        if (message != null && message.what == 25) {
            int result = message.arg1;
            webView.setWXPayResult(result);
            handled = true;
        }
        return handled;
    }
}
