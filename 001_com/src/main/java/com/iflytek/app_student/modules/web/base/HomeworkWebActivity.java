/*
 * Hosts an H5 page in a HomeworkWebView. start builds an intent carrying the URL with the login
 * token added, a title and an auto-title flag. initData reads these back and initView binds the
 * views. initEvent sets the title bar, installs the client objects and the optional JS bridge,
 * then loads the URL. Subclasses change behaviour through the three factory methods. As the web
 * view client's callback, the activity receives page titles and scripts to run.
 */
package com.iflytek.app_student.modules.web.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.util.FormatUtils;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * webview显示页面，包含动态加载布局以及默认支持H5 TITLE的传递
 */

public class HomeworkWebActivity extends BaseMvpActivity implements HomeworkWebCallback{
    public static final String tag = "HomeworkWebActivity";
    // 是否自动设置标题内容，如果外部传入Title，则该属性无效
    private boolean isAutoSetTitle = false;
    private String title = "";
    protected String url;
    protected LoadStateWidget loadWidget;
    protected HomeworkWebView homeworkWebView;
    protected HomeworkJsInterface jsInterface;
    protected View titleBar;
    protected View llContainView;
    /**
     * 随页面携带参数Bundle 的key
     */
    public static final String URL_DATA_KEY = "homewordData";
    /**
     * 标题Key值
     */
    public static final String KEY_TITLE = "KEY_TITLE";

    /**
     * 是否自动设置标题Key值
     */
    public static final String KEY_ISAUTOSETTITLE = "KEY_ISAUTOSETTITLE";

    /**
     * url key
     */
    public static final String KEY_URL = "KEY_URL";

    /**
     * 打开网页
     * @param context
     * @param url 网络地址
     * @param title 标题
     */
    public static void start(Context context, String url, String title){
        start(context, url, title, false);
    }

    /**
     * 打开网页
     * @param context
     * @param url 网络地址
     * @param title 标题
     * @param isAutoSetTitle 是否根据HTML自生的title进行设置title
     */
    public static void start(Context context, String url, String title, boolean isAutoSetTitle){
        Intent intent = new Intent(context, HomeworkWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ISAUTOSETTITLE, isAutoSetTitle );
        intent.putExtra(KEY_URL, addUrlToken(url));
        context.startActivity(intent);
    }


    /**
     * Sends only a URL extra, so the opened activity gets no title and auto-title stays off.
     */
    public static void start(Context context, String url, Class<Activity> activityClass){
        Intent intent = new Intent();
        intent.putExtra(KEY_URL, addUrlToken(url));
        intent.setClass(context, activityClass);
        context.startActivity(intent);
    }

    public static String addUrlToken(String urlParam){
        String localUrl = urlParam;
        // A null or empty URL is returned unchanged, as is any URL already containing the text
        // token anywhere, so the token is never added twice. Otherwise, with a stored token abc,
        // the query token=abc is appended by FormatUtils.appendQuery. With no stored token the URL
        // is left as is and a warning is logged.
        if(TextUtils.isEmpty(urlParam) || urlParam.contains("token")) {
            return localUrl;
        }

        String token = UserManager.INSTANCE.getToken();
        if(TextUtils.isEmpty(token)){
            MyLogUtil.w(tag, "start方法:token不能为空");
        }else{
            localUrl = FormatUtils.appendQuery(localUrl, "token=" + token);
        }
        return localUrl;
    }



    @Override
    public int layoutId() {
        return R.layout.homework_activity_web_default;
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        isAutoSetTitle = getIntent().getBooleanExtra(KEY_ISAUTOSETTITLE, isAutoSetTitle);
        if (TextUtils.isEmpty(url)) {
            MyLogUtil.w(tag, "initData方法:网页URL地址不能为空");
            // An empty URL closes the page. startLoadUrl also skips an empty URL, so nothing loads
            // even if later setup steps still run.
            finish();
        }
    }

    @Override
    public void initView() {
        homeworkWebView = $(R.id.hWebView);
        llContainView = $(R.id.ll_contain);
        loadWidget = $(R.id.lsw_loadWidget);
        titleBar = $(R.id.bar_title);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //设置标题
        if (!TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.VISIBLE);
            setTitle(title);
        } else {
            // Without an explicit title the bar stays visible only when the page title is expected
            // to fill it later through updateTitle.
            if(isAutoSetTitle){
                //仅显示标题占位
                titleBar.setVisibility(View.VISIBLE);
            }else {
                //不显示标题占位
                titleBar.setVisibility(View.GONE);
            }
        }
        if (loadWidget != null) {
            loadWidget.setContextView(llContainView);
            // Tapping the state widget retries the load through startLoadUrl.
            loadWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadUrl();
                }
            });
        }
        //加载
        HomeworkWebViewClient homeworkWebViewClient = getHomeworkWebViewClient();
        // The clients and the bridge are installed before startLoadUrl so the first page already
        // reports to them. A factory returning null keeps the web view's defaults.
        if (homeworkWebViewClient != null) {
            homeworkWebView.setWebViewClient(homeworkWebViewClient);
        }

        HomeworkWebChromeClient homeworkWebChromeClient = getHomeworkWebChromeClient();
        if (homeworkWebChromeClient != null) {
            homeworkWebView.setWebChromeClient(homeworkWebChromeClient);
        }

        jsInterface = getHomeworkJsInterface();
        if (jsInterface != null) {
            // This runs after initView, so a subclass can hand the already bound homeworkWebView
            // to its bridge.
            homeworkWebView.addJavascriptInterface(jsInterface, jsInterface.getJSInterfaceName());
        }

        //加载URL
        startLoadUrl();
    }

    private void startLoadUrl() {
        if(homeworkWebView != null && !TextUtils.isEmpty(url)) {
            if (loadWidget != null) {
                loadWidget.showEmbedLoading();
            }
            homeworkWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackType backType = homeworkWebView.getBackType();
            // A page can register a JS back handler. For example, the callback name onBack runs
            // javascript:onBack() and keeps the activity open. Otherwise the key steps back
            // through page history and only closes the activity at the first page. The key is
            // consumed in every case.
            if (backType != null && backType == BackType.JS && !TextUtils.isEmpty(backType.getCallBackName())) {
                homeworkWebView.runJs(String.format("javascript:%s()", backType.getCallBackName()));
            } else if (homeworkWebView.canGoBack()) {
                homeworkWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取JS交互类，默认为空
     */
    public HomeworkJsInterface getHomeworkJsInterface() {
        // Returning null means no bridge is registered.
        return null;
    }

    /**
     * 重写该方法，如需定制webview行为
     */
    public HomeworkWebViewClient getHomeworkWebViewClient() {
        // Passes this activity as the callback, so finished pages report their title and trigger
        // the loaded script.
        return new HomeworkWebViewClient(this, loadWidget, this);
    }

    /**
     * 重写此方法，如需定制h5 chrome行为
     */
    public HomeworkWebChromeClient getHomeworkWebChromeClient() {
        return new HomeworkWebChromeClient();
    }

    @Override
    public void updateTitle(String title) {
        if(isAutoSetTitle && !TextUtils.isEmpty(title)){
            //自动根据H5标题进行设置
            setTitle(title);
        }
    }

    @Override
    public void exeJsCode(String jsCode) {
        if(homeworkWebView != null){
            homeworkWebView.runJs(jsCode);
        }
    }

    @Override
    public void loaded() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is destroyed and cleared, so exeJsCode and startLoadUrl skip it afterwards.
        if (homeworkWebView != null) {
            homeworkWebView.destroy();
            homeworkWebView = null;
        }
    }
}
