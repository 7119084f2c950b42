/*
 * Shows the result report for a finished question set, counting correct and wrong objective
 * answers, choosing a tip and a score image, and filling an answer sheet whose cells open the
 * parse screen. With origin 0 the question list arrives in the launching Intent and statistics are
 * computed at once. Any other origin shows a loading dialog, and loadReportData sends one of three
 * study-engine requests, chosen by category type, with a callback object that holds this activity.
 * The certificate and ask-teacher buttons turn off after one tap, and that state is saved per
 * student and topic set in a report-button cache, which showStatistics reads to restore them.
 * onResume applies day or night styling from a saved preference and redraws the answer sheet each
 * time.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.cache.ReportButtonCache;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.network.bean.VactionHomeworkTopicsModel;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.guess.helper.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.SubjectiveAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.iflytek.elpmobile.utils.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Always this activity; set at the start of onCreate so the static and callback code can reach
     * a Context through the instance.
     */
    Context mContext;
    /**
     * Package-private. For origin 0 it is replaced by the Intent's serialized list, which is null
     * when that extra is absent.
     */
    ArrayList<QuestionInfo> mQuestions = new ArrayList<QuestionInfo>();
    /**
     * Every accessory of every question, in question order, including subjective ones; this flat
     * list is what the answer sheet draws.
     */
    private ArrayList<AccessoryInfo> mAccessories = new ArrayList<AccessoryInfo>();
    /**
     * These three counters are only added to, by showStatistics, and start at zero for each
     * activity instance.
     */
    private int mTotalQuestionCount = 0;
    private int mCorrectCount = 0;
    private int mWrongCount = 0;
    /**
     * 0 means the questions come in the Intent. Any other value loads them from the server, and 1
     * also hides the study button.
     */
    private int mOrigin = 0;
    private String mTopicSetId = "";
    /**
     * Category 4 and 6 choose their own server queries and do not start a new study session.
     * Category 6 also shows the wrong count instead of the correct count.
     */
    private int mCategoryType = 0;
    private String mSubmitTime;

    /**
     * Time of the last share tap, used to drop taps that come less than 500 ms apart.
     */
    private long mLastClickTime = 0;

    private LinearLayout mRootLayout;
    private RelativeLayout mHeaderLayout;
    private LinearLayout mBackLayout;
    private FrameLayout mBottomFrame;
    private TextView mResultLabel;
    private TextView mResultCount;
    private TextView mTotalCount;
    private AnswerSheetView mAnswerSheet;
    private FrameLayout mContentFrame;
    private ImageView mScoreImage;
    private ImageView mCertificateButton;
    private ImageView mAskTeacherButton;
    private TextView mTipText;
    private TextView mParseButton;
    private TextView mStudyButton;
    private LinearLayout mShareLayout;
    private ImageView mAnalysisButton;
    private String mSubjectId;

    // Hides the loading dialog, shows the error and closes the report.
    static void showLoadFailed(ReportActivity activity, int msgId) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showText(activity.mContext, msgId, 2000);
        activity.finish();
    }

    @Override
    public byte activityId() {
        return 29;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_report);

        mContext = this;
        Intent intent = getIntent();
        // A missing extra defaults to 0, so an Intent without "origin" takes the local-statistics
        // path.
        mOrigin = intent.getIntExtra("origin", 0);
        // Left null when the extra is absent, and passed on to the parse screen as null.
        if (intent.hasExtra("subjectId")) {
            mSubjectId = intent.getStringExtra("subjectId");
        }
        if(intent.hasExtra("submitTime")){
            mSubmitTime = intent.getStringExtra("submitTime");
        }


        mRootLayout = (LinearLayout) findViewById(R.id.report_root_layout);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.layout_myapps_header);
        mContentFrame = (FrameLayout) findViewById(R.id.report_content);
        mBackLayout = (LinearLayout) findViewById(R.id.myapps_header_back_layout);
        mBackLayout.setOnClickListener(this);
        mBottomFrame = (FrameLayout) findViewById(R.id.report_bottom);
        mResultLabel = (TextView) findViewById(R.id.report_result_label);
        mResultCount = (TextView) findViewById(R.id.report_result_count);
        mTotalCount = (TextView) findViewById(R.id.report_total_count);
        mAnswerSheet = (AnswerSheetView) findViewById(R.id.report_gv_answersheet);
        mAnswerSheet.setItemClickListener(this);
        mParseButton = (TextView) findViewById(R.id.btn_report_parse);
        mParseButton.setOnClickListener(this);
        mStudyButton = (TextView) findViewById(R.id.btn_report_study);
        mStudyButton.setOnClickListener(this);
        mShareLayout = (LinearLayout)findViewById(R.id.report_share);
        mShareLayout.setOnClickListener(this);
        mAnalysisButton = (ImageView)findViewById(R.id.report_studyanalysis);
        mAnalysisButton.setOnClickListener(this);
        mScoreImage = (ImageView) findViewById(R.id.report_score);
        mCertificateButton = (ImageView) findViewById(R.id.report_btn_certificate);
        mCertificateButton.setOnClickListener(this);
        mAskTeacherButton = (ImageView) findViewById(R.id.report_btn_ask_teacher);
        mAskTeacherButton.setOnClickListener(this);
        mTipText = (TextView) findViewById(R.id.report_tip);

        // Origin 1 hides the study button along with the divider above it.
        if (mOrigin == 1) {
            findViewById(R.id.report_bottom_divider).setVisibility(View.GONE);
            mStudyButton.setVisibility(View.GONE);
        }

        // getStringExtra returns null for a missing key, so the "" initial value can be replaced
        // by null here, and null then becomes the cache key.
        mTopicSetId = getIntent().getStringExtra("topicSetId");
        mCategoryType = getIntent().getIntExtra("categoryType", 0);

        // Origin 0 computes results now from the passed list. Otherwise the loading dialog must be
        // up before the request, because showLoadFailed dismisses it.
        if (mOrigin == 0) {
            mQuestions = (ArrayList<QuestionInfo>) getIntent().getSerializableExtra("questions");
            showStatistics();
        } else {
            mLoadingDialog.show("正在加载");
            loadReportData();
        }
    }

    /**
     * Walks every question's accessories. Objective ones are checked with
     * AccessoryUtils.isAnswerCorrect, and every accessory, subjective ones included, is added to
     * the sheet. For example, three objective answers with two correct plus one subjective answer
     * give correct 2, wrong 1 and rate 2/3, which keeps the Good tip.
     */
    final void showStatistics() {
        // A null or empty list returns before the content frame is made visible, so nothing is
        // filled in.
        if (mQuestions == null || mQuestions.size() == 0) {
            return;
        }

        for (QuestionInfo question : mQuestions) {
            // The total comes from each question's own count, not from its accessories, so it need
            // not equal correct plus wrong.
            mTotalQuestionCount += question.getQuestionCount();
            if (question.getAccessories() != null) {
                for (AccessoryInfo accessory : question.getAccessories()) {
                    if (!(accessory instanceof SubjectiveAccessoryInfo)) {
                        if (AccessoryUtils.isAnswerCorrect(accessory)) {
                            mCorrectCount++;
                        } else {
                            mWrongCount++;
                        }
                    }
                    mAccessories.add(accessory);
                }
            }
        }

        boolean isReportButtonCached = false;

        String email = UserInfo.getStudentId();
        String message = "getBtnCache getStudentId = "+email+" mTopicSetId = "+mTopicSetId;
        Logger.log("ReportActivity");

        ReportButtonCache btnCache = (ReportButtonCache) ((DatabaseManager) EngineManager.getInstance()
                .getEngine((byte) 2)).getCache("reportBtnCache");
        // Keyed by student id and topic set id, the same key cacheReportButtonState writes.
        isReportButtonCached = btnCache.isButtonCached(email, mTopicSetId);

        int msgId = R.string.report_tip_Good;
        int imgId = R.drawable.report_good;
        // Ask-teacher is shown by default and hidden below only for a perfect result.
        mAskTeacherButton.setVisibility(View.VISIBLE);
        if(isReportButtonCached){
            mAskTeacherButton.setEnabled(false);
            mAskTeacherButton.setClickable(false);
            mAskTeacherButton.setImageResource(R.drawable.report_btn_ask_teacher_pressed);
        }
        // Starts at 1, so a set with no objective answers (all subjective) is treated as perfect
        // and gets the certificate button.
        float rate = 1;
        if((mCorrectCount+mWrongCount)>0){
            rate = (float)mCorrectCount/(float)(mCorrectCount+mWrongCount);
        }
        // Exact comparison works because dividing two equal non-zero ints as floats gives exactly
        // 1.0, so only an all-correct result reaches this branch.
        if (rate == 1) {
            msgId = R.string.report_tip_Perfect;
            imgId = R.drawable.report_perfect;
            mCertificateButton.setVisibility(View.VISIBLE);
            mAskTeacherButton.setVisibility(View.GONE);
            if(isReportButtonCached){
                mCertificateButton.setEnabled(false);
                mCertificateButton.setClickable(false);
                mCertificateButton.setImageResource(R.drawable.report_btn_certificate_pressed);
            }
        } else if (rate < 0.6) {
            msgId = R.string.report_tip_Fail;
        }
        mTipText.setText(msgId);
        mScoreImage.setImageResource(imgId);

        mContentFrame.setVisibility(View.VISIBLE);
        // For category 6 the headline number is the wrong count; for every other category it is
        // the correct count.
        if (mCategoryType == 6) {
            mResultLabel.setText("答错");
            mResultCount.setText(mWrongCount + "");
        } else {
            mResultLabel.setText("答对");
            mResultCount.setText(mCorrectCount + "");
        }
        // The total is added to the right of the headline count.
        mTotalCount.setText(String.format("道/%d道", mTotalQuestionCount));
        mAnswerSheet.updateSheet(mAccessories, ActivityType.Parse);

    }

    /**
     * Category 4 queries report topics by topic set, category 6 builds a paged homework-report
     * request from Intent extras, and every other value queries homework detail. Each request gets
     * a callback wrapping this activity.
     */
    final void loadReportData() {
        if (mCategoryType == 4) {
            ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).queryReportTopics(mTopicSetId, UserInfo.getInstanceToken(), new ReportDetailCallback(this));
        } else if (mCategoryType == 6) { //假期作业
            StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
            Intent intent = getIntent();
            VactionHomeworkTopicsModel tModel = new VactionHomeworkTopicsModel();
            tModel.setToken(UserInfo.getInstanceToken());
            tModel.setSubjectId(intent.getStringExtra("subjectId"));
            tModel.setHomeworkId(intent.getStringExtra("homeworkId"));
            tModel.setPaperId(intent.getStringExtra("paperId"));
            tModel.setPageIndex(1);
            // Page 1 with a page size equal to the "totalCount" extra asks for every topic in one
            // page; a missing extra gives size 0.
            tModel.setPageSize(intent.getIntExtra("totalCount", 0));
            tModel.setGetRawHtml(false);
            tModel.setGetUserAnswer(true);
            tModel.setGetSecret(true);
            engine.queryHomeworkReport(tModel, new ReportModelCallback(this));
        } else {
            ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).queryHomeworkDetail(UserInfo.getInstanceToken(), mTopicSetId, new ReportLoadCallback(this));
        }
    }

    /**
     * Reads the "topicAnalysisDTOs" string of the first object in a JSON array. For example,
     * [{"topicAnalysisDTOs":"x"}] gives "x". Empty or null input, an empty array, a first element
     * that is not an object, or invalid JSON all give null, and a missing key gives "" through
     * optString.
     */
    final static String parseTopicAnalysis(String analysis) {
        String ret = null;
        if (!TextUtils.isEmpty(analysis)) {
            try {
                JSONArray array = new JSONArray(analysis);
                if (array.length() != 0) {
                    JSONObject jObj = array.getJSONObject(0);
                    if (jObj != null) {
                        ret = jObj.optString("topicAnalysisDTOs");
                    }
                }
            } catch (Exception ex) {
            }
        }

        return ret;
    }

    /**
     * Passes the whole question list plus a start index, so the parse screen can page through all
     * questions from that point.
     */
    private void openQuestionParse(int index) {
        Intent intent = new Intent(this, QuestionParseActivity.class);
        intent.putExtra("questions", mQuestions);
        intent.putExtra("index", index);
        intent.putExtra("subjectId", mSubjectId);
        intent.putExtra("submitTime",mSubmitTime);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.myapps_header_back_layout:
                finish();
                break;

            // The parse button always starts from the first entry.
            case R.id.btn_report_parse:
                openQuestionParse(0);
                break;
            // For categories other than 4 and 6 this starts a fresh study session, using the
            // subject, book or knowledge id, category and set name that launched this report. In
            // every category the report then closes without its finish animation.
            case R.id.btn_report_study:

                if(mCategoryType != 4 && mCategoryType != 6){
                    Intent intent = getIntent();
                    String subjectId = intent.getStringExtra("subjectId");
                    String bookOrkonwledgeId = intent.getStringExtra("bookOrKonwLedgeId");
                    int categoryType = intent.getIntExtra("categoryType", 0);
                    String topicSetName = intent.getStringExtra("topicSetName");

                    Intent studyIntent = new Intent(this, QuestionStudyActivity.class);
                    studyIntent.putExtra("subjectId", subjectId);
                    studyIntent.putExtra("bookOrKonwLedgeId", bookOrkonwledgeId);
                    studyIntent.putExtra("categoryType", categoryType);
                    studyIntent.putExtra("topicSetName", topicSetName);

                    startActivity(studyIntent);

                }
                mNeedFinishFinishAnim = false;
                finish();
                break;

            // Disables itself, shows a toast, saves the tap in the button cache so a reopened
            // report stays disabled, sends an analytics event with count 1, and reports the action
            // to the server.
            case R.id.report_btn_certificate:
                mCertificateButton.setEnabled(false);
                mCertificateButton.setClickable(false);
                mCertificateButton.setImageResource(R.drawable.report_btn_certificate_pressed);
                CustomToast.showText(mContext, "老师会根据每位同学的小红花数颁发奖状的哦~", 2000);
                cacheReportButtonState();
                HashMap<String,String> props = new HashMap<String, String>();
                props.put("__ct__",String.valueOf(1));
                MobclickAgent.onEvent(this,"report_btn_jiangzhuang_click",props);
                ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).submitReportAction(UserInfo.getUserId(),"certificate","/app/learing/certificate");
                break;

            // Same sequence as the certificate button, but with its own image, toast, event and
            // action name; both write the same cache entry.
            case R.id.report_btn_ask_teacher:
                mAskTeacherButton.setEnabled(false);
                mAskTeacherButton.setClickable(false);
                mAskTeacherButton.setImageResource(R.drawable.report_btn_ask_teacher_pressed);
                CustomToast.showText(mContext, "老师已经收到请求了，会在上课的时候针对讲解哦~", 2000);
                cacheReportButtonState();
                HashMap<String,String> props1 = new HashMap<String, String>();
                props1.put("__ct__",String.valueOf(1));
                MobclickAgent.onEvent(this,"report_btn_qiujiao_click",props1);
                ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).submitReportAction(UserInfo.getUserId(),"askteacher","/app/learing/askteacher");
                break;
            case R.id.report_share:
                // ignore repeated clicks within 500 ms
                long curTime = System.currentTimeMillis();
                // The time is updated even for an ignored tap, so steady tapping keeps being
                // dropped. Taps at 0, 400 and 800 ms: 400 is dropped (400 < 500), and 800 is
                // dropped too (800 - 400 = 400).
                if(curTime-mLastClickTime<500){
                    mLastClickTime = curTime;
                    break;
                }
                mLastClickTime = curTime;
                try {
                    ShareContent shareContent = new ShareContent();
                    shareContent.setTitle(getResources().getString(R.string.share_title_text));
                    // The share text is built from the whole report layout.
                    shareContent.setContent(GuessViewHelper.buildShareText(mRootLayout));
                    shareContent.setSharedType(EnumContainer.SharedType.st_Report);
                    shareContent.setUrl("");
                    ShareManager.getInstance().share(this,  ShareShowType.COMPLEX, shareContent);
                }catch (OutOfMemoryError e){
                    CustomToast.showText(this, "操作失败，请重试", 2000);
                }catch (Exception e){
                    CustomToast.showText(this, "操作失败，请重试", 2000);
                }

                break;
            case R.id.report_studyanalysis:
                StudyAnalysisActvity.start(this,"FROM_REPORT");
                break;
        }
    }

    /**
     * Message 22 closes the report. Message 15 carries a QuestionInfo whose collect flag is copied
     * onto the first question with the same topic id, so the parse screen later shows it. Every
     * message is reported as handled.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 22:
                finish();
                break;
            case 15:
                QuestionInfo collectQuestion = (QuestionInfo) msg.obj;
                for (QuestionInfo question : mQuestions) {
                    if (question.getTopicId().equals(collectQuestion.getTopicId())) {
                        question.setIsCollect(collectQuestion.getIsCollect());
                        break;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Stores one entry per student id and topic set id. showStatistics checks that entry to show
     * either button already pressed.
     */
    private void cacheReportButtonState(){
        String email = UserInfo.getStudentId();

        String message = "insertBtnCache getStudentId = "+email+" mTopicSetId = "+mTopicSetId;
        Logger.log("ReportActivity");

        ReportButtonCache btnCache = (ReportButtonCache) ((DatabaseManager) EngineManager.getInstance().getEngine((byte) 2)).getCache("reportBtnCache");
        btnCache.saveButtonState(email,mTopicSetId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position is that of the tapped answer-sheet cell.
        openQuestionParse(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReportActivity"); //统计页面
        MobclickAgent.onResume(this);

        // Defaults to day mode when the preference was never saved.
        boolean isDayMode = PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true);
        if(isDayMode){
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_day));
            mHeaderLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.default_background));
            mBackLayout.setAlpha(1f);
            mShareLayout.setAlpha(1f);
            // Drawable alpha runs 0 to 255 while View alpha runs 0 to 1, so night mode uses 128 on
            // drawables and 0.3 on views.
            mBottomFrame.getBackground().setAlpha(255);
            mAnswerSheet.setBackgroundColor(Color.WHITE);
            mContentFrame.setBackgroundColor(Color.WHITE);
            mScoreImage.setAlpha(255);
            mCertificateButton.setAlpha(255);
            mAskTeacherButton.setAlpha(255);
            mParseButton.getBackground().setAlpha(255);
            mStudyButton.getBackground().setAlpha(255);
            mAnalysisButton.setAlpha(1f);
        }else{
            mRootLayout.setBackgroundColor(getResources().getColor(R.color.background_night));
            mHeaderLayout.setBackgroundColor(-13027015);
            mBackLayout.setAlpha(0.3f);
            mShareLayout.setAlpha(0.3f);
            mBottomFrame.getBackground().setAlpha(128);
            mAnswerSheet.setBackgroundColor(-13355979);
            mContentFrame.setBackgroundColor(-13355979);
            mScoreImage.setAlpha(128);
            mCertificateButton.setAlpha(128);
            mAskTeacherButton.setAlpha(128);
            mParseButton.getBackground().setAlpha(128);
            mStudyButton.getBackground().setAlpha(128);
            mAnalysisButton.setAlpha(0.3f);
        }

        // Runs on every resume, including the first. On the server path mAccessories may still be
        // empty at that point.
        mAnswerSheet.updateSheet(mAccessories, ActivityType.Parse);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and session timing opened in onResume.
        MobclickAgent.onPageEnd("ReportActivity");
        MobclickAgent.onPause(this);
    }
}
