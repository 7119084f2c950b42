/*
 * Full-screen dialog that shows one exam question's original text and answer in a web page and
 * lets the student start a score appeal for it. initData shows the dialog, stores the question and
 * its subject's exam info, sets the title, updates the appeal button and loads a URL built from
 * the base address, user credentials and the question's flags. The page can call back through the
 * JavaScript bridge registered in initView to receive the question's raw data. The appeal button
 * builds an ApplyInfo from the stored objects plus cached JSON, and a successful appeal marks the
 * question as appealing and drops that cache entry.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.widget.ApplyDialog;
import com.tencent.smtt.sdk.WebSettings;

import org.json.JSONObject;

public class ExamPaperAnalysisDialog extends Dialog implements View.OnClickListener, ApplyDialog.ApplySucceedListener {

    private ImageView mDismissBtn;
    private ImageView mApplyIv;
    private TextView mTitleText;
    private WebViewEx mWebView;
    private ApplyDialog mApplyDialog;

    private String mBaseAnalysisUrl ="";
    private String mTopicSetId = "";

    private SubjItemInfo mSubjItemInfo;
    private SingleSubjectExamInfo mSingleSubjectExamInfo;

    private static final int MSG_JS_CALLBACK = 1001;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the dialog; the
     * JS bridge sends it a MSG_JS_CALLBACK message that carries no data.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_JS_CALLBACK:
                    break;

            }

            super.handleMessage(msg);
        }
    };


    public ExamPaperAnalysisDialog(Context ctx, String baseAnalysisUrl, String topicSetId) {
        super(ctx);
        mTopicSetId = topicSetId;
        mBaseAnalysisUrl = baseAnalysisUrl;
        // The no-title feature has to be requested before setContentView, so the order of these
        // calls matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(ctx, R.layout.layout_exampaper_analysis, null));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.video_stduy_popwindow_style); //添加动画
        // initView looks its views up in the layout inflated above, so it must come after
        // setContentView.
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * The item is stored only when subjItemInfo is not null. With an empty display title number,
     * the dialog is still shown, but the title, button and page keep whatever they held before.
     */
    public void initData(SubjItemInfo subjItemInfo,SingleSubjectExamInfo subjectExamInfo) {
        if(!isShowing()){
            show();
        }
        if(subjItemInfo != null){
            this.mSubjItemInfo = subjItemInfo;
            this.mSingleSubjectExamInfo = subjectExamInfo;
            if(TextUtils.isEmpty(subjItemInfo.getDisTitleNumber())){
                return;
            }
            if(mTitleText != null){
                mTitleText.setText("原题及答案"+"-" + subjItemInfo.getDisTitleNumber());
                updateApplyBtn(subjItemInfo);
                loadUrl(subjItemInfo);
            }
        }
    }

    private void updateApplyBtn(SubjItemInfo subjItemInfo) {
        // The appeal button is visible only when the score rate string is not exactly "1", appeals
        // are not forbidden for the item, and its topic type is "04" or "02" or its answer type is
        // "s02Image". An item already under appeal gets the appealing image and stops taking
        // clicks.
        boolean isShowAlpply = !TextUtils.equals(subjItemInfo.getUserScoreRate(),"1")&& !subjItemInfo.isForbidComplain();
        boolean able2Apply = isShowAlpply && (StringUtils.equalsText("04", subjItemInfo.getTopicType())
                ||StringUtils.equalsText("02", subjItemInfo.getTopicType())
                ||StringUtils.equalsText("s02Image", subjItemInfo.getAnswerType()));
        mApplyIv.setVisibility(able2Apply ? View.VISIBLE : View.GONE);

        mApplyIv.setBackgroundResource(subjItemInfo.isAppealing() ? R.drawable.btn_appealing : R.drawable.btn_apply);
        mApplyIv.setClickable(!subjItemInfo.isAppealing());

    }

    private void initView() {
        mDismissBtn = (ImageView) findViewById(R.id.btn_dismiss);
        mDismissBtn.setOnClickListener(this);
        mTitleText = (TextView) findViewById(R.id.anlaysis_tiltle);
        mWebView = (WebViewEx) findViewById(R.id.webViewEx);
        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        mWebView.setHorizontalScrollbarOverlay(false);
        mWebView.setVerticalScrollbarOverlay(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setZoomControlGone();
        // The bridge is exposed to page scripts under the name AppZXBOriginalPaperInterface and
        // shares mHandler with the dialog.
        mWebView.addJavascriptInterface(new AppZXBOriginalPaperInterface(getContext(), mWebView,mHandler), "AppZXBOriginalPaperInterface");
        mWebView.setLongClickable(false);
        // Outside touches can cancel the dialog, and left_shadow shares the dismiss handling in
        // onClick.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.left_shadow).setOnClickListener(this);
        mApplyIv = (ImageView)findViewById(R.id.iv_apply);
        mApplyIv.setOnClickListener(this);

    }

    private void loadUrl(SubjItemInfo subjItemInfo) {
        String token = UserManager.getInstance().getToken();
        String userId = UserManager.getInstance().getStudentUserId();
        // Parameters are appended in a fixed order. Example: base B, user u, token t, topic number
        // 5, both flags false and topic set s give
        // B?userId=u&token=t&topicNumber=5&isForbidAnalysis=false&isRelatedTopic=false&topicSetId=s.
        // topicNumber is left out when it is empty.
        String urlBuilder = mBaseAnalysisUrl + "?userId=" +userId;
        urlBuilder += "&token=" + token;
        if(subjItemInfo!= null){
            if(!TextUtils.isEmpty(subjItemInfo.getTopicNumber())){
                urlBuilder += "&topicNumber=" + subjItemInfo.getTopicNumber();
            }
            urlBuilder += "&isForbidAnalysis=" + subjItemInfo.isForbidAnalysis();
            urlBuilder += "&isRelatedTopic=" + subjItemInfo.isRelatedTopic();
        }
        urlBuilder += "&topicSetId=" + mTopicSetId;
        if(mWebView != null){
            mWebView.loadUrl(urlBuilder);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_dismiss || id == R.id.left_shadow) {
            if(mWebView != null){
                // Loading an empty HTML document before dismissing replaces the current page, so
                // the previous question is not what the web view holds when the dialog next opens
                // and a new URL is still loading.
                mWebView.loadDataWithBaseURL(null,"","text/html","utf-8",null);
            }
            dismiss();
        } else if (id == R.id.iv_apply) {
            showApplyDialog();
        }
    }

    private void showApplyDialog() {
        Context context = getContext();
        // Does nothing until initData has stored both the question and its subject info.
        if(mSubjItemInfo != null && mSingleSubjectExamInfo != null && context != null){
            ApplyInfo applyInfo = new ApplyInfo();
            applyInfo.setTopicSetId(mSubjItemInfo.getTopicSetId());
            applyInfo.setSubjectCode(mSingleSubjectExamInfo.getSubjectCode());
            applyInfo.setDispTitle(mSubjItemInfo.getDisTitleNumber());
            applyInfo.setTopicId(mSubjItemInfo.getTopicId());
            // One try block covers all three parses, so a failure skips the rest. For example, an
            // empty score string throws at the first parse and leaves the standard score and topic
            // number unset, while the appeal still goes ahead.
            try {
                applyInfo.setScore(Float.parseFloat(mSubjItemInfo.getScore()));
                applyInfo.setStandardScore(Float.parseFloat(mSubjItemInfo.getStandardScore()));
                applyInfo.setTopicNumber(Integer.parseInt(mSubjItemInfo.getTopicNumber()));
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Cached exam JSON for this topic set id, when present, is merged into applyInfo by
            // JsonToInfo.handleJson; bad JSON is logged and skipped.
            String dataJsonStr = CacheManager.getInstance(context).get(mSingleSubjectExamInfo.getTopicSetId());
            if( !TextUtils.isEmpty(dataJsonStr)){
                try {
                    JSONObject dataJson = new JSONObject(dataJsonStr);
                    JsonToInfo.handleJson(applyInfo,dataJson);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            // Appeals are possible only while the subject's exam info allows complaints; otherwise
            // a notice says the appeal period is over. The ApplyDialog is created once and reused,
            // and its info is replaced only while it is not showing.
            if(mSingleSubjectExamInfo.isComplain()) {
                if (mApplyDialog == null) {
                    mApplyDialog = new ApplyDialog(context);
                    mApplyDialog.setApplySucceedListener(this);
                    mApplyDialog.setApplyInfo(applyInfo);
                } else {
                    if (!mApplyDialog.isShowing()) {
                        mApplyDialog.setApplyInfo(applyInfo);
                    }
                }
            }else{
                MessageBox.showConfirm(context, "温馨提示",
                        "成绩申诉的有效时间为成绩发布一周之内，现在已超过申诉时间，不能进行申诉了哦~", "知道了", new MessageBox.Command() {
                            @Override
                            public void commandHandler() {

                            }
                        });
            }
        }
    }


    public void clear() {
        if (mWebView != null) {
        }
    }

    @Override
    public void onApplySucceed(String secret) {
        mSubjItemInfo.setAppealing(true);
        updateApplyBtn(mSubjItemInfo);
        Context context = getContext();
        if(context != null){
            CacheManager.getInstance(context).remove(mSingleSubjectExamInfo.getTopicSetId());
        }

    }

    @AOPIntercept
    public class AppZXBOriginalPaperInterface extends AppInterface {
        private Handler handler;
        public AppZXBOriginalPaperInterface(Context mContext, WebViewEx webView,Handler handler) {
            super(mContext, webView);
            this.handler = handler;

        }

        @JavascriptInterface
        public void requestTopicAnalysis(final String userId, final String token, final String jsCallback) {
            if(TextUtils.isEmpty(jsCallback)){
                return;
            }
            if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)){
                return;
            }
            if(this.handler == null){
                return;
            }

            Message msg = Message.obtain();
            msg.what = MSG_JS_CALLBACK;
            handler.sendMessage(msg);
            if(mWebView != null){
                // The raw data is Base64-encoded, so quotes inside it cannot end the single-quoted
                // string literal built below.
                final String encodeData = Base64.encodeToString(mSubjItemInfo.getOrginData().getBytes(),Base64.DEFAULT);
                // Bridge methods can run off the UI thread, so the loadUrl that invokes the
                // callback is posted to the web view. Example: a callback named onData produces
                // javascript:onData('<encoded data>').
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String data = String.format("javascript:"+jsCallback+"('%s')",encodeData);
                        mWebView.loadUrl(data);
                    }
                });
            }
        }
    }

}
