/*
 * Shows an exam report web page in an embedded web view and lets the page's script drive the
 * native top bar and navigation. onCreate finds the views and installs the script bridge, then
 * builds the report address from a configured base URL plus the current user's token, exam id,
 * student id and user id, and finishes the screen when no base URL is configured. Bridge calls
 * that change views post messages to mHandler, which sets the title, reveals the right-hand menu
 * and adds menu entries. Menu choices open a parse screen or an export screen using exam, paper
 * and subject ids held in shared fields that the bridge and the launching intent fill.
 */
package com.iflytek.elpmobile.paper.ui.exam.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.bridge.AppCommonInterface;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.ExportReportActivity;
import com.iflytek.elpmobile.paper.ui.exam.adapter.ExamMenuAdapter;
import com.iflytek.elpmobile.paper.ui.exam.widget.CustomMaskDialog;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamContentWebView;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamMenuPopWindow;
import com.iflytek.elpmobile.paper.ui.individualization.AnchorPracticeStudyActivity;
import com.iflytek.elpmobile.paper.ui.individualization.model.StudyPlanInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.study.errorbook.ErrorTopicConsolidationStudyActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ExamH5ReportActivity extends BaseActivity {
    /**
     * Key for the exam id extra given to the export screen; the launching intent is read with the
     * different key "examId" in matchingUrl.
     */
    private static final String EXAM_ID = "exam_id";
    /**
     * Holds only the configured base URL; matchingUrl declares a local of the same name, so the
     * address with query parameters is never stored here.
     */
    private String mUrl = "";
    private ExamContentWebView mWebView;
    /**
     * Message codes that the script bridge posts to mHandler: title text, the export menu entry,
     * and the parse menu entry.
     */
    private static final int MSG_TOPBAR_TITLE = 1001;
    private static final int MSG_TOPBAR_DOWNLOAD = 1002;
    private static final int MSG_TOPBAR_MENU = 1003;
    private View mExamMenuView;
    private ImageView mDownloadBtn;
    private String mExamId;
    private ExamMenuPopWindow mExamMenuPopWindow;
    private ExamMenuAdapter mExamMenuAdapter;
    private String mPaperId;
    private String mSubjectCode;
    /**
     * A no-argument Handler binds to the looper of the thread creating the activity, so bridge
     * calls reach the views through this handler's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A null message object leaves the title empty rather than keeping the previous text.
            if (message.what == MSG_TOPBAR_TITLE) {
                String title = "";
                if (message.obj != null) {
                    title = (String) message.obj;
                }
                TextView head_title = (TextView) findViewById(R.id.head_title);
                head_title.setText(title);
            } else if (message.what == MSG_TOPBAR_DOWNLOAD) {
                // Both menu messages call initMenuButton first; it creates the pop window and
                // adapter on the first call only, so the adapter exists before an entry is added.
                initMenuButton();
                if (mExamMenuAdapter != null) {
                    // This label must equal the tag string compared in the click listener built in
                    // initMenuPopWindow, because that comparison picks the action.
                    mExamMenuAdapter.addMenuData("\u4e0b\u8f7d\u539f\u5377\u89e3\u6790");
                }

                String examId = "";
                if (message.obj != null) {
                    examId = (String) message.obj;
                }
                // mExamId is first set from the launching intent in matchingUrl; the message's id
                // is adopted only when the intent gave none.
                if (TextUtils.isEmpty(mExamId) && !TextUtils.isEmpty(examId)) {
                    mExamId = examId;
                }
                EventReporter.MiscEvents.sendReport1071(ExamH5ReportActivity.this);
            } else if (message.what == MSG_TOPBAR_MENU) {
                initMenuButton();
                if (mExamMenuAdapter != null) {
                    // Passes position 0 in the two-argument form, while the export entry uses the
                    // one-argument form; the same label is matched by the click listener.
                    mExamMenuAdapter.addMenuData(0, "\u67e5\u770b\u8bd5\u5377\u89e3\u6790");
                }
            }
            super.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_exam_h5_activity);
        // The bridge is installed before loadUrl so page script can call it from the start;
        // loadUrl may finish the activity when no base URL is set.
        initWebView();
        initData();
        loadUrl();
    }

    private void initData() {
        View head_left_view = findViewById(R.id.head_left_view);
        head_left_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMenuButton() {
        // Returns when the menu view is missing or already visible, so the mask dialog, click
        // listener, pop window and adapter are set up once, by whichever menu message arrives
        // first.
        if (mExamMenuView == null || mExamMenuView.getVisibility() == View.VISIBLE) {
            return;
        }

        mExamMenuView.setVisibility(View.VISIBLE);
        initMaskDialog();
        mExamMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuPopWindow(v);
            }
        });
        initMenuPopWindow();
    }

    private void initMaskDialog() {
        // If reading the user id throws, the key stays the prefix plus an empty string, so the
        // shown-once check is then not per user.
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The mask dialog is shown once per key; showOnce records the key so later reports for the
        // same user skip it.
        if (!CustomMaskDialog.isShowed("NEW_PAPER_MASK_EXPORT_REPORT" + userId)) {
            new CustomMaskDialog(this).createContentView(R.layout.layout_dialog_mask_report).allowCanceledOnTouchOutside(true)
                    .showOnce("NEW_PAPER_MASK_EXPORT_REPORT" + userId);
        }
    }

    private void initMenuPopWindow() {
        mExamMenuPopWindow = new ExamMenuPopWindow(ExamH5ReportActivity.this);
        View.OnClickListener menuItemSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tagObject = view.getTag();
                // A tag that is not a String or matches neither label triggers no screen, but the
                // pop window is still dismissed below.
                if (tagObject != null && tagObject instanceof String) {
                    String tag = (String) tagObject;
                    if (TextUtils.equals("\u67e5\u770b\u8bd5\u5377\u89e3\u6790", tag)) {
                        // The parse entry is only added after reportSubjectDidSwitch, which sets
                        // mSubjectCode and mPaperId, so both have been assigned by the time this
                        // runs.
                        TopicParseActivity.launch(ExamH5ReportActivity.this, mSubjectCode, mExamId, mPaperId);
                    } else if (TextUtils.equals("\u4e0b\u8f7d\u539f\u5377\u89e3\u6790", tag)) {
                        OperateRecord.reportNewReport1005(mExamId);

                        Intent intent = new Intent(ExamH5ReportActivity.this, ExportReportActivity.class);
                        // The export entry appears only after a download message, which needs a
                        // non-empty exam id, so mExamId is non-empty here whether it came from the
                        // intent or from the message.
                        intent.putExtra(EXAM_ID, mExamId);
                        startActivity(intent);
                    }
                }
                if (mExamMenuPopWindow != null && mExamMenuPopWindow.isShowing()) {
                    mExamMenuPopWindow.dismiss();
                }
            }
        };

        mExamMenuAdapter = new ExamMenuAdapter(menuItemSelectListener);
        mExamMenuPopWindow.setAdapter(mExamMenuAdapter);
    }

    private void showMenuPopWindow(View view) {
        // Offsets come from dimension resources in pixels and are truncated to int, then used to
        // place the window from the top-right corner.
        int marginTop = (int) getResources().getDimension(R.dimen.px140);
        int marginRight = (int) getResources().getDimension(R.dimen.px17);
        if (mExamMenuPopWindow != null) {
            mExamMenuPopWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, marginRight, marginTop);
        }
    }

    private boolean isShowOnlineService() {
        return UserConfig.getInstance().isShowOnlineService();
    }

    private void initWebView() {
        mExamMenuView = findViewById(R.id.head_right_menu);
        mWebView = (ExamContentWebView) findViewById(R.id.tbs_webview);
        ExamReportInterface examInterface = new ExamReportInterface(this, mWebView, mHandler);
        // Page script reaches the bridge methods through this name; the bridge gets mHandler so
        // its view changes go through handleMessage.
        mWebView.addJavascriptInterface(examInterface, "AppZxbInterface");


        mDownloadBtn = (ImageView) findViewById(R.id.head_right_img_two);

        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            @TargetApi(23)
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }
        });

        TextView head_title = (TextView) findViewById(R.id.head_title);
        // The configured title shows until the page calls setTopBarInfo with a non-empty title,
        // which replaces it.
        if (!TextUtils.isEmpty(UserConfig.getInstance().getH5Title())) {
            head_title.setText(UserConfig.getInstance().getH5Title());
        }
    }

    /**
     * An inner class, so the bridge can write the activity's mSubjectCode and mPaperId and start
     * screens with the activity as context.
     */
    @AOPIntercept
    public class ExamReportInterface extends AppInterface {

        private Context mContext;
        private Handler handler;

        public ExamReportInterface(Context context, WebViewEx webView, Handler handler) {
            super(context, webView);
            mContext = context;
            this.handler = handler;
        }

        @JavascriptInterface
        public void setTopBarInfo(String title, boolean showExport, String examId) {
            // The two messages are independent: a title alone, an export entry alone, or both can
            // be posted from one call.
            if (!TextUtils.isEmpty(title) && handler != null) {
                Message message = Message.obtain();
                message.what = MSG_TOPBAR_TITLE;
                message.obj = title;
                handler.sendMessage(message);
            }

            // The export entry needs showExport true and a non-empty exam id; otherwise nothing is
            // posted and the menu stays as it was.
            if (showExport && !TextUtils.isEmpty(examId) && handler != null) {
                Message message = Message.obtain();
                message.what = MSG_TOPBAR_DOWNLOAD;
                message.obj = examId;
                handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void jump2AnchorPractice(String examId, String paperId, String anchorId, String subject) {
            // All four ids must be non-empty; any empty or null one makes the call do nothing.
            if (TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId) || TextUtils.isEmpty(anchorId) || TextUtils.isEmpty(subject)) {
                return;
            }
            StudyPlanInfo studyPlanInfo = new StudyPlanInfo();
            studyPlanInfo.setExamId(examId);
            studyPlanInfo.setPaperId(paperId);
            studyPlanInfo.setSubjectCode(subject);
            AnchorPracticeStudyActivity.startWithAnchorId(ExamH5ReportActivity.this, anchorId, studyPlanInfo);
        }

        @JavascriptInterface
        public void jump2ErrorPractice(String examId, String paperId, String subject) {
            if (TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId) || TextUtils.isEmpty(subject)) {
                return;
            }
            ErrorTopicConsolidationStudyActivity.start(mContext, examId, paperId, subject, 32);
        }

        @JavascriptInterface
        public void showVIPAlertWithType(String type) {
            if (TextUtils.isEmpty(type)) {
                return;
            }

            PaymentGuidanceDialog paymentGuidanceDialog = new PaymentGuidanceDialog(ExamH5ReportActivity.this);
            // Only three type values show a dialog: "learningPlan", "errorBook" and
            // "overlordAnswer", each mapped to its builder key; any other value builds a dialog
            // that is never shown.
            if ("learningPlan".equals(type)) {
                paymentGuidanceDialog.builder("FROM_INDIVIDUALIZED_LEARN").show();
            } else if ("errorBook".equals(type)) {
                paymentGuidanceDialog.builder("FROM_IMPROVE_PRACTICE").show();
            } else if ("overlordAnswer".equals(type)) {
                paymentGuidanceDialog.builder("FROM_ERRORBOOK").show();
            }
        }

        @JavascriptInterface
        public void saveActionLog(final String moduleName, final String code, final String other) {
            // printActionLog reads the VIP level, so VIP info is fetched first when absent; on
            // fetch failure the log entry is dropped.
            if (UserConfig.getInstance().checkVipInfoExist()) {
                printActionLog(moduleName, code, other);
                return;
            }
            ConfigGetter.getVipConfig(mContext, new ConfigGetter.BaseConfigListener() {
                @Override
                public void onSuccess() {
                    printActionLog(moduleName, code, other);
                }

                @Override
                public void onFailed() {

                }
            });
        }

        @JavascriptInterface
        public void reportSubjectDidSwitch(String subjectCode, String paperId) {
            mSubjectCode = subjectCode;
            // A literal "undefined" string from script is stored as an empty paper id; other
            // values, including null, are stored as given, as is subjectCode.
            if (TextUtils.equals("undefined", paperId)) {
                mPaperId = "";
            } else {
                mPaperId = paperId;
            }

            // The parse entry is requested on every subject switch, but initMenuButton sets up the
            // menu only the first time.
            if (handler != null) {
                Message message = Message.obtain();
                message.what = MSG_TOPBAR_MENU;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Appends query parameters to the base: base B becomes
     * B?token=T&examId=E&studentId=S&userId=U, plus &tag=studentApp for the student-only app type.
     * String concatenation turns a null value into the text "null", and values are appended as
     * they are.
     */
    public String matchingUrl(String oriUrl, WebView webView) {
        String mUrl = oriUrl;
        try {
            // Sets mExamId from the launching intent before any bridge message; the handler later
            // fills it only if this left it empty.
            mExamId = getIntent().getStringExtra("examId");
            String userId = UserManager.getInstance().getUserId();
            String token = UserManager.getInstance().getToken();
            String studentId = UserManager.getInstance().getStudentUserId();

            mUrl = oriUrl + "?token=" + token;
            mUrl += "&examId=" + mExamId;
            mUrl += "&studentId=" + studentId;
            mUrl += "&userId=" + userId;
            if (AppConstants.appType == AppType.STUDENT_ONLY) {
                mUrl += "&tag=studentApp";
            }

        } catch (Exception e) {
            // On an exception the address is whatever was built so far: the bare base if a user
            // value failed, otherwise a partly appended one.
            Log.e("matchingUrl", e.getMessage());
        }

        // The address is loaded even after an exception, and the same string is returned.
        if (webView != null) {
            webView.loadUrl(mUrl);
        }

        return mUrl;
    }

    private void loadUrl() {
        // A null or empty base URL ends the screen right away, so no page or bridge call follows.
        mUrl = UserConfig.getInstance().getReportUrl();
        if (!TextUtils.isEmpty(mUrl)) {
            matchingUrl(mUrl, mWebView);
        } else {
            finish();
        }
    }

    /**
     * Builds the report fields: string values from the JSON in other, then userType and viplevel.
     * Example: other {"page":"a","x":""} for a parent gives page=a, userType=parent and the level
     * name; x is dropped as empty.
     */
    private void printActionLog(String moduleName, String action, String other) {
        Map<String, String> data = new HashMap<>();
        int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
        if (!TextUtils.isEmpty(other)) {
            try {
                // A parse or read failure is swallowed; fields copied before the failure stay in
                // data.
                JSONObject jObj = new JSONObject(other);
                Iterator it = jObj.keys();

                while (it.hasNext()) {
                    // Concatenating with an empty string turns the raw iterator's key into a
                    // String.
                    String key = it.next() + "";
                    String value = jObj.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        data.put(key, value);
                    }
                }
            } catch (Exception e) {
            }
        }

        String userType = "student";
        if (UserManager.getInstance().isParent()) {
            userType = "parent";
        }

        // Put after the JSON fields, so these two overwrite any same-named keys sent by the page.
        data.put("userType", userType);
        data.put("viplevel", AppCommonInterface.VipType.getVipNameThrouthVipLevel(vipLevel));
        // Nothing is reported unless both module name and action are non-empty.
        if (!TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(action)) {
            LogInfoClient.getInstance().report(moduleName, action, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view and clears the reference so later calls here see null and skip it.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
