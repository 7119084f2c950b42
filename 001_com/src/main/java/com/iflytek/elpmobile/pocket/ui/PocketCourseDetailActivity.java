/*
 * Hosts a course detail web page and lets its scripts drive native screens, either from a given
 * URL or from one built from a course id. Launch extras feed onCreate, which registers a script
 * bridge named androidObj and then loads the page through matchUrl. Bridge calls are posted to the
 * main thread and open payment, course, cart, chat or homework screens, toggle the share button or
 * set flags. Cart observer callbacks and app messages set flags or trigger reloads. onPause
 * broadcasts cart changes that the page made, and onDestroy tears down the bridge, pending posts
 * and the observer in reverse of onCreate.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.aspect.LaunchPlugin;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.independent.module.module.BaseApplicationLike;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.PocketConfigManager;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseAppInterface;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PocketClassPayActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SelectCourseOrderActivity;
import com.iflytek.elpmobile.pocket.ui.shopping.trolley.SimpleSelectCourseActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;
import com.iflytek.elpmobile.pocket.ui.utils.UserCacheUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;
import java.util.Set;

/**
 * 口袋学课程详情页
 */
public class PocketCourseDetailActivity extends BaseLoadingActivity implements View.OnClickListener,TrolleyManager.TrolleyObserver
{

    /**
     * The same name is passed to addJavascriptInterface and to setJSInterfaceName, so the page's
     * scripts and the bridge agree on one global object name.
     */
    private final String APP_INTERFACE_NAME = "androidObj";
    /**
     * Created during activity construction on the main thread, so runnables posted from bridge
     * methods touch views on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Starts as the launch extra but is replaced in matchUrl by the courseId query value when a
     * URL was supplied, so it can become null; later matching and logging use that replaced value.
     */
    private String mCourseId;
    private String mUrl;
    private String mSourceFrom;
    private AppInterface mAppInterface;
    private TextView mTvTitle;
    ImageView mImgHeadRight;
    private RelativeLayout mLayoutHead;
    private LessionHomework mLessionHomework;

    /**
     * Appended as the needRecommend query parameter on every built URL, and on supplied URLs that
     * contain pocket/detail.
     */
    private boolean needShowRecommend = false;
    private WebViewEx mWebView;
    /**
     * Set once the page calls operation 0 or 1; from then on setShareViewStatus stops choosing
     * share visibility from the URL.
     */
    boolean isDynamicShowShare = false;
    /**
     * Set by cart add or remove callbacks for this course and consumed in onResume, so the page
     * reloads once when the user comes back.
     */
    private boolean needFresh = false;
    /**
     * Together with mTrolleyCourseId, records a cart change made by the page, which onPause
     * broadcasts.
     */
    boolean needFreshTrolley = false;
    String mTrolleyCourseId;
    /**
     * Keeps the fade-in to the first finished page; later loads appear without it.
     */
    private boolean isAlphaAnimationShow = false;
    /**
     * isReloadUrl is raised before a full rebuild-and-reload so the next history update clears the
     * back stack.
     */
    private boolean isReloadUrl = false,isReloadUrlPageStarted = false;
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";

    /* 0:隐藏 1:显示 2:不可见 其他:显示 */
    private void setToolbarVisibility(int visibility) {
        // Does nothing before onCreate has looked the header up; each branch writes only when the
        // current state differs.
        if (mLayoutHead!=null)
        {
            if (visibility== 0)
            {
                if (mLayoutHead.getVisibility()!=View.GONE)
                {
                    mLayoutHead.setVisibility(View.GONE);
                }
            }

            else if (visibility== 1)
            {
                if (mLayoutHead.getVisibility() != View.VISIBLE) {
                    mLayoutHead.setVisibility(View.VISIBLE);
                }
            }
            else if (visibility== 2)
            {
                if (mLayoutHead.getVisibility() != View.INVISIBLE) {
                    mLayoutHead.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                if (mLayoutHead.getVisibility() != View.VISIBLE) {
                    mLayoutHead.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Opens the page without recommendations.
     */
    public static void launch(Context context, String courseId, String url)
    {
        launch(context, courseId, url, false);
    }

    /**
     * Extras written here are read back in onCreate under the same keys; the toolbar mode is
     * derived from the URL before launch.
     */
    public static void launch(Context context, String courseId, String url, boolean needRecommend)
    {
        Intent intent = new Intent(context, PocketCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("url", url);
        intent.putExtra("needRecommend", needRecommend);
        /* 获取头部菜单的显示模式 */
        int visibility = PocketWebDetailActivity.getToolBarVisibility(url);
        intent.putExtra(KEY_TOOLBAR_VISIBILITY,visibility);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument form plus a source tag, which onCreate caches and matchUrl adds to
     * built URLs.
     */
    public static void launch(Context context, String courseId, String url, boolean needRecommend,String from)
    {
        Intent intent = new Intent(context, PocketCourseDetailActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("url", url);
        intent.putExtra("needRecommend", needRecommend);
        intent.putExtra("from", from);
        /* 获取头部菜单的显示模式 */
        int visibility = PocketWebDetailActivity.getToolBarVisibility(url);
        intent.putExtra(KEY_TOOLBAR_VISIBILITY,visibility);
        context.startActivity(intent);
    }
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_course_detail);
        // Paired with removeObserver in onDestroy; cart add and remove events feed
        // setNeedFreshValue.
        TrolleyManager.getInstance().registerObserver(this);
        mWebView = (WebViewEx) findViewById(R.id.webview);
        // Must be looked up before the toolbar extra is applied, otherwise setToolbarVisibility
        // would skip the header.
        mLayoutHead = (RelativeLayout) findViewById(R.id.view_page_head);
        /* 设置toolbar显示 */
        if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)){
            // The default of 1 (visible) is only used if the extra is not an int, since hasExtra
            // has already been checked.
            int visibility = getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1);
            setToolbarVisibility(visibility);
        }
        mTvTitle = (TextView) findViewById(R.id.txt_head_title);
        findViewById(R.id.img_head_back).setOnClickListener(this);
        mImgHeadRight = (ImageView) findViewById(R.id.img_head_right_img);
        mImgHeadRight.setOnClickListener(this);
        // Kept hidden until a page finishes and setShareViewStatus or the page decides.
        mImgHeadRight.setVisibility(View.GONE);

        // The listener lets page scripts set the header title and toolbar mode through the bridge.
        mAppInterface = new AppInterface(mWebView, new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfTitle(String title) {
                mTvTitle.setText(title);
            }

            @Override
            public void setSelfToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }
        });

        // Registered before matchUrl loads anything, so the first page can already reach the
        // bridge.
        mWebView.addJavascriptInterface(mAppInterface, APP_INTERFACE_NAME);
        mWebView.setWebViewClient(mvc);

        mCourseId = getIntent().getStringExtra("courseId");
        mUrl = getIntent().getStringExtra("url");
        needShowRecommend = getIntent().getBooleanExtra("needRecommend", false);
        mSourceFrom = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(mSourceFrom))
        {
            // Written only for a non-empty source, so an earlier cached value stays when this
            // launch has none.
            UserCacheUtils.putString("course_pay_source", mSourceFrom);
        }
        // Paired with stopPageLoading in pageFinished.
        showPageLoading();
        matchUrl();
        if (BaseApplicationLike.eListenAndSpeaking)
        {
            mImgHeadRight.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the final URL and loads it. With no URL, a detail URL is built from the course id,
     * for example courseId 42, needRecommend false, no source and the header enabled in config
     * give a query of courseId=42&needRecommend=false&toolbarVisibility=1, which then passes
     * through matchingUrl. A supplied URL is passed through matchingUrl and gets the same
     * needRecommend and toolbar parameters only if it contains pocket/detail. In both cases the
     * token parameter is emptied when needsFileLogin is false.
     */
    private void matchUrl()
    {
        if (TextUtils.isEmpty(mUrl))
        {
            StringBuilder builder = new StringBuilder("https://www.learning.example/apppocket/course/pocket/detail?");
            builder.append("courseId=").append(mCourseId);
            builder.append("&");
            builder.append("needRecommend=").append(needShowRecommend);
            if (!TextUtils.isEmpty(mSourceFrom))
            {
                builder.append("&");
                builder.append("source=").append(mSourceFrom);
                builder.append("&");
                // from=container is added only alongside a source value.
                builder.append("from=container");
            }
            /* 从配置中判断是否需要显示头部菜单 */
            if (PocketConfigManager.getInstance().getConfigInfo().showCourseDetailHeader)
                builder.append("&toolbarVisibility=1");
            else
                builder.append("&toolbarVisibility=0");
            String url = BaseAppInterface.matchingUrl(builder.toString(), mWebView);
            if (!CommonUtils.needsFileLogin()) {
                url = CommonUtils.replaceQueryParam(url,"token","");
            }
            mWebView.loadUrl(url);
            embedding(true, mCourseId);
        }
        else
        {
            boolean isPocketUrl = mUrl.contains("pocket/detail");
            // Parameters are read from the supplied URL before matchingUrl changes it; its
            // courseId value replaces mCourseId below.
            Map<String, String> map = CommonUtils.parseUrlParams(mUrl);
            StringBuilder builder = new StringBuilder(BaseAppInterface.matchingUrl(mUrl, mWebView));
            if (isPocketUrl)
            {
                builder.append("&");
                builder.append("needRecommend=").append(needShowRecommend);
                if (PocketConfigManager.getInstance().getConfigInfo().showCourseDetailHeader)
                    builder.append("&toolbarVisibility=1");
                else
                    builder.append("&toolbarVisibility=0");
            }
            final String url = builder.toString();
            String newurl = url;
            if (!CommonUtils.needsFileLogin()) {
                newurl = CommonUtils.replaceQueryParam(url,"token","");
            }
            mWebView.loadUrl(newurl);
            mCourseId = map.get("courseId");
            embedding(isPocketUrl, mCourseId);
        }

    }

    /**
     * Logs a reservation event only for detail pages that carry a course id.
     */
    private void embedding(boolean isPocketUrl, String courseId)
    {
        if (isPocketUrl && !TextUtils.isEmpty(courseId))
        {
            EmbedLogReporter.logYuekeReserved(courseId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the reload so one cart change causes a single refresh.
        if (needFresh) {
            needFresh = false;
            mWebView.reload();
        }
    }

    /**
     * Runs only when checkTouristAndPrompt returns false; logs a cart add event after opening the
     * order screen.
     */
    public void jumpTrolley() {
        if (!CommonUtils.checkTouristAndPrompt(PocketCourseDetailActivity.this)) {
            SelectCourseOrderActivity.start(this);
            EmbedLogReporter.logCartItemAdd();
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.img_head_back == id)
        {
            onBackPressed();
        }
        else if (R.id.img_head_right_img == id)
        {
            // Runs the page's own share() function; the native side only triggers it and logs the
            // course id.
            mWebView.loadUrl("javascript:share()");
            EmbedLogReporter.logOtherCourse(mCourseId);
        }
    }

    private WebViewClient mvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url)
        {
            // Ownership is decided by WebViewEx.isOwnUrl; other links open in an external app via
            // ACTION_VIEW.
            if (!WebViewEx.isOwnUrl(url)) // 外部链接交给系统浏览器，不在带js接口的页面里打开
            {
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (ActivityNotFoundException e)
                {
                    // With no app to handle the link the error is only printed; true is still
                    // returned so the web view does not navigate there either.
                    e.printStackTrace();
                }
                return true;
            }
            if (mWebView != null)
            {
                // Own URLs are loaded explicitly into the same view; false, letting the web view
                // load normally, is returned only if the view is null.
                mWebView.loadUrl(url);
                return true;
            }
            return false;
        }


        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            // Reset on every page start so the page is drawn over the activity's background.
            webView.setBackgroundColor(Color.TRANSPARENT);
            if (webView instanceof WebViewEx) {
                pageStarted((WebViewEx) webView, s);
            }

            super.onPageStarted(webView, s, bitmap);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView webView, String url)
        {
            if (webView instanceof WebViewEx) {
                pageFinished((WebViewEx) webView, url);
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            super.doUpdateVisitedHistory(webView, s, b);
            // After a rebuild-and-reload triggered by message 5000, the first history update wipes
            // the back stack, so back leaves the activity instead of returning to pages from
            // before the reload; the flag is dropped so later navigation keeps its history.
            if (isReloadUrl){
                mWebView.clearHistory();
                isReloadUrl = false;
            }

        }
    };

    /**
     * Empty hook called from the client for each page start.
     */
    public void pageStarted(WebViewEx webView, String url)
    {

    }

    /**
     * An empty URL skips all of it. Otherwise the toolbar mode is recomputed from the finished
     * URL, which can override the launch extra and earlier bridge calls, and then loading stops,
     * title and share button are set, and the first page fades in.
     */
    public void pageFinished(WebViewEx webView, String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            /* 若使用自定义页面的方式,需要手动适配toolbar... */
            int visibility = PocketWebDetailActivity.getToolBarVisibility(url);
            setToolbarVisibility(visibility);
            stopPageLoading();
            setPageTitle(url);
            setShareViewStatus(url);
            showAlphaAnimation(webView);
        }
    }

    private void showAlphaAnimation(View homeContentView) {
        if (homeContentView != null && !isAlphaAnimationShow)
        {
            // Starts fully transparent and fades to opaque over 500 ms.
            homeContentView.setAlpha(0);
            homeContentView.animate()
                    .alpha(1)
                    .setDuration(500)
                    .setListener(null);
            isAlphaAnimationShow = true;
        }
    }

    private void setPageTitle(String url)
    {
        String title = mWebView.getTitle();
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(mCourseId)) {
            mTvTitle.setText(R.string.str_activity_course_detail_title);
        } else if (URLUtil.isNetworkUrl(title) || TextUtils.equals(title, "null")) {
            if (!TextUtils.isEmpty(url) && url.contains("course/teacher/detail")) {
                mTvTitle.setText(R.string.str_p_teacher_introduce);
            }
            else {
                mTvTitle.setText("");
            }

        }
        else {
            mTvTitle.setText(mWebView.getTitle());
        }
    }
    private void setShareViewStatus(String url)
    {
        // When eListenAndSpeaking is set the share button stays hidden regardless of page calls.
        if (BaseApplicationLike.eListenAndSpeaking)
        {
            mImgHeadRight.setVisibility(View.GONE);
        }
        else
        {
            if (!isDynamicShowShare) {
                // Only detail, teacher detail and motherDay URLs get the share button by default.
                if (!TextUtils.isEmpty(url)
                        && (url.contains("pocket/detail")||url.contains("teacher/detail")||url.contains("motherDay"))){
                    mImgHeadRight.setVisibility(View.VISIBLE);
                }
                else{
                    mImgHeadRight.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Marks the page for reload in onResume if any item in the changed set matches the shown
     * course. Course goods are compared by getCourseId and other items by getId; the first match
     * stops the search. Sets that CommonUtils.isEmptySet reports as empty change nothing.
     */
    private void setNeedFreshValue(Set<SpecialCourseInfo> data) {
        if (!CommonUtils.isEmptySet(data)) {
            for (SpecialCourseInfo good : data) {
                String mCourseID = good instanceof TrolleyInfo.CourseGood ?
                        ((TrolleyInfo.CourseGood) good).getCourseId() : good.getId();
                if (TextUtils.equals(mCourseID, mCourseId)) {
                    needFresh = true;
                    break;
                }
            }
        }
    }

    /**
     * Methods exposed to page scripts under androidObj. Those that touch UI post their work to
     * mHandler instead of acting on the calling thread.
     */
    @AOPIntercept
    class AppInterface extends BaseAppInterface {

        public AppInterface(WebViewEx webView, WebViewEx.NativeViewListener nativeViewListener) {
            super(webView, nativeViewListener);
            setJSInterfaceName(APP_INTERFACE_NAME);
        }

        /**
         * 点击按钮（接口）
         */
        @JavascriptInterface
        // type 1.去支付; 0.去报名
        public void clickButton(final int type , final String courseId , final String url) {
            // Type 2 opens the course selection and pay screen; any type other than 0, 1 or 2 is
            // ignored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (1 == type) {
                        goToPocketClassPay(courseId,url);
                    } else if (type == 0) {
                        CourseHomepageActivity.start(PocketCourseDetailActivity.this, courseId);
                    } else if (2 == type) {
                        SelectPayCourseActivity.start(PocketCourseDetailActivity.this,courseId, url);
                    }
                }
            });
        }

        /**
         * 操作（接口）
         *
         * @param operationCode 0.在页面隐藏share按钮 1.在页面显示share按钮  2.从全部页面跳转到其它课程页面
         *                      3.口袋学加入qq群 4.在购物车中添加某些课程 5.在购物车中删除某些课程
         *                      6.跳转到选课页面 7.跳转到qq群/客服 8.查看作业
         */
        @JavascriptInterface
        public void operation(final int operationCode, final String params) {
            // Codes not listed in the switch are ignored.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (operationCode) {
                        // 页面隐藏Share按钮
                        case 0:
                            isDynamicShowShare = true;
                            mImgHeadRight.setVisibility(View.GONE);
                            break;
                        // 页面显示Share按钮
                        case 1:
                            isDynamicShowShare = true;
                            if (!BaseApplicationLike.eListenAndSpeaking)
                            {
                                mImgHeadRight.setVisibility(View.VISIBLE);
                            }
                            break;
                        // 从全部页面跳转到其它课程页面
                        case 2:
                            if (!TextUtils.isEmpty(params)) {
                                // The pipe is escaped because split takes a regular expression;
                                // params must hold exactly two parts, for example abc|def starts
                                // the selection screen with abc and def, while abc alone or a|b|c
                                // does nothing.
                                String[] str = params.split("\\|");
                                if (str == null || str.length != 2) return;
                                SimpleSelectCourseActivity.start(PocketCourseDetailActivity.this,str[0],str[1]);
                                EmbedLogReporter.logCartItemRemove();
                            }
                            break;
                        // 口袋学加入qq群
                        case 3:
                            JoinQQGroupDialog.showJoinQQGroupDialog(PocketCourseDetailActivity.this, params);
                            break;
                        // 4.在购物车中添加某些课程
                        case 4:
                            // This local only shadows the field; the shown course id is not
                            // changed.
                            String mCourseId = params;
                            needFreshTrolley = true;//用于退出购物车再进行刷新购物车
                            mTrolleyCourseId = mCourseId;
                            break;
                        // Handled the same as code 4: the id is kept for the broadcast made in
                        // onPause.
                        case 5:
                            String skuCourseId = params;
                            needFreshTrolley = true;//用于退出购物车再进行刷新购物车
                            mTrolleyCourseId = skuCourseId;
                            break;
                        // 6.跳转到选课页面
                        case 6:
                            // Also logs a cart add event inside jumpTrolley when it opens the
                            // screen.
                            jumpTrolley();
                            break;
                        // 7.跳转到qq群/客服
                        case 7:
                            CommonUtils.chatWithQQ(PocketCourseDetailActivity.this,params);
                            break;
                        //8. 查看只能辅导作业
                        case 8:
                            // The parse result is ignored here; operationWithCallback reports it
                            // to the page instead.
                            jumpToHomeworkCenter(params);
                            break;
                    }
                }
            });
        }

        /**
         * 操作（接口,增加回调）
         *
         * @param operationCode 0.查看作业;1.跳转到qq群/客服
         * @param params        当operationCode==0时,里面存放的是LessonHomework序列化对象
         * @param callback      回调
         */
        @JavascriptInterface
        public void operationWithCallback(final int operationCode, final String params , final String callback) {
            // Always answers the page by calling the named script function with 1 for success or 0
            // for failure.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isSuccess = true;
                    switch (operationCode) {
                        //查看作业
                        case 0:
                            isSuccess = jumpToHomeworkCenter(params);
                            break;
                        //跳转到qq群/客服
                        case 1:
                            // Reported as success whatever chatWithQQ does.
                            CommonUtils.chatWithQQ(PocketCourseDetailActivity.this,params);
                            break;
                        default:
                            isSuccess = false;
                            break;
                    }
                    // The callback name is inserted as it is, for example onDone with success
                    // gives javascript: onDone(1).
                    String url = String.format("javascript: %s(%d)", callback, isSuccess?1:0);
                    mWebView.loadUrl(url);
                }
            });
        }

        /**
         * 实现埋点统计
         * courseId:课程Id
         */
        @JavascriptInterface
        public void buryCourseDetailActionLog(String courseId)
        {
            // Logs directly on the calling thread, since no view is touched.
            EmbedLogReporter.logYuekeCoursePayEmbed(courseId);
        }
    }

    /**
     * Parses the homework JSON and stores it so message 20013 can match its homework id; the raw
     * string is what opens the module. Invalid JSON returns false and opens nothing. Empty params
     * also open nothing but return true, and the stored homework from an earlier call is then
     * kept.
     */
    final boolean jumpToHomeworkCenter(String params) {
        boolean isSuccess = true;
        try {
            if (!TextUtils.isEmpty(params)) {
                mLessionHomework = new Gson().fromJson(params, LessionHomework.class);
                CommonUtils.openListenModuleWith(PocketCourseDetailActivity.this,params);
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public boolean onMessage(Message msg) {
        // Every non-null message is reported as handled, even for codes not listed here.
        if (msg == null) return false;
        switch (msg.what) {
            //微信支付结果
            case 25:
                int result = msg.arg1;
                // arg1 carries the payment result into the web view.
                mWebView.setWXPayResult(result);
                break;
            //刷新
            case 3004:
                mWebView.reload();
                break;
            // Rebuilds the URL from the launch fields and loads it again; the flag makes
            // doUpdateVisitedHistory clear history afterwards.
            case 5000:
                isReloadUrl = true;
                showPageLoading();
                matchUrl();
                break;
            //提交完作业后，需要进行刷新
            case 20013:
                // Reloads only when the message's homework id matches the last homework opened
                // from this page.
                String id = msg.obj == null ? null : msg.obj.toString();
                if (mLessionHomework != null && TextUtils.equals(id, mLessionHomework.getHomeworkId())) {
                    mWebView.reload();
                }
                break;
            case 20017:
                String courseId = msg.obj == null ? null : msg.obj.toString();
                // Reloads only when the course id matches the shown course, including the
                // broadcast that onPause sends.
                if (msg.obj != null && TextUtils.equals(mCourseId, courseId)) {
                    mWebView.reload();
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onBackPressed so it walks web history before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        // Set by bridge operations 4 and 5; notifies the cart manager and broadcasts message 20017
        // with the last course id the page added or removed.
        if (needFreshTrolley) {
            TrolleyManager.getInstance().notifyNeedRefresh(this, 201);
            Message message = Message.obtain();
            message.what = 20017;
            message.obj = mTrolleyCourseId;
            AppEngine.getInstance().getCoreManager().broadcast(message);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The bridge is destroyed first, then runnables still queued from script calls are dropped
        // so they cannot touch views after destruction.
        mAppInterface.destroy();
        mHandler.removeCallbacksAndMessages(null);
        TrolleyManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results back to the share library so shares started from the page can complete.
        UMShareAPI.get(PocketCourseDetailActivity.this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onOperationTrolleyStart(String action, int source) {

    }

    @Override
    public void onOperationTrolleyFinish(boolean success,String action, int source) {

    }

    @Override
    public void onNeedRefresh(Activity obj, int fromWhere) {

    }
    /**
     * Adding and removing are both checked against the shown course; the other observer callbacks
     * do nothing here.
     */
    @Override
    public void onAddToTrolley(Set<SpecialCourseInfo> info) {
        setNeedFreshValue(info);
    }

    @Override
    public void onRemoveFromTrolley(Set<SpecialCourseInfo> info) {
        setNeedFreshValue(info);
    }

    @Override
    public void onBuyFromTrolley(Set<SpecialCourseInfo> info) {

    }

    @LaunchPlugin(launchType = 2,
            pluginClass = PocketCourseDetailActivity.class)
    public void goToPocketClassPay(String courseId,String url) {
        // Opens payment with an amount of 0 and the source detail, and logs an enrolment event,
        // only when checkTouristAndPrompt returns false.
        if (!CommonUtils.checkTouristAndPrompt(this)) {
            PocketClassPayActivity.start(this, courseId, 0F, "detail", url);
            EmbedLogReporter.logYuekeCourseEnroll(courseId);
        }
    }
}
