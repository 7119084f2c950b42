/*
 * Shows a paged list of wrong-answer topics for one subject, drawn by a local HTML page inside a
 * web view rather than by native list rows. Each load goes through loadPage, which picks the page
 * number, and then loadTopics, which calls the server and keeps the returned JSON array in
 * topicsJson. The web view is set up on the first successful response. Once its page has finished
 * loading, pageReady is set and each later response is pushed straight into the page with a
 * javascript: URL. The page calls back through the AppInterface bridge for navigation, toasts,
 * deleting, consolidating and correcting topics, and correction text reaches the page through the
 * handler.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugin.vip.VipPlugin;
import com.iflytek.elpmobile.framework.plugin.consolidate.ConsolidatePlugin;
import com.iflytek.elpmobile.framework.network.callback.ResponseCallback;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.WebViewEx;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.notice.AccuseDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 错题列表：页面使用html渲染题目,而不是原生的listview。
 * 1.显示题目列表的js接口(传入题目Json)
 * 2.AppInterface，用于js调用android
 */

public class ErrorBookListActivity extends BaseActivity implements View.OnClickListener,
        DropdownFreshView.OnLoadMoreListener, DropdownFreshView.OnRefreshListener {
    /**
     * Intent extra keys: startBySubject sets the code and name, startByTopic sets the code and
     * topic set id, and initViews reads each one only if it is present.
     */
    private static final String KEY_SUBJECT_CODE = "key_subject_code";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";
    private static final String KEY_TOPIC_ID = "key_tipic_id";

    Context context;
    private String subjectCode;
    private DropdownFreshView freshView;
    private String subjectName;
    private String topicSetId;

    public static void startBySubject(Context context, String subjectCode, String subjectName) {
        Intent intent = new Intent(context, ErrorBookListActivity.class);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        context.startActivity(intent);
    }

    /**
     * Opens the list limited to one topic set; topicSetId is then sent with every topic request.
     */
    public static void startByTopic(Context context, String subjectCode, String topicSetId){
        Intent intent = new Intent(context, ErrorBookListActivity.class);
        intent.putExtra(KEY_SUBJECT_CODE, subjectCode);
        intent.putExtra(KEY_TOPIC_ID, topicSetId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.error_book_list_activity);
        // After a restart the saved filter and paging state is restored before initViews runs;
        // intent extras read there then override the subject code and topic set id, and the first
        // Normal load starts again from page 1.
        if (savedInstanceState != null) {
            subjectCode = savedInstanceState.getString("mSubjectCode");
            pageIndex = savedInstanceState.getInt("mPageIndex", 0);
            beginTime = savedInstanceState.getLong("mBeginTime", 0);
            endTime = savedInstanceState.getLong("mEndTime", 0);
            topicSetId = savedInstanceState.getString("mTopicSetId");
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate.
        outState.putString("mSubjectCode", subjectCode);
        outState.putInt("mPageIndex", pageIndex);
        outState.putLong("mBeginTime", beginTime);
        outState.putLong("mEndTime", endTime);
        outState.putString("mTopicSetId", topicSetId);
    }

    /**
     * The page's scripts reach the bridge methods under this global name.
     */
    private final String JS_INTERFACE_NAME = "AppInterface";
    private String indexUrl = "file:///android_asset/zhixueweb/errorbook/index.html";
    private WebViewEx webView;



    private TextView titleView;
    private String title = "智学错题本";


    /**
     * 初始化界面
     */
    private void initViews() {
        if (getIntent().hasExtra(KEY_SUBJECT_CODE)) {
            subjectCode = getIntent().getStringExtra(KEY_SUBJECT_CODE);
        }
        if (getIntent().hasExtra(KEY_SUBJECT_NAME)) {
            subjectName = getIntent().getStringExtra(KEY_SUBJECT_NAME);
        }
        if (getIntent().hasExtra(KEY_TOPIC_ID)) {
            topicSetId = getIntent().getStringExtra(KEY_TOPIC_ID);
        }
        findViewById(R.id.head_left_view).setOnClickListener(this);
        findViewById(R.id.btn_filter_topic).setOnClickListener(this);
        findViewById(R.id.btn_export_topic).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.head_title);

        freshView = (DropdownFreshView) findViewById(R.id.drop_fresh_view);
        // Pull-down calls onRefresh and pull-up calls onLoadMore, and both go through loadPage.
        freshView.setOnLoadMoreListener((DropdownFreshView.OnLoadMoreListener) this);
        freshView.setOnRefreshListener((DropdownFreshView.OnRefreshListener) this);

        titleView.setText(subjectName);
        // The spinner shows before the first request; finishRefresh(Normal) stops it when either
        // the response or a failure arrives.
        freshView.startRefresh();
        loadPage(RefreshType.Normal);
    }

    private static final String KEY_TOPIC_INDEX = "KEY_TOPIC_INDEX";
    private static final String KEY_TOPIC_MODIFY = "KEY_TOPIC_MODIFY";

    /**
     * Normal is the first load or a filter-driven load, Header is a pull-down refresh and Footer
     * is a pull-up for the next page; the type picks the page number and which spinner to stop.
     */
    public enum RefreshType {
        Normal, Header, Footer
    }

    private final int PAGE_SIZE = 10;
    /**
     * Last page number that returned topics; Footer loads ask for pageIndex + 1, and renderTopics
     * treats 1 as a first page.
     */
    int pageIndex = 1;

    /**
     * 获取题目
     *
     * @param pageNo
     * @param type
     */
    private void loadTopics(final int pageNo, final RefreshType type) {
        // Asks for PAGE_SIZE topics of page pageNo, filtered by subject, time range and topic set;
        // both callbacks stop the spinner for the given type.
        ServiceFactory
                .getInstance()
                .getRequestManager()
                .getWrongTopics(subjectCode, PAGE_SIZE, pageNo, beginTime, endTime, topicSetId,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // The spinner is stopped before parsing, so a JSON error cannot
                                // leave it running.
                                finishRefresh(type);
                                try {
                                    JSONObject object = new JSONObject(result.toString());
                                    JSONObject jsonObject = null;
                                    JSONArray jsonArray = null;

                                    if (object.has("wrongTopics")) {
                                        jsonObject = object.getJSONObject("wrongTopics");
                                        if (jsonObject != null) {
                                            // getJSONArray throws if "list" is absent; the catch
                                            // below then only logs, and nothing is rendered.
                                            jsonArray = jsonObject.getJSONArray("list");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                // pageIndex moves only when a page has topics, so
                                                // after an empty page the next pull-up asks for the
                                                // same number again.
                                                pageIndex = pageNo;
                                                topicsJson = jsonArray.toString();
                                                // Until the page has loaded, the JSON waits in
                                                // topicsJson while initWebView starts the load, and
                                                // onWebPageFinished renders it later.
                                                if (pageReady) {
                                                    renderTopics();
                                                } else {
                                                    initWebView();
                                                }
                                            } else {
                                                // An empty first page still renders "[]" so the page
                                                // clears any earlier list, for example after a
                                                // filter that matches nothing; an empty later page
                                                // only shows the no-more toast.
                                                if (pageNo == 1) {
                                                    topicsJson = "[]";
                                                    if (pageReady) {
                                                        renderTopics();
                                                    } else {
                                                        initWebView();
                                                    }
                                                } else {
                                                    CustomToast.show(context, "没有更多了~", 3000);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                // A failure only stops the spinner; pageIndex and the topics on
                                // screen stay as they were.
                                finishRefresh(type);
                            }
                        });
    }

    /**
     * Time filter in milliseconds, sent with every request; it starts at 0, and onFilterResult
     * sets both values to -1 when filtering by paper.
     */
    private long beginTime = 0;
    private long endTime = 0;

    /**
     * 加载页码
     *
     * @param type
     */
    private void loadPage(RefreshType type) {
        // Example: with pageIndex 2, a Footer load asks for page 3; Header and Normal reset
        // pageIndex to 1 at once, before any response arrives.
        int pageNo = 1;
        switch (type) {
            case Footer:
                pageNo = pageIndex + 1;
                break;
            case Header:
                pageNo = 1;
                pageIndex = 1;
                break;
            case Normal:
                pageNo = 1;
                pageIndex = 1;
                break;
        }
        loadTopics(pageNo, type);
    }

    /**
     * 加载完成
     *
     * @param type
     */
    private void finishRefresh(RefreshType type) {
        // Footer loads use the load-more indicator and the other two use the refresh indicator, so
        // the type must match the one that started the spinner.
        switch (type) {
            case Footer:
                freshView.finishLoadMore();
                break;
            case Header:
                freshView.finishRefresh();
                break;
            case Normal:
                freshView.finishRefresh();
                break;
        }
    }

    /**
     * 初始化WebView
     */
    final void initWebView() {
        // Runs only while pageReady is false; the bridge is registered before loadUrl so the page
        // can reach AppInterface as soon as its scripts run.
        webView = (WebViewEx) findViewById(R.id.error_book_wbeview);
        webView.addJavascriptInterface(new AppInterface(), JS_INTERFACE_NAME);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webSettings.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        // The finish callback sets pageReady and renders whatever topicsJson holds by then.
        webView.setPageFinishedListener(new WebViewEx.PageFinishedListener() {
            @Override
            public void pageFinished(WebView view) {
                onWebPageFinished();
            }
        });
        webView.loadUrl(indexUrl);
    }

    private void showCurrentMonth() {
        // Sets the time filter to the current month: beginTime is midnight on day 1 and endTime is
        // now; Calendar.MONTH counts from 0, hence the + 1 in the title, so month index 2 gives
        // 3月.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(AppContext.getCurrentTime()));
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        beginTime = calendar.getTimeInMillis();
        endTime = AppContext.getCurrentTime();
        title = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
        titleView.setText(title);
    }

    /**
     * Set once the asset page finishes loading; until then, renders are held back.
     */
    private boolean pageReady = false;
    /**
     * The latest page's topic array as JSON text, put straight into the javascript: call; it
     * starts as an empty array.
     */
    String topicsJson = "[]";

    /**
     * 网页加载完成
     */
    final void onWebPageFinished() {
        pageReady = true;
        renderTopics();
    }

    /**
     * 渲染题目
     */
    final void renderTopics() {
        // pageIndex 1 marks a first page, so the view scrolls to the top and the script gets true;
        // a page-2 load instead sends javascript:showErrorTopics([...],false);.
        boolean isFirstPage = false;
        if (pageIndex == 1) {
            webView.scrollTo(0, 0);
            isFirstPage = true;
        }
        webView.loadUrl(String.format("javascript:showErrorTopics(%s,%s);", topicsJson,
                isFirstPage));
    }

    @Override
    public boolean onMessage(Message message) {
        // Message code 42 carries a filter result and any other code is ignored; false is returned
        // either way.
        switch (message.what) {
            case 42:
                onFilterResult(message);
                break;

        }
        return false;
    }

    private void onFilterResult(Message msg) {
        Bundle data = msg.getData();
        titleView.setText(data.getString("mFilterTitle"));
        // A paper id switches to topic-set filtering and sets the time range to -1; otherwise the
        // time range comes from the bundle, keeping the current values for missing keys, and the
        // topic set is cleared.
        if (data.containsKey("mPaperId")) {
            topicSetId = data.getString("mPaperId");
            beginTime = -1;
            endTime = -1;
        } else {
            beginTime = data.getLong("mBeginTime", beginTime);
            endTime = data.getLong("mEndTime", endTime);
            topicSetId = null;
        }
        // Reloads from page 1 with the new filter.
        freshView.startRefresh();
        loadPage(RefreshType.Normal);
    }

    /**
     * topicIndex goes into the script unquoted, so it is read as written; for example, 3 becomes
     * the number 3.
     */
    private void showModifyInfo(String topicIndex, String modifyInfo) {
        // 订正内容作为 js 字符串字面量传入，避免引号、换行破坏脚本
        webView.loadUrl(String.format("javascript:showModifyInfoByIndex(%s,%s);", topicIndex,
                JSONObject.quote(modifyInfo)));
    }

    @Override
    public void onLoadMore(DropdownFreshView freshView) {
        loadPage(RefreshType.Footer);
    }

    @Override
    public void onRefresh(DropdownFreshView freshView) {
        loadPage(RefreshType.Header);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_view:
                finish();
                break;
            case R.id.btn_export_topic:
                // Export is open to VIP students; anyone else is sent to the VIP plugin.
                if (UserManager.getInstance().getStudentInfo().isVIP()) {
                    ErrorBookExportActivity.start(context);
                } else {
                    PlugActivator.getInstance().getPlugin(4, VipPlugin.class).launch(context);
                }
                break;
            case R.id.btn_filter_topic:
                // Opens the filter screen with the subject code and this class's name.
                ErrorbookFilterActivity.start(context, subjectCode, getClass().getName());
                break;

        }
    }

    /**
     * Methods exposed to the page's scripts under AppInterface; the web view calls them on its
     * bridge thread, not on the UI thread.
     */
    class AppInterface {
        private Map<String, String> mCallBacks = new HashMap<String, String>();

        private AppInterface() {
        }

        /**
         * Starts an activity from a fully qualified class name; an unknown name is logged and
         * ignored.
         */
        @JavascriptInterface
        public void startActivity(String clsName) {
            Class<?> cls = null;
            try {
                cls = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // The page's calls come on the web view's bridge thread; the title is set on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titleView != null && !TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            });
        }

        @JavascriptInterface
        public int getAppVersion() {
            return AppContext.versionCode;
        }

        @JavascriptInterface
        public void openBrowser(String url) { // 调用浏览器打开网页
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }

        /**
         * Closes the whole screen, not just the page.
         */
        @JavascriptInterface
        public void close() {
            finish();
        }

        /**
         * Uses a default duration of 3000 for CustomToast.
         */
        @JavascriptInterface
        public void showToast(String content) {
            CustomToast.show(context, content, 3000);
        }

        @JavascriptInterface
        public void showToast(String content, int duration) {
            CustomToast.show(context, content, duration);
        }

        /**
         * Deletes the topic on the server and reports the result by toast; this method does not
         * reload the shown list.
         */
        @JavascriptInterface
        public void deleteWrongTopic(final String topicId) {
            ServiceFactory.getInstance().getRequestManager().deleteWrongTopic(topicId, new ResponseCallback() {
                @Override
                public void onSuccess(Object result) {
                    CustomToast.show(context, "删除成功", 0);
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    CustomToast.show(context, errorMsg, 0);
                }
            });
        }


        /**
         * For students only: launches the consolidate plugin with the topic set name, the book or
         * knowledge id and the current subject code; other users get a toast.
         */
        @JavascriptInterface
        public void consolidate(String jsonDato, String topicSetName,
                                String bookOrKonwLedgeId) {
            if (UserManager.getInstance().isStudent()) {
                Intent intent = new Intent();
                intent.putExtra("topicSetName", topicSetName);
                intent.putExtra("categoryType", 1);
                intent.putExtra("bookOrKonwLedgeId", bookOrKonwLedgeId);
                intent.putExtra("subjectId", subjectCode);

                PlugActivator.getInstance().getPlugin(3, ConsolidatePlugin.class)
                        .launch(context, intent);
            } else {
                CustomToast.show(context, "暂不支持家长用户使用~", 0);
            }
        }


        /**
         * Opens a text dialog; confirming sends the text to submitModify, which closes the dialog
         * only on success, and cancel does nothing here.
         */
        @JavascriptInterface
        public void modifyTopic(final String topicIndex, final String paperId, final String topicId) {
            final AccuseDialog dialog = new AccuseDialog(ErrorBookListActivity.this, "", -1);
            dialog.setHint("请输入");
            dialog.setConfirmListener(new AccuseDialog.ConfirmListener() {
                @Override
                public void ok(String content) {
                    submitModify(dialog, topicIndex, paperId, topicId, content);
                }

                @Override
                public void cancle(String content) {

                }
            });
            dialog.show();
        }

        /**
         * Fetches the stored correction: correctedAnswer is itself a JSON string whose text field
         * is shown, so {"correctedAnswer":"{\"text\":\"abc\"}"} yields abc; failures do nothing.
         */
        @JavascriptInterface
        public void getModifyInfo(final String topicIndex, final String paperId, final String topicId) {
            ServiceFactory.getInstance().getRequestManager().getModifyInfo(UserManager.getInstance().getToken(), paperId,
                    topicId, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                JSONObject obj = new JSONObject(result.toString());
                                String text = obj.optString("correctedAnswer");
                                JSONObject obj1 = new JSONObject(text);
                                final String modifyInfo = obj1.optString("text");
                                // Goes through the handler so the web view is touched on the
                                // handler's thread, not in the network callback.
                                sendModifyMessage(topicIndex,modifyInfo);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {

                        }
                    });
        }
    }
    /**
     * Handler message code for pushing a correction into the page.
     */
    private final int MSG_TOPIC_MODIFY = 88;

    /**
     * Packs the topic index and text into a bundle that the handler unpacks for showModifyInfo.
     */
    final void sendModifyMessage(String index,String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TOPIC_INDEX, index);
        bundle.putString(KEY_TOPIC_MODIFY, content);
        Message message = new Message();
        message.what = MSG_TOPIC_MODIFY;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * On success the dialog closes and the submitted text is shown in the page without fetching it
     * again; on failure the dialog stays open and the error is shown in a toast.
     */
    final void submitModify(final AccuseDialog dialog, final String index, String paperId, String topicId, final String content) {
        ServiceFactory.getInstance().getRequestManager().modifyWrongTopic(UserManager.getInstance().getToken(), paperId, topicId, content, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                dialog.dismiss();
                sendModifyMessage(index,content);
                CustomToast.show(context, "订正成功", 0);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.show(context, errorMsg, 0);
            }
        });
    }

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity and
     * showModifyInfo runs there; only MSG_TOPIC_MODIFY is handled.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TOPIC_MODIFY:
                    Bundle bundle = msg.getData();
                    String topicIndex = bundle.getString(KEY_TOPIC_INDEX);
                    String modifyInfo = bundle.getString(KEY_TOPIC_MODIFY);
                    showModifyInfo(topicIndex, modifyInfo);
                    break;
            }
        }

    };


    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 85;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null until the first successful load, hence the check.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(false);
        }
    }
}
