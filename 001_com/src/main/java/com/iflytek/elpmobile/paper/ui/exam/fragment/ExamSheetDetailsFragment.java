/*
 * Shows one subject's answer sheet in a web view, with a TopicView placed in a right-hand
 * container beside it. Arguments give the subject, the forbid flag, the sheet base URL and an
 * optional analysis URL that is passed to the TopicView. On first view creation the web view and
 * containers are set up and the TopicView is added. Then either the no-data panel is shown, when
 * the sheet is forbidden, or a URL is loaded that is built from the base, the student id, the
 * token, the exam id and the paper id. Its WebViewClient toggles a loading dialog and chooses
 * between the page and the no-data panel.
 */
package com.iflytek.elpmobile.paper.ui.exam.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.view.TopicView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 右侧显示答题卡和解析详情
 */
public class ExamSheetDetailsFragment extends BaseFragment {

    public static final String KEY_ANALYSIS_URL = "KEY_ANALYSIS_URL";

    public static final String KEY_URL = "KEY_URL";

    private View mRootView;
    private SingleSubjectExamInfo mSubject;
    private WebViewEx mWebView;
    private LinearLayout mNoData;
    private TextView mNoDataText;
    private ImageView mNoDataImg;
    private LinearLayout mContainer;

    private boolean isForbid_Origin_Paper;
    private String mUrl = "";
    private String mBaseAnalysisUrl = "";

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Subject and forbid flag use the parent's keys, so the arguments must be built with
            // ExamPaperFragment.KEY_SUBJECT and KEY_ISFORBID_ORIGIN_PAPER.
            mSubject = (SingleSubjectExamInfo) getArguments().getSerializable(ExamPaperFragment.KEY_SUBJECT);
            isForbid_Origin_Paper = getArguments().getBoolean(ExamPaperFragment.KEY_ISFORBID_ORIGIN_PAPER);
            mUrl = getArguments().getString(KEY_URL);
            // The analysis URL is optional; without it, mBaseAnalysisUrl stays the empty string it
            // was initialized to.
            if (getArguments().containsKey(KEY_ANALYSIS_URL)) {
                mBaseAnalysisUrl = (String) getArguments().get(KEY_ANALYSIS_URL);
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and initialized only once. The reused root is removed from its old
        // parent before being returned, since a view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_paper_details, container, false);
            initialize();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initialize() {
        initView();
        initData();
    }

    private void initView() {
        mWebView = (WebViewEx) mRootView.findViewById(R.id.webViewEx);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        // Unlike the paper details fragment, the sheet page uses a wide viewport.
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setZoomControlGone();
        mWebView.setLongClickable(false);

        mWebView.setWebViewClient(new MyWebViewClicent());

        mNoData = (LinearLayout) mRootView.findViewById(R.id.exam_paper_no_data);
        mNoDataText = (TextView) mRootView.findViewById(R.id.exam_paper_no_data_text);
        mNoDataImg = (ImageView) mRootView.findViewById(R.id.exam_paper_no_data_img);

        mContainer = (LinearLayout) mRootView.findViewById(R.id.right_container);
        // The right-hand container comes from the shared paper-details layout and is made visible
        // here to hold the TopicView.
        mContainer.setVisibility(View.VISIBLE);
    }

    private void initData() {
        String paperId = mSubject.getTopicSetId();
        // The TopicView is added before the forbid check, so it is shown even when the sheet
        // itself is replaced by the no-data panel.
        TopicView topicView = new TopicView(getContext(), paperId, mSubject, mBaseAnalysisUrl);
        mContainer.addView(topicView);
        String examId = mSubject.getExamId();
        // The id comes from UserManager's student info, while the token is read separately when
        // the URL is built.
        String userId = UserManager.getInstance().getStudentInfo().getId();

        if (isForbid_Origin_Paper) {
            dismissDialog(true);
        } else {
            getUserSheet(examId, userId, paperId);
        }
    }

    private void getUserSheet(String examId, String userId, String paperId) {
        mWebView.loadUrl(examSheetUrl(examId, userId, paperId));
    }

    private String examSheetUrl(String examId, String userId, String paperId) {
        String baseUrl = mUrl;

        String authToken = UserManager.getInstance().getToken();
        // Parameters are appended in a fixed order: base "u", id "s", token "t", exam "e" and
        // paper "p" give "u?userId=s&token=t&examId=e&paperId=p".
        String authUserId = baseUrl + "?userId=" + userId;
        String authTokenUrl = authUserId + "&token=" + authToken;
        String examIdUrl = authTokenUrl + "&examId=" + examId;
        String paperIdUrl = examIdUrl + "&paperId=" + paperId;
        return paperIdUrl;
    }

    public class MyWebViewClicent extends WebViewClient {

        /**
         * Cleared on each page start and set on a load error, so the later onPageFinished keeps
         * the no-data panel instead of showing the page.
         */
        private boolean mHasError;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only answer-sheet links are handled by the default loading; all others are blocked
            if (url != null && url.contains("checksheet")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            mHasError = false;
            showDialog();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            dismissDialog(mHasError);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            mHasError = true;
            dismissDialog(true);
        }
    }

    private void showDialog() {
        mLoadingDialog.showLoading("正在加载...", true);
    }

    private void dismissDialog(boolean hasException) {
        // The forbidden case and load errors share this path and the same no-data image and
        // message; the dialog is dismissed in both branches.
        if (hasException) {
            showNoData();
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
        mLoadingDialog.dismissLoading();
    }

    private void showNoData() {
        mWebView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
        mNoDataImg.setImageResource(R.drawable.paper_origin_is_forbid);
        mNoDataText.setText("该科目原卷暂未收集完全，知学宝将在收集成功后立即显示，请耐心等待哦~");
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }
}
