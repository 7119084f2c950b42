/*
 * Hosts a single web page. The static start methods build the launching Intent with the URL (token
 * appended), title and auto-title flag. The lifecycle hooks then read those extras in initData and
 * find the views in initView. In initEvent they set up the title bar, the reload-on-click loading
 * widget, the web view client, chrome client and optional JS bridge, then load the URL. Subclasses
 * customise behaviour by overriding the three factory methods for client, chrome client and
 * bridge. The back key goes either to a page script callback or to web history, and onDestroy
 * releases the web view.
 */
package com.iflytek.newclass.app_student.modules.web.base;
import com.iflytek.app_student.modules.web.base.HomeworkWebChromeClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.elpmobile.framework.bridge.BackType;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.utils.DecimalUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;

/**
 * 使用x5内核的h5页面基类
 * 只负责初始化x5内核组件
 */
public class HomeworkWebActivity extends BaseMvpActivity implements WebPageCallback
{
    public static final String tag = "HomeworkWebActivity";
    // 外链地址参数key
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_TITLE = "KEY_TITLE";
    // 网页数据参数key
    public static final String URL_DATA_KEY = "homewordData";
    // 是否自动设置标题为h5页面的
    public static final String KEY_ISAUTOSETTITLE = "KEY_ISAUTOSETTITLE";

    protected HomeworkJsInterface jsInterface;

    protected HomeworkWebView homeworkWebView;

    // 页面内容区域
    protected View llContainView;
    // 异步加载组件
    protected LoadStateWidget loadWidget;
    protected View titleBar;

    // web页面的地址
    protected String url;
    // 是否自动设置标题，默认是自定义进行设置。如果确定要主动设置为网页的需要，启动webview的时候传true进来
    private boolean isAutoSetTitle = false;
    private String title = "";

    /**
     * 公共方法，启动h5页面 : 用户token自动追加到地址栏
     *
     * @param context
     * @param url
     * @param title
     */
    public static void start(Context context, String url, String title) {
        // Delegates with auto-title off, so titles reported by the page are ignored by
        // updateTitle.
        start(context, url, title, false);
    }

    /**
     * 公共方法，启动h5页面 : 用户token自动追加到地址栏
     *
     * @param context
     * @param isAutoSetTitle 是否自动设置为网页的标题
     * @param url
     * @param title
     */
    public static void start(Context context, String url, String title, boolean isAutoSetTitle) {
        // Always targets this base class, whose getHomeworkJsInterface returns null, so no JS
        // bridge is injected on a page launched this way.
        Intent intent = new Intent(context, HomeworkWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_ISAUTOSETTITLE, isAutoSetTitle);
        intent.putExtra(KEY_URL, addUrlToken(url));
        context.startActivity(intent);
    }

    /**
     * 启动指定的h5页面 : 用户token自动追加到地址栏
     *
     * @param context
     * @param url
     * @param classType
     */
    public static void start(Context context, String url, Class<Activity> classType) {
        // Only the URL is passed; without KEY_TITLE or KEY_ISAUTOSETTITLE this class's initEvent
        // hides the title bar.
        Intent intent = new Intent();
        intent.putExtra(KEY_URL, addUrlToken(url));
        intent.setClass(context, classType);
        context.startActivity(intent);
    }

    /**
     * Returns the URL unchanged when it is empty, already contains the text token anywhere, or no
     * token is stored; otherwise appends the parameter via DecimalUtils.appendParam, e.g. a stored
     * token abc adds token=abc.
     */
    public static String addUrlToken(String url){
        if (!TextUtils.isEmpty(url) && !url.contains("token")) {
            String token = UserManager.INSTANCE.getToken();
            if (TextUtils.isEmpty(token)) {
                MyLogUtil.w(tag, "start方法:token不能为空");
            }else {
                url = DecimalUtils.appendParam(url, "token"
                        + "=" + token);
            }
        }

        return url;
    }

    @Override
    public int layoutId()
    {
        return R.layout.homework_activity_web_default;
    }

    @Override
    public void initData()
    {
        url = getIntent().getStringExtra(KEY_URL);
        title = getIntent().getStringExtra(KEY_TITLE);
        // The field's initial false is the default when the extra is absent.
        isAutoSetTitle = getIntent().getBooleanExtra(KEY_ISAUTOSETTITLE, isAutoSetTitle);
        //获取网页地址来启动h5打开
        if (TextUtils.isEmpty(url))
        {
            MyLogUtil.w(tag, "initData方法:网页URL地址不能为空");
            // An empty URL closes the activity; startLoadUrl also checks url, so nothing is loaded
            // even if later hooks still run.
            finish();
            return;
        }
    }

    @Override
    public void initView()
    {
        homeworkWebView = (HomeworkWebView) $(R.id.hWebView);
        llContainView = $(R.id.ll_contain);
        loadWidget = (LoadStateWidget) $(R.id.lsw_loadWidget);
        titleBar = $(R.id.bar_title);
    }

    @Override
    public void initEvent() {
        super.initEvent();

        // A given title wins and is shown at once; otherwise auto-title shows the bar for
        // updateTitle to fill from the page; with neither, the bar is hidden.
        if (!TextUtils.isEmpty(title)){
            titleBar.setVisibility(View.VISIBLE);
            setTitle(title);
        } else if (isAutoSetTitle) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        //异步loadView设置
        if (loadWidget != null){
            loadWidget.setContextView(llContainView);
            // Tapping the loading widget reloads the current URL.
            loadWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadUrl();
                }
            });
        }

        // Clients are set before loading so the first page load already goes through them; a null
        // result from an override leaves the web view's current client in place.
        HomeworkWebViewClient homeworkWebViewClient = getHomeworkWebViewClient();
        if (homeworkWebViewClient != null){
            homeworkWebView.setWebViewClient(homeworkWebViewClient);
        }

        HomeworkWebChromeClient homeworkWebChromeClient = getHomeworkWebChromeClient();
        if (homeworkWebChromeClient != null){
            homeworkWebView.setWebChromeClient(homeworkWebChromeClient);
        }

        // The bridge is registered before loadUrl so the first page can reach it under the name
        // from getJSInterfaceName.
        jsInterface = getHomeworkJsInterface();
        if (jsInterface != null)
        {
            homeworkWebView.addJavascriptInterface(jsInterface, jsInterface.getJSInterfaceName());
        }

        startLoadUrl();
    }

    /**
     * Shows the embedded loading state, then loads; the guards skip both once onDestroy has
     * cleared the web view or when the URL is empty.
     */
    private void startLoadUrl(){
        if (homeworkWebView != null && !TextUtils.isEmpty(url)) {
            if (loadWidget != null) {
                loadWidget.showEmbedLoading();
            }

            homeworkWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always reports handled, so the system does not apply its own back handling
        // to it.
        boolean isKey = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackType backType = homeworkWebView.getBackType();
            // A JS back type with a callback name, e.g. onBack, runs javascript:onBack() in the
            // page instead of navigating; otherwise web history is popped, and the activity
            // finishes when there is none.
            if (backType != null && backType == BackType.JS && !TextUtils.isEmpty(backType.getCallBackName())) {
                //调用js里的键盘监听对应的方法
                homeworkWebView.dispatchJsCode(String.format(
                        "javascript:%s()", backType.getCallBackName()));
            } else {
                if (homeworkWebView.canGoBack()) {
                    homeworkWebView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            isKey = super.onKeyDown(keyCode, event);
        }
        return isKey;
    }

    /**
     * The base version injects no bridge; subclasses return one to expose native calls to the
     * page.
     */
    public HomeworkJsInterface getHomeworkJsInterface(){
        return null;

    }

    @Override
    public void updateTitle(String title)
    {
        // Page titles only replace the current title when auto-title was requested at start, and
        // empty ones are ignored.
        if (isAutoSetTitle && !TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public void exeJsCode(String javaScript) {
        // The null check skips calls that arrive after onDestroy has cleared the view.
        if (homeworkWebView != null) {
            homeworkWebView.dispatchJsCode(javaScript);
        }
    }

    @Override
    public void loaded() {

    }

    public HomeworkWebViewClient getHomeworkWebViewClient(){
        // The activity serves both as the context and as the WebPageCallback argument, alongside
        // the loading widget.
        return new HomeworkWebViewClient(this, loadWidget, this);
    }

    public HomeworkWebChromeClient getHomeworkWebChromeClient(){
        return new HomeworkWebChromeClient();
    }

    @Override
    protected void onDestroy()
    {
        // The web view is destroyed and the field cleared, so later exeJsCode or startLoadUrl
        // calls do nothing.
        super.onDestroy();

        if (homeworkWebView != null)
        {
            homeworkWebView.destroy();
            homeworkWebView = null;
        }
    }
}
