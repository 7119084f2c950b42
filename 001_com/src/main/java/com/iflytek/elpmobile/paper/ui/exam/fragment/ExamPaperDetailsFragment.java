/*
 * Shows one subject's original exam paper in an embedded web view. Arguments supply the subject, a
 * forbid flag and a base URL. On first view creation the web view is configured, and then either
 * the no-data panel is shown at once, when the paper is forbidden, or a URL is loaded that is
 * built from the base, the user's token, the exam id and the topic set id. A WebViewClient drives
 * the loading dialog and switches between the page and the no-data panel depending on whether the
 * load reported an error.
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
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 原卷详情
 */

public class ExamPaperDetailsFragment extends BaseFragment {

    /**
     * Argument key for the base page URL; its value equals ExamPaperFragment.KEY_URL, which is how
     * the parent passes the URL in.
     */
    public static final String KEY_URL = "KEY_URL";

    private View mRootView;
    private SingleSubjectExamInfo mSubject;
    private WebViewEx mWebView;
    private LinearLayout mNoData;
    private TextView mNoDataText;
    private ImageView mNoDataImg;

    private boolean isForbid_Origin_Paper;
    private String mUrl = "";

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The literal keys read here must stay equal to ExamPaperFragment.KEY_SUBJECT and
        // KEY_ISFORBID_ORIGIN_PAPER, which the parent uses when it builds the arguments; a missing
        // boolean reads as false.
        if (getArguments() != null) {
            mSubject = (SingleSubjectExamInfo) getArguments().getSerializable("KEY_SUBJECT");
            isForbid_Origin_Paper = getArguments().getBoolean("ISFORBID_ORIGIN_PAPER");
            mUrl = getArguments().getString(KEY_URL);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialized only once and is reused when the view is
        // recreated. It is detached from any old parent first, because a view can belong to only
        // one parent.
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
        webSettings.setUseWideViewPort(false);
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
    }

    private void initData() {
        // Requires mSubject to have been set from the arguments in onFragmentCreate.
        String paperId = mSubject.getTopicSetId();
        String examId = mSubject.getExamId();
        String authToken = UserManager.getInstance().getToken();

        // A forbidden paper skips loading entirely and goes straight to the no-data panel through
        // the error branch of dismissDialog.
        if (isForbid_Origin_Paper) {
            dismissDialog(true);
        } else {
            getUserPaper(examId, authToken, paperId);
        }
    }

    private void getUserPaper(String examId, String authToken, String paperId) {
        mWebView.loadUrl(examPaperUrl(examId, authToken, paperId));
    }

    private String examPaperUrl(String examId, String authToken, String paperId) {
        String baseUrl = mUrl;

        // Parameters are appended in a fixed order: base "u", token "t", exam "e" and paper "p"
        // give "u?token=t&examId=e&topicSetId=p".
        String authTokenUrl = baseUrl + "?token=" + authToken;
        String examIdUrl = authTokenUrl + "&examId=" + examId;
        String paperIdUrl = examIdUrl + "&topicSetId=" + paperId;
        return paperIdUrl;
    }

    public class MyWebViewClicent extends WebViewClient {

        /**
         * Reset at each page start and set by onReceivedError, so onPageFinished keeps the no-data
         * panel instead of revealing a failed page.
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
        // Both the forbidden case and any load error end here with the same no-data image and
        // message; the loading dialog is dismissed in either branch.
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
