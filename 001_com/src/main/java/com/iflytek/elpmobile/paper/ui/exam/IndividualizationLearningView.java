/*
 * A report section that shows a learning-plan web page instead of native views. getContentView
 * inflates the layout, inflates the web view from a stub, registers a JavaScript bridge and
 * watches for main-frame load errors so a failed page is hidden when loading ends. setArgs reads
 * exam, subject and VIP data from a Bundle, builds the page URL with query parameters and loads
 * it; mWebView must already exist by then, or the URL is built but not loaded. The data-type,
 * three-or-more and setData hooks of the base view do nothing here.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.model.AdvantageSubjectScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

/**
 * 个性化学习 View
 */
public class IndividualizationLearningView extends ExamBaseView<ArrayList<AdvantageSubjectScoreInfo>> {
    /**
     * Relative path; setArgs joins it to the remote view base URL.
     */
    private final String URL_STUDY_PLAN = "app/report/learningPlan/index.html";
    private CustomForbidDTO mForbidFlags;
    private WholeExamInfo mExamInfo;
    private SingleSubjectExamInfo mSubjectInfo;
    private ExamReportEnums.ExamReportType mReportType;
    private ExamContentWebView mWebView;
    /**
     * Written by the error callbacks and read in onPageFinished to choose visibility.
     */
    private boolean isError = false;
    boolean mIsVip = false;
    private String mSubjectCode;

    public IndividualizationLearningView(Context context) {
        super(context);
    }

    public IndividualizationLearningView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected View getContentView() {
        // The container only supplies layout params; with attachToRoot false the caller adds the
        // returned view.
        FrameLayout frameLayout = findViewById(AppResources.Id.exam_base_container);
        View view = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.paper_exam_individualization_view, frameLayout, false);
        hideDivider();
        ViewStub vs = view.findViewById(AppResources.Id.webview_view_stub);
        // The stub must be inflated before the inflated layout's id can be found and the web view
        // taken from it.
        vs.inflate();
        mWebView = view.findViewById(AppResources.Id.webview_view_stub_id_after_inflate).findViewById(AppResources.Id.tbs_webview);
        // Page scripts reach IndividualizationInterface under the name AppZxbInterface.
        mWebView.addJavascriptInterface(new IndividualizationInterface(getContext(), mWebView), "AppZxbInterface");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (isError) {
                    mWebView.setVisibility(GONE);
                } else {
                    mWebView.setVisibility(VISIBLE);
                }
            }

            // Only main-frame failures count, so a failing image or script does not hide a page
            // that otherwise loaded.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    isError = true;
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    isError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    isError = true;
                }
            }
        });
        return view;
    }

    @Override
    protected void switchDataType(ExamReportEnums.ExamDataType examDataType) {

    }

    @Override
    public void set3orXView(boolean isGreaterThanThree) {

    }

    /**
     * Appends token, examId, subjectCode, vipLevel, paperId and isVipSubject (1 or 0), e.g.
     * base?token=T&examId=E&subjectCode=S&vipLevel=V&paperId=P&isVipSubject=1. If a step throws,
     * such as with no exam info, the error is logged and the URL built so far is still loaded and
     * returned.
     */
    public String matchingUrl(String originUrl, WebView webview) {
        try {
            originUrl = originUrl + "?token=" + UserManager.getInstance().getToken();
            originUrl += "&examId=" + mExamInfo.getExamId();
            originUrl += "&subjectCode=" + mSubjectCode;
            originUrl += "&vipLevel=" + CommonUserInfo.getVipLevel();
            originUrl += "&paperId=" + mSubjectInfo.getTopicSetId();
            //是否是vip科目
            if (mIsVip) {
                originUrl += "&isVipSubject=1";
            } else {
                originUrl += "&isVipSubject=0";
            }
        } catch (Exception e) {
            Log.e("matchingUrl", String.valueOf(e.getMessage()), e);
        }
        if (webview != null) {
            webview.loadUrl(originUrl);
        }
        return originUrl;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void setArgs(Bundle args) {
        // A missing forbid-flag object is replaced by a default one, so it is non-null after this.
        mForbidFlags = (CustomForbidDTO) args.getSerializable("KEY_FORBID_FLAGS");
        if (mForbidFlags == null) {
            mForbidFlags = new CustomForbidDTO();
        }
        mSubjectInfo = (SingleSubjectExamInfo) args.getSerializable("KEY_SUBJECT_INFO");
        mExamInfo = (WholeExamInfo) args.getSerializable("KEY_EXAM_INFO");
        String reportTypeStr = args.getString("KEY_REPORT_TYPE", "");
        // valueOf throws if the report type is missing (the default is "") or names no constant.
        mReportType = ExamReportEnums.ExamReportType.valueOf(reportTypeStr);
        mIsVip = args.getBoolean("KEY_VIP");
        mSubjectCode = args.getString("KEY_SUBJECT_CODE", "");
        mSubjectInfo = (SingleSubjectExamInfo) args.getSerializable("KEY_SUBJECT_INFO");
        // Loads the page as soon as arguments arrive, using the web view created in
        // getContentView.
        matchingUrl(UserConfig.getInstance().getRemoteViewBaseUrl() + URL_STUDY_PLAN, mWebView);
    }

    @Override
    public void setData(ArrayList<AdvantageSubjectScoreInfo> mIndividualizationData) {
    }


    //  webview 用的接口
    @AOPIntercept
    public class IndividualizationInterface extends AppInterface {
        private Context mContext;

        public IndividualizationInterface(Context context, WebViewEx webViewEx) {
            super(context, webViewEx);
            mContext = context;
        }

        // 提示开通VIP
        @JavascriptInterface
        public void showVIPAlertWithType(String type) {
            if (TextUtils.isEmpty(type)) {
                return;
            }

            if ("learningPlan".equals(type)) {
                new PaymentGuidanceDialog(IndividualizationLearningView.this.getContext()).builder("FROM_INDIVIDUALIZED_LEARN").show();
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When a scrolling parent leaves the height unspecified, it is replaced with the largest
        // AT_MOST size so the content is measured at full height.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
