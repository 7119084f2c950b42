/*
 * Shows a per-subject exam paper analysis screen. An exam summary either arrives in the intent or
 * is fetched by exam id, and its subject list is copied without the "00" all-subjects entry. The
 * chosen subject's paper JSON is then fetched, stored in the local exam table and handed to a
 * bundled HTML page through javascript: URLs. A native header holds a subject drop-down and a tab
 * strip of question numbers coloured by score rate, and both tab and subject changes drive the
 * page. The page calls back through dispatch with "name&&payload" actions for appeals, payment
 * guides, teacher comments, photos and micro-lesson playback, all reading the shared
 * mCurSubjectIndex, mTabSelIndex and mPaperJson.
 */
package com.iflytek.elpmobile.paper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.micro.utils.MicroLauncher;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.IndexInfo;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.TabScrollView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.stats.StatsReporter;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.modules.webshadow.modules.Appeal;
import com.iflytek.elpmobile.modules.webshadow.modules.TeacherComment;
import com.iflytek.elpmobile.paper.db.ExamInfoManager;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.SubjTypeInfo;
import com.iflytek.elpmobile.paper.grade.SubjectScoreDetailInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.TopicParseParams;
import com.iflytek.elpmobile.paper.pay.dialog.PaymentGuidanceDialog;
import com.iflytek.elpmobile.paper.ui.exam.DowngradeAlertActivity;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.ExamnationMenuListAdapter;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.paper.widget.ApplyDialog;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.constants.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hosts the analysis page and also receives the appeal dialog's success callback, which clears a
 * cached paper entry and tells the page the appeal state changed.
 */
public class TopicParseActivity extends WebBaseActivity implements View.OnClickListener, ApplyDialog.ApplySucceedListener {

    /**
     * Extra key that launch fills with ENTER_SINGLE_VIP_EXAM when the current user is VIP and
     * ENTER_FREE_VIP_EXAM otherwise.
     */
    public static final String ENTER_FROM = "enter_from";
    public static final int ENTER_SINGLE_VIP_EXAM = 1;
    public static final int ENTER_FREE_VIP_EXAM = 2;
    /**
     * Bundled page loaded only after a subject's paper JSON has been stored; its load completion
     * triggers callJsInit.
     */
    private static final String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html";
    /**
     * These three keys are written by launch and read in onCreate only when the intent carries no
     * "examInfo" extra.
     */
    private static final String KEY_VALUE_SUBJECTCODE = "key_subject_code";
    private static final String KEY_VALUE_EXAM_ID = "key_exam_id";
    private static final String KEY_VALUE_PAPER_ID = "key_paper_id";
    private static final long DAY = 24 * 60 * 60 * 1000; //86400000ms
    public static final int HOUR = 60 * 60 * 1000; //3600 000ms
    public static final int MINUTE = 60 * 1000; //60 000ms
    /**
     * 添加仿教辅切换试题头部
     */
    private LinearLayout mChooseSubjectLayout; //切换科目的菜单布局
    private RelativeLayout mBack;
    private TextView mCurSubjectName;  //当前科目的名字显示
    private PopupWindow mPopupWindow;

    /**
     * 切换试题索引Tab布局
     */
    private TabScrollView mTabScrollView;
    /**
     * Rebuilt by getIndexInfo on every successful paper load: one entry per question, in
     * topic-number order, fed to the tab strip.
     */
    private ArrayList<IndexInfo> mIndexInfos = new ArrayList<IndexInfo>();

    private String mPaperId;
    private String mExamId;
    private String mSubjectCode;

    /**
     * 当前科目的试题JSON
     */
    private String mPaperJson = "[]";

    /**
     * 当前试题索引
     */
    private int mTabSelIndex = 0;
    /**
     * Cleared the first time a 40800 failure opens the downgrade screen, so that screen opens at
     * most once per activity instance.
     */
    private boolean alert = true;

    /**
     * Placeholder built in initNoDataView; showNoData swaps it in for the web view and the tab
     * strip.
     */
    private RelativeLayout mNoData;

    /**
     * 切换科目的时候，根据不同的科目（ID）来决定应该加载哪个试题JSON
     */
    private List<SingleSubjectExamInfo> mSubjectInfos;
    private int mCurSubjectIndex; // 当前科目在列表中的index
    /**
     * Created on the first appeal and then reused, so its listener is set only once.
     */
    private ApplyDialog mApplyDialog;

    /**
     * Either deserialized from the intent or fetched in getExamDetail; the fetched copy may hold a
     * "00" all-subjects entry that initData's working list drops.
     */
    private WholeExamInfo mExamInfo;
    /**
     * Set by dispatch from the page's "teacherComment" payload; getCommentData and getVideoData
     * both read it, so it must be assigned before they run.
     */
    private TeacherComment teacherComment;

    /**
     * 是否禁止查看试卷分析
     */
    private boolean forbidAnalysis;

    /**
     * 是否禁止订正
     */
    private boolean forbidEA;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two ways in: a ready WholeExamInfo in the "examInfo" extra goes straight to initData,
        // with mSubjectCode left null so the first subject is shown.
        mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        if(mExamInfo == null) {
            // Without that extra, the ids from launch are kept and the exam summary is fetched
            // first; if the exam id is empty, no request is made and nothing loads.
            mSubjectCode = getIntent().getStringExtra(KEY_VALUE_SUBJECTCODE);
            mExamId = getIntent().getStringExtra(KEY_VALUE_EXAM_ID);
            mPaperId = getIntent().getStringExtra(KEY_VALUE_PAPER_ID);
            if(!TextUtils.isEmpty(mExamId)) {
                getExamDetail(mExamId);
            }
        }else{
            initData();
        }
    }

    /**
     * 启动试卷解析UI
     *
     * @param context
     * @param subjectCode
     * @param examId
     * @param paperId
     */
    public static void launch(Context context, String subjectCode, String examId, String paperId) {
        // Subject code and exam id must be non-empty, but the paper id only needs to be non-null;
        // an empty paper id still launches.
        if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(examId) && paperId != null) {
            Intent intent = new Intent();
            intent.setClass(context, TopicParseActivity.class);
            intent.putExtra(KEY_VALUE_SUBJECTCODE, subjectCode);
            intent.putExtra(KEY_VALUE_EXAM_ID, examId);
            intent.putExtra(KEY_VALUE_PAPER_ID, paperId);
            intent.putExtra(ENTER_FROM, UserConfig.getInstance().getVipInfo().isVIP()
                    ? ENTER_SINGLE_VIP_EXAM : ENTER_FREE_VIP_EXAM);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initUpperContainer() {
        // Builds the native header: back button, fixed title, question tab strip and subject menu
        // trigger, then the hidden no-data placeholder.
        mRoot.setBackgroundColor(Color.parseColor("#f2f1ee"));

        LinearLayout layout = (LinearLayout) View.inflate(this, R.layout.paper_view_topic_parse_head, null);
        mUpperContainer.addView(layout);

        mBack = (RelativeLayout) layout.findViewById(R.id.head_left_view);
        TextView title = (TextView) layout.findViewById(R.id.subj_title);
        title.setText("试卷解析");

        mTabScrollView = (TabScrollView) layout
                .findViewById(R.id.tab_scrollview);
        // Tapping a question tab only tells the page to rebuild at that index; the paper JSON is
        // not reloaded.
        mTabScrollView.setOnTabSelectedListener(new TabScrollView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                changeTopic(index);
            }
        });
        mCurSubjectName = (TextView) layout.findViewById(R.id.tv_now_subject);
        mChooseSubjectLayout = (LinearLayout) layout.findViewById(R.id.subject_menu_layout);

        mBack.setOnClickListener(this);
        mChooseSubjectLayout.setOnClickListener(this);

        initNoDataView();
    }

    /**
     * Assembles the no-data view in code: a thin top band, a centred image pushed down by a
     * dimension margin, and a centred message placed below the image.
     */
    private void initNoDataView() {
        mNoData = (RelativeLayout) mRoot.findViewById(R.id.rl_no_data);
        mNoData.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.px20));
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#F4F5F7"));
        view.setLayoutParams(params0);
        mNoData.addView(view);

        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.paper_score_no_report);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px254), 0, 0);
        // A fixed id is needed so the message's BELOW rule can refer to the image inside the
        // RelativeLayout.
        img.setId(1);
        img.setLayoutParams(params);
        mNoData.addView(img);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params2.setMargins(getResources().getDimensionPixelSize(R.dimen.px80),
                getResources().getDimensionPixelSize(R.dimen.px8),
                getResources().getDimensionPixelSize(R.dimen.px80), 0);
        TextView textView = new TextView(this);
        textView.setText("试卷暂时未入库，无法查看试题解析，知学宝将在试卷成功入库后立即显示，请耐心等待哦~");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#AFA9AF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));
        params2.addRule(RelativeLayout.BELOW, img.getId());
        textView.setLayoutParams(params2);
        mNoData.addView(textView);
    }

    /**
     * 获得考试列表数据
     */
    private void initData() {
        // Works on a copy without the all-subjects entry; the starting subject is looked up by
        // mSubjectCode, and index 0 is used when the code is empty or not found.
        mSubjectInfos = removeAllSubjectAndCopy();
        if (mSubjectInfos != null && !TextUtils.isEmpty(mSubjectCode)) {
            mCurSubjectIndex = getSubjectIndexById(mSubjectCode);
        } else {
            mCurSubjectIndex = 0;
        }
        // With no subjects there is nothing to analyse: the loading dialog is closed, a toast is
        // shown and the activity finishes.
        if (mSubjectInfos == null || mSubjectInfos.size() == 0) {
            if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            CustomToast.showToast(this, "暂无试题解析信息", 2000);
            finish();
        } else {
            mCurSubjectName.setText(mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
            getPaperDataForHttp();
        }
    }

    /**
     * 判断是否有全科，如果有全科，从列表中移除
     *
     * @return
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        // Copies the subject list so the exam summary keeps its own entries, then removes the
        // first entry whose code is "00". The break is required because removing from an ArrayList
        // inside a for-each and then continuing would throw ConcurrentModificationException.
        // Returns null only when there is no exam summary.
        if (mExamInfo != null) {
            ArrayList<SingleSubjectExamInfo> subjectCloneList = new ArrayList<>();
            subjectCloneList.addAll(mExamInfo.getSubjectScores());
            for (SingleSubjectExamInfo ssi : subjectCloneList) {
                if (ssi.getSubjectCode().equals("00")) {
                    subjectCloneList.remove(ssi);
                    break;
                }
            }
            return subjectCloneList;
        }
        return null;
    }

    /**
     * 根据科目id，获得当前科目的index
     *
     * @param subjectId
     * @return
     */
    private int getSubjectIndexById(String subjectId) {
        // Linear search by subject code; an unknown code falls back to 0, so the first subject is
        // shown rather than failing.
        for (int i = 0; i < mSubjectInfos.size(); i++) {
            SingleSubjectExamInfo ssi = mSubjectInfos.get(i);
            if (ssi.getSubjectCode().equals(subjectId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Requests the video for the commented topic and passes the raw response through toJsValue
     * into loadPaperParseVideo; failures and any exception while calling the page are ignored.
     */
    private void getVideoData() {
        String topicId = teacherComment.getTopicId();
        AppEngine.getInstance().getNetworkManager().queryTopicVideo(this, topicId, new NetworkCallbacks.ResultListener() {
        	@Override
        	public void onSuccess(Object data) {
        		try{
        			if(mWebView != null){
        				mWebView.loadUrl(String.format("javascript:loadPaperParseVideo(%s)",toJsValue(data.toString())));
        			}
        		}catch(Exception e){}
        	}

        	@Override
        	public void onFailed(int errorId, String errorMsg) {
        	}
        });
    }

    /**
     * 将JSON文本重新序列化为可直接嵌入javascript:地址的JS值
     */
    private static String toJsValue(String json) {
        String result;
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                result = value.toString();
            } else if (value instanceof Number || value instanceof Boolean || value == JSONObject.NULL) {
                result = String.valueOf(value);
            } else {
                result = JSONObject.quote(String.valueOf(value));
            }
        } catch (JSONException e) {
            result = "null";
        }
        return result.replace("%", "\\u0025");
    }
    
    /**
     * 通过HTTP获得对应科目的试题数据
     */
    private void getPaperDataForHttp() {
        // Avoids reopening the dialog when a subject switch starts while one is already shown.
        if(mLoadingDialog != null && !mLoadingDialog.isShowing() ) {
            mLoadingDialog.show("正在加载数据……");
        }

        String studentCode;
        String topicSetId;
        // If the child id cannot be read, the stack trace is printed and an empty student code is
        // sent instead of aborting.
        try {
            studentCode = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
            studentCode = "";
        }
        // The current subject's topic set id selects which paper is fetched, so mCurSubjectIndex
        // must be set before this call.
        topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
        AppEngine.getInstance().getNetworkManager().queryPaperData(this, studentCode, topicSetId,
                new NetworkCallbacks.ResultListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        onQueryPaperDataSuccess((String) obj);
                    }

                    @Override
                    public void onFailed(int errorId, String errorMsg) {
                        // Error 40800 while the app is in front leads to the downgrade screen once
                        // (guarded by alert) and closes this activity; any other failure shows the
                        // placeholder.
                        mLoadingDialog.dismiss();
                        boolean foreground = isAppOnForeground(TopicParseActivity.this);
                        if (errorId == 40800 && foreground
                        		&& alert) {
                        	alert = false;
                        	Intent intent = new Intent();
                        	intent.setClass(TopicParseActivity.this, DowngradeAlertActivity.class);
                            TopicParseActivity.this.startActivity(intent);
                            TopicParseActivity.this.finish();
                        } else {
                        	 showNoData();
						}
                    }
                });
    }

    /**
     * 联网请求得到试题json
     *
     * @param json
     */
    private void onQueryPaperDataSuccess(String json) {
        try {
            // Parses the response once to read the two forbid flags and the question groups. A
            // paper with zero groups shows the placeholder instead of the page.
            SubjectScoreDetailInfo subjInfoByJson = JsonToInfo.getSubjInfoByJson(new JSONObject(json));
            forbidAnalysis = subjInfoByJson.isForbidAnalysis();
            forbidEA = subjInfoByJson.isForbidEA();
            if (subjInfoByJson.getItemInfos().size() == 0) {
                showNoData();
            } else {
                // Tabs are built before mPaperJson is replaced, and the JSON is stored before
                // loadUrl, because the page-load callback reads mPaperJson to feed the page.
                getIndexInfo(subjInfoByJson);
                initTab();
                mPaperJson = json;
                String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
                ExamInfoManager infoManager = (ExamInfoManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2))
                        .getTableManager("examInfoTable");
                // Stores the raw paper JSON under student code and topic set id in the local exam
                // table.
                infoManager.savePaperJson(UserManager.getInstance().getStudentCode(), topicSetId, mPaperJson);
                mNoData.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(mUrl);
                mTabScrollView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
        	showNoData();
        }
        // Runs on every path, including parse failure, so the loading dialog never stays open
        // after a response.
        mLoadingDialog.dismiss();
    }

    /**
     * 获得Tab索引
     *
     * @param handledSubjInfo
     */
    private void getIndexInfo(SubjectScoreDetailInfo handledSubjInfo) {
        // Clears the old tabs first, so switching subjects never mixes tabs from two papers.
        mIndexInfos.clear();
        ArrayList<SubjItemInfo> list = soildByNum(handledSubjInfo);  
        if (list != null) {
            int position = 0;  
            for (int i = 0; i < list.size(); i++) {  
                IndexInfo indexInfo = new IndexInfo();
                indexInfo.setIndex(list.get(i).getMyDisTitleNumber());
                try {                    
                    // An empty rate counts as "0". Exactly 1 gives result 1 (full marks), exactly
                    // 0 gives -1, anything else gives 0; for example "0.5" maps to 0. If the rate
                    // does not parse, the exception is swallowed and no result is set for that
                    // tab.
                    float aFloat  = Float.parseFloat(TextUtils.isEmpty(list.get(i).getUserScoreRate()) ? "0" : list.get(i).getUserScoreRate());
                    if (aFloat == 1) {
                        indexInfo.setResult(1);
                    } else if (aFloat == 0) {
                        indexInfo.setResult(-1);
                    } else {
                        indexInfo.setResult(0);
                    }
                } catch (Exception e) {
                }
                // Position counts up from 0 in sorted order, so a tab index equals the question's
                // index in the sorted list.
                indexInfo.setPostion(position);
                position++;
                mIndexInfos.add(indexInfo);
            }
        }
    }

    /**
     * 按题号顺序获得题目列表
     */
    private ArrayList<SubjItemInfo> soildByNum(SubjectScoreDetailInfo handledSubjInfo) {
        // Flattens every question group into one list and sorts it by topic number. Without groups
        // it returns an empty list, not null.
        ArrayList<SubjItemInfo> list = new ArrayList<>();
        ArrayList<SubjTypeInfo> itemInfos = handledSubjInfo.getItemInfos();
        if (itemInfos != null) {
            for (int i = 0; i < itemInfos.size(); i++) {
                SubjTypeInfo subjTypeInfo = itemInfos.get(i);
                list.addAll(subjTypeInfo.getItemInfos());
            }
            Collections.sort(list, new TopicNumberComparator());
        }
        return list;
    }

    /**
     * Raw Comparator over SubjItemInfo that orders by the integer value of the topic number
     * strings.
     */
    private class TopicNumberComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            SubjItemInfo p1 = (SubjItemInfo) object1; // 强制转换
            SubjItemInfo p2 = (SubjItemInfo) object2;
            return compareByTopicNumber(p1, p2);
        }

        public int compareByTopicNumber(SubjItemInfo l, SubjItemInfo r) {
            // When both numbers are present, a positive difference gives 1, zero gives 0 and a
            // negative one gives -1. Examples: "12" vs "3" gives 1, "3" vs "12" gives -1, "5" vs
            // "5" gives 0. If either number is null the result is -1. A non-numeric number throws
            // NumberFormatException from Integer.parseInt.
            return (r.getTopicNumber() != null && l.getTopicNumber() != null && (Integer.parseInt(l.getTopicNumber()) - Integer.parseInt(r.getTopicNumber())) >= 0 ? (Integer.parseInt(l.getTopicNumber()) - Integer
                    .parseInt(r.getTopicNumber())) > 0 ? 1 : 0 : -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding network requests tagged with this activity's hash code string, with
        // the user-cancel reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }


    /**
     * 初始化Tab
     */
    private void initTab() {
        // Restores the last viewed tab for this student and topic set from the exam table, or 0
        // when no record exists, then fills the tab strip.
        String mTopicSubjectId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();

        DBManager dbManager = (DBManager) AppEngine.getInstance().getManager((byte) 2);
        ExamInfoManager infoManager = (ExamInfoManager) dbManager.getTableManager("examInfoTable");
        ExamInfoManager.ExamRecord mExamRecord = infoManager.getExamRecord(UserManager.getInstance().getStudentCode(), mTopicSubjectId);
        if (mExamRecord != null) {
            mTabSelIndex = mExamRecord.getTabIndex();
        } else {
            mTabSelIndex = 0;
        }
        mTabScrollView.setVisibility(View.VISIBLE);
        mTabScrollView.setTabs(mIndexInfos, mTabSelIndex);
    }

    /**
     * 网络请求失败时无数据可见
     */
    private void showNoData() {
        // Hides both the page and the tab strip, so stale content from a previous subject is not
        // left visible.
        mWebView.setVisibility(View.GONE);
        mTabScrollView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }


    @Override
    protected void pageDoneLoading(WebView view, String url) {
        super.pageDoneLoading(view, url);
        // Each finished load of the page triggers callJsInit, which feeds the paper to the page.
        callJsInit();
    }

    private void callJsInit() {
        if (mWebView != null) {
            TopicParseParams params = controllParams();
            Gson gson = new Gson();
            String format;
            // On KitKat and later the trimmed JSON is passed as Base64 text inside single quotes
            // with params.high set to true. Older versions receive the JSON literal from toJsValue
            // with high false. The third argument is "true" only for exam type
            // "homework_no_scoring".
            String str = Base64.encodeToString(mPaperJson.trim().getBytes(), Base64.DEFAULT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                params.setHigh(true);
                format = String.format("javascript:loadAnalysis('%s', %s, '%s');", str, gson.toJson(params),
                        "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false");
            } else {
                params.setHigh(false);
                String paramString = gson.toJson(params);
                format = String.format("javascript:loadAnalysis(%s, %s, '%s');", toJsValue(mPaperJson), paramString,
                        "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false");
            }
            mWebView.loadUrl(format);
            // Records the tab index the page was opened at, so reopening this subject starts on
            // the same question.
            saveTopicIndex(mTabSelIndex);
        }
    }

    /**
     * Collects the page options: the starting tab, the marking-trace prefix, the subject's publish
     * time, the two forbid flags and the cover flag.
     */
    private TopicParseParams controllParams() {
        TopicParseParams params = new TopicParseParams();
        String prefix = PrefsStore.getString3("key_marking_trace_prefix", "");
        params.setPageIndex(mTabSelIndex);
        // The stored prefix is trimmed and wrapped in literal double quotes, so prefix abc is sent
        // as the string "abc" with the quote marks included.
        params.setPrefix("\"" + prefix.trim() + "\"");
        params.setPublicTime(mSubjectInfos.get(mCurSubjectIndex).getExamPublishTime());
        params.setForbidAnalysis(forbidAnalysis);
        params.setForbidEA(forbidEA);
        params.setNeedShowCover(1); // 1需要展示，0不需要展示

        // Analysis is shown only for homework whose summary allows it; formal exams and homework
        // without that flag both get 0.
        if(!mExamInfo.isHomeWork()) {  //是正式考试
            params.setNeedShowAnalysis(0); // 只有家庭作业才有解析
        }else if(mExamInfo.isShowHomeWorkAnalysis()) {  // 家庭作业成绩 显示答案
            params.setNeedShowAnalysis(1); // 显示解析
        }else{
            params.setNeedShowAnalysis(0); // 不显示解析
        }
        return params;
    }

    /**
     * 当切换试题的时候所做的处理
     *
     * @param index
     */
    public void changeTopic(int index) {
        // Updates the shared tab index, rebuilds the page at that question, scrolls the web view
        // back to the top and saves the index.
        mTabSelIndex = index;
        if (mWebView != null) {
            mWebView.loadUrl(String.format("javascript:buildPageAtIndex(%d,'%s');", index,
                    "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false"));
            mWebView.scrollTo(0, 0);
            saveTopicIndex(mTabSelIndex);
        }
    }

    /**
     * 本地保存当前的试题索引
     *
     * @param index
     */
    private void saveTopicIndex(int index) {
        // Stores mTabSelIndex for the current student and topic set in the exam table; initTab
        // reads it back.
        String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
        ExamInfoManager infoManager = (ExamInfoManager) ((DBManager) AppEngine.getInstance().getManager((byte) 2))
                .getTableManager("examInfoTable");
        infoManager.saveTabIndex(UserManager.getInstance().getStudentCode(), topicSetId, mTabSelIndex);
    }

    /**
     * Fetches the teacher comment for one question, from an in-memory cache or over the network,
     * and hands it to the page's updateDto with the topic number.
     */
    public void getCommentData() {
    	String topicSetId = teacherComment.getTopicSetId();
    	final int topicNumber = teacherComment.getTopicNumber();
    	final String topicId = teacherComment.getTopicId();
    	
    	// For a student the id is the student's own; otherwise it is the parent's id, and childId
    	// is set only for non-students.
    	String studentCode = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? UserManager.getInstance().getStudentInfo().getId() : UserManager.getInstance().getParentInfo().getId();
    	String childId = "";
    	if (UserManager.getInstance().getRole() != UserManager.RoleType.STUDENT) {
    		childId = UserManager.getInstance().getParentInfo().getCurrChildId();
    	}

        // The key joins identity, topic set and current tab. Example: studentCode s1, childId
        // empty, topicSetId t9 and tab 3 give "getCommentData&s1&t93".
        final String _key = "getCommentData&" + studentCode + childId + "&" + topicSetId + mTabSelIndex;
    	String resp=(String) CacheManager.getInstance().get(_key);
		// A cache hit skips the request entirely and sends the stored text to the page.
		if(resp != null){
			mWebView.loadUrl(String.format("javascript:updateDto(%s, %s);",toJsValue(resp),topicNumber));
		}
		else{
		    String composTopicNumber = null;
            SubjItemInfo subjectItem = getSubjectItemByTopicId(topicId);
            // When the question has sub-scores, their topic numbers go into a JSON array string,
            // for example [1,2]; otherwise null is sent.
            if (subjectItem != null && !CollectionUtils.isEmpty(subjectItem.getTopicScoreDTOs())) {
                JSONArray array = new JSONArray();
                for (ApplyInfo.TopicScoreDTO dto : subjectItem.getTopicScoreDTOs()) {
                    array.put(dto.getTopicNumber());
                }
                composTopicNumber = array.toString();
            }
            String subjectId = topicSetId;
            // The current subject's topic set id takes priority; the comment's own topicSetId is
            // used only when the index is outside the subject list.
            if (mSubjectInfos != null && mCurSubjectIndex < mSubjectInfos.size()) {
                subjectId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
            }
            AppEngine.getInstance().getNetworkManager().queryTeacherComment(this, childId, subjectId, topicNumber, topicId, composTopicNumber, new NetworkCallbacks.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                	String resultJson = (String) data;
                	// An empty response is replaced by an object with an empty
                	// answerRecordComment, so the page always receives an object and that object
                	// is cached.
                	if(resultJson.length() == 0){
                		JSONObject json = new JSONObject();
                		try{
                			json.put("answerRecordComment", "");
                			resultJson = json.toString();
                		}catch(JSONException e){}
                	}
                	mWebView.loadUrl(String.format("javascript:updateDto(%s, %s);",toJsValue(resultJson), topicNumber));
                	// 缓存为字符串，读取时按String取出
                	CacheManager.getInstance().put(_key, resultJson);
                }

                @Override
                public void onFailed(int errorId, String errorMsg) {
                }
            });
		}
    }

    /**
     * 显示图片
     * @param path
     */
    public void showPhoto(String path){
		// Opens the full-screen photo viewer for a non-empty path with a zoom-in transition; an
		// empty path does nothing.
		if(!TextUtils.isEmpty(path)){
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra("img", path);
            startActivity(intent);
            overridePendingTransition(R.anim.zoomin, 0);
        }
    }
    
    /**
     * Shows the payment guide tagged "FROM_TOPIC_PARSE_ACTIVITY" and reports its display, closing
     * and each pay button as topic-parse events; it only reports the choices.
     */
    private void showTopicParseVipGuide() {
        EventReporter.ReportEvents.reportTopicParseGuideShown(this);

		PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(this);
		dialog.builder("FROM_TOPIC_PARSE_ACTIVITY")
				.setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
					@Override
					public void onCloseButtonClick() {
                        EventReporter.ReportEvents.reportTopicParseGuideClosed(TopicParseActivity.this);
					}
				})
				.setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
					@Override
					public void onSilverPayButtonClick() {
                        EventReporter.ReportEvents.reportTopicParseSilverPay(TopicParseActivity.this);
					}
				})
				.setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
					@Override
					public void onGoldPayButtonClick() {
                        EventReporter.ReportEvents.reportTopicParseGoldPay(TopicParseActivity.this);
					}
				})
				.setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
					@Override
					public void onZXBPayButtonClick() {
                        EventReporter.ReportEvents.reportTopicParseZxbPay(TopicParseActivity.this);
					}
				}).show();
	}
    
    /**
     * Same guide as for analysis, but tagged "FROM_ERRORBOOK" and reported as error-book events.
     */
    private void showErrorBookVipGuide() {
        EventReporter.ReportEvents.reportErrorBookGuideShown(this);

		PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(this);
		dialog.builder("FROM_ERRORBOOK")
				.setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
					@Override
					public void onCloseButtonClick() {
                        EventReporter.ReportEvents.reportErrorBookGuideClosed(TopicParseActivity.this);
					}
				})
				.setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
					@Override
					public void onSilverPayButtonClick() {
                        EventReporter.ReportEvents.reportErrorBookSilverPay(TopicParseActivity.this);
					}
				})
				.setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
					@Override
					public void onGoldPayButtonClick() {
                        EventReporter.ReportEvents.reportErrorBookGoldPay(TopicParseActivity.this);
					}
				})
				.setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
					@Override
					public void onZXBPayButtonClick() {
                        EventReporter.ReportEvents.reportErrorBookZxbPay(TopicParseActivity.this);
					}
				}).show();
	}
    
    /**
     * Same guide again, tagged "FROM_VOLUME_STORAGE" and reported as volume-storage events.
     */
    private void showVolumeStorageVipGuide() {
        EventReporter.ReportEvents.reportVolumeStorageGuideShown(this);

		PaymentGuidanceDialog dialog = new PaymentGuidanceDialog(this);
		dialog.builder("FROM_VOLUME_STORAGE")
				.setOnClosePayButtonClickListener(new PaymentGuidanceDialog.OnCloseButtonClickListener() {
					@Override
					public void onCloseButtonClick() {
                        EventReporter.ReportEvents.reportVolumeStorageGuideClosed(TopicParseActivity.this);
					}
				})
				.setOnSilverPayButtonClickListener(new PaymentGuidanceDialog.OnSilverPayButtonClickListener() {
					@Override
					public void onSilverPayButtonClick() {
                        EventReporter.ReportEvents.reportVolumeStorageSilverPay(TopicParseActivity.this);
					}
				})
				.setOnGoldPayButtonClickListener(new PaymentGuidanceDialog.OnGoldPayButtonClickListener() {
					@Override
					public void onGoldPayButtonClick() {
                        EventReporter.ReportEvents.reportVolumeStorageGoldPay(TopicParseActivity.this);
					}
				})
				.setOnZXBPayButtonClickListener(new PaymentGuidanceDialog.OnZXBPayButtonClickListener() {
					@Override
					public void onZXBPayButtonClick() {
                        EventReporter.ReportEvents.reportVolumeStorageZxbPay(TopicParseActivity.this);
					}
				}).show();
	}
    
    /**
     * Appeals are allowed only when the current subject's isComplain is true. The dialog is
     * created once; later its info is replaced only while it is not showing, so an open dialog
     * keeps its question. Otherwise a notice explains that the appeal window has passed, and its
     * button does nothing.
     */
    private void showApplyDialog(ApplyInfo applyInfo) {
        if (mSubjectInfos.get(mCurSubjectIndex).isComplain()) {
            if (mApplyDialog == null) {
                mApplyDialog = new ApplyDialog(this);
                mApplyDialog.setApplySucceedListener(this);
                mApplyDialog.setApplyInfo(applyInfo);
            } else if (!mApplyDialog.isShowing()) {
                mApplyDialog.setApplyInfo(applyInfo);
            }
            StatsReporter.AppealEvents.reportApplyDialogShown(this, mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
        } else {
            MessageBox.showConfirm(this, "温馨提示", "成绩申诉的有效时间为成绩发布一周之内，现在已超过申诉时间，不能进行申诉了哦~",
                    "知道了",
                    new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                        }
                    });
        }
    }
    
    @Override
	public void onResume() {
		super.onResume();
		// Page-level analytics: the page start and resume are paired with the page end and pause
		// in onPause.
		MobclickAgent.onPageStart("TopicParseActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TopicParseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
    public void onApplySucceed(String s) {
        // 清缓存
    	String childId = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? UserManager.getInstance().getStudentInfo().getId() : UserManager.getInstance().getParentInfo().getCurrChildId();
    	// Removes the cached paper entry keyed "getPaperDataForHttp&" plus child id, "&" and topic
    	// set id. For a student the child id is the student's own id.
    	final String _cache_key = "getPaperDataForHttp&" + childId + "&" + mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
    	CacheManager.getInstance().remove(_cache_key);
    	
        if (mWebView != null) {
            // Posting queues the page update on the web view's message queue instead of calling
            // loadUrl from inside the dialog callback.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(String.format("javascript:updateAppealState(%d);", 1));
                }
            });
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        boolean result = true;
        switch (msg.what) {
            case 34: {
                TopicParseParams params = controllParams();
                Gson gson = new Gson();
                String format;
                String str = Base64.encodeToString(mPaperJson.trim().getBytes(), Base64.DEFAULT);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    params.setHigh(true);
                    format = String.format("javascript:loadAnalysis('%s', %s , '%s');", str, gson.toJson(params),
                            "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false");
                } else {
                    params.setHigh(false);
                    String paramString = gson.toJson(params);
                    format = String.format("javascript:loadAnalysis(%s, %s, '%s');", toJsValue(mPaperJson), paramString,
                            "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false");
                }
                mWebView.loadUrl(format);
                break;
            }
            default:
                result = super.onMessage(msg);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The back area behaves like the system back key; the subject area opens the drop-down,
        // building it on first use.
        if (v == mBack) {
            onBackPressed();
        } else if (v == mChooseSubjectLayout) {
            if (mPopupWindow == null) {
                initPopuptWindow();
            }
            if (!mPopupWindow.isShowing()) {
                // Shows the menu below the subject label, shifted 45dp left, and dims the content
                // while it is open.
                mPopupWindow.showAsDropDown(mChooseSubjectLayout, -DensityUtils.dip2px(this, 45.0F), 0);
                changeAlpha(true);
            }
        }
    }

    /**
     * Builds the subject drop-down once; because it is focusable, it takes touches while shown.
     */
    protected void initPopuptWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.paper_pop_subject_menu, null, false);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        ListView listView = (ListView) view.findViewById(R.id.subject_list);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeAlpha(false);
            }
        });
        if (mSubjectInfos != null) {
            listView.setAdapter(new ExamnationMenuListAdapter(this, mSubjectInfos));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the current subject only closes the menu; any other pick updates the
                    // label and fetches that subject's paper.
                    if (position != mCurSubjectIndex) {
                        mCurSubjectIndex = position;
                        mCurSubjectName.setText(mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
                        getPaperDataForHttp();
                    }
                    mPopupWindow.dismiss();

                }
            });
        }
        // An outside-touchable window with a background drawable is dismissed by a tap outside,
        // and the dismiss listener restores the alpha.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Animates the content view's alpha between 1.0 and 0.9 over the system short animation time:
     * true dims, false restores.
     */
    private void changeAlpha(boolean b) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        final View decorFather = getWindow().getDecorView().findViewById(android.R.id.content);

        // Without the content view there is nothing to fade, so no animator is created.
        if (decorFather == null) return;

        ValueAnimator valueAnimator;
        if (b) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 0.9f);
        } else {
            valueAnimator = ValueAnimator.ofFloat(0.9f, 1.0f);

        }


        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                decorFather.setAlpha(((Float) animation.getAnimatedValue()).floatValue());
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled animation restores full opacity, so the screen is not left dimmed.
                decorFather.setAlpha(1.0f);
            }
        });
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        valueAnimator.start();
    }

    @Override
    public void dispatch(String action) {
        // Splits at the first "&&" only, so the payload may contain "&&" itself. Example:
        // "pay&&analysis" gives ["pay","analysis"].
        String[] args = action.split("&&", 2);
        int argc = args.length;
        if (args == null || argc <= 0)
            return;
        // The appeal starts from the current subject's ids, and the page's JSON payload adds the
        // topic number, the score, the display title and the standard score.
        if (args[0].equals("appeal")) {
        	ApplyInfo applyInfo = new ApplyInfo();
            applyInfo.setTopicSetId(mSubjectInfos.get(mCurSubjectIndex).getTopicSetId());
            applyInfo.setSubjectCode(mSubjectInfos.get(mCurSubjectIndex).getSubjectCode());
            if (argc > 1 && !"".equals(args[1])) {
                Appeal appeal = new Gson().fromJson(args[1], Appeal.class);
                applyInfo.setTopicNumber(appeal.getTopicNumber());
                applyInfo.setScore(appeal.getScore());
                applyInfo.setDispTitle(appeal.getDispTitle());
                applyInfo.setStandardScore(appeal.getStandardScore());
            }
            // mPaperJson and the request go to JsonToInfo.handleJson; then the question matching
            // the display title supplies the topic id and the sub-scores.
            handleJson(applyInfo);
            SubjItemInfo subjItemInfo = getSubjectItemByTitleNumber(applyInfo.getDispTitle());
            if (subjItemInfo != null) {
                applyInfo.setTopicId(subjItemInfo.getTopicId());
                applyInfo.setTopicScoreDTOs(subjItemInfo.getTopicScoreDTOs());
            }
            showApplyDialog(applyInfo);
        } else if (args[0].equals("pay")) {
        	if (argc > 1 && !"".equals(args[1])) {
        		if("analysis".equals(args[1])){
        			showTopicParseVipGuide();
        		}
        		else if("xueba".equals(args[1])){
        			showErrorBookVipGuide();
        		}
                else if("myanswer".equals(args[1])){
                	showVolumeStorageVipGuide();
                }
        	}
        } else if(args[0].equals("teacherComment")) {
        	if (argc > 1 && !"".equals(args[1])) {
        		teacherComment = new Gson().fromJson(args[1], TeacherComment.class);
        		getCommentData();
        		getVideoData();
        	}
        } else if(args[0].equals("seeBigPicture")){
        	if (argc > 1 && !"".equals(args[1])) {
        		showPhoto(args[1]);
        	}
        } else if (args[0].equals("launcherPlayMicroByUrl")) {
            if (argc > 1 && !"".equals(args[1])) {
                // Strips quote marks and whitespace from the URL and launches playback only for
                // URLs ending in "ebg".
                String url = args[1].replace("\"", "").trim();
                if(url.endsWith("ebg")){
                    MicroLauncher.launchByUrl(this,url, ActivityType.TopicParse.toString());
                }
            }
        } 
}

    /**
     * Any exception from parsing mPaperJson or filling the info is printed and ignored, so the
     * appeal still proceeds with the fields already set.
     */
    private void handleJson(ApplyInfo applyInfo) {
        try {
            JsonToInfo.handleJson(applyInfo, new JSONObject(mPaperJson));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Re-parses mPaperJson on each call and returns the first question with the given topic id, or
     * null when the id is empty, nothing matches or the JSON does not parse.
     */
    private SubjItemInfo getSubjectItemByTopicId(String topicId) {
        SubjItemInfo findItem = null;
        if (TextUtils.isEmpty(topicId)) {
            return findItem;
        }
        try {
            SubjectScoreDetailInfo detailInfo = JsonToInfo.getSubjInfoByJson(new JSONObject(mPaperJson));
            for (SubjTypeInfo typeInfo : detailInfo.getItemInfos()) {
                for (SubjItemInfo itemInfo : typeInfo.getItemInfos()) {
                    if (topicId.equals(itemInfo.getTopicId())) {
                        return itemInfo;
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return findItem;
    }

    /**
     * Re-parses mPaperJson and matches on the display title number. The break leaves only the
     * inner loop, so a match in a later group replaces an earlier one.
     */
    private SubjItemInfo getSubjectItemByTitleNumber(String disTitle) {
        SubjItemInfo findItem = null;
        if (TextUtils.isEmpty(disTitle)) {
            return findItem;
        }
        try {
            SubjectScoreDetailInfo detailInfo = JsonToInfo.getSubjInfoByJson(new JSONObject(mPaperJson));
            for (SubjTypeInfo typeInfo : detailInfo.getItemInfos()) {
                for (SubjItemInfo itemInfo : typeInfo.getItemInfos()) {
                    if (disTitle.equals(itemInfo.getMyDisTitleNumber())) {
                        findItem = itemInfo;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return findItem;
    }

    /**
     * Treats the app as in front when the base intent text of the first recent task contains this
     * package name; a null task list gives false.
     */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RecentTaskInfo> appTasks = activityManager.getRecentTasks(Integer.MAX_VALUE, 1);
        if (null == appTasks) {
            return false;
        }
        return appTasks.get(0).baseIntent.toString().contains(packageName);
    }
    
    /**
     * Fetches the exam summary by id with a loading dialog.
     */
    private void getExamDetail(String mExamId) {
        mLoadingDialog.show("正在加载数据…");
        // The child id argument is empty for students and the parent's current child id otherwise.
        AppEngine.getInstance().getNetworkManager().queryExamDetail(this,
                UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" : UserManager.getInstance().getParentInfo().getCurrChildId(), mExamId, new NetworkCallbacks.ResultListener() {

                    @Override
                    public void onSuccess(Object data) {
                        WholeExamInfo examInfo = ExamInfoParser.parseWholeExamInfo(data.toString());
                        // The all-subjects entry is added before the summary is stored, and
                        // initData then works on a copy without it.
                        addAllSubject(examInfo);
                        mExamInfo = examInfo;
                        initData();
                    }

                    @Override
                    public void onFailed(int errorId, String errorMsg) {
                        // On failure only the dialog is closed, and only if the activity still
                        // exists; the screen stays empty.
                        if(!isDestroyed() && mLoadingDialog != null) {
                            mLoadingDialog.dismiss();

                        }
                    }
                });
    }

    /**
     * Inserts an all-subjects entry with code "00" at the front only when there is more than one
     * subject, the exam is final, and it is either not the new type or has an exam report.
     */
    private void addAllSubject(WholeExamInfo examInfo) {
        if (examInfo != null && examInfo.getSubjectScores().size() > 1 && examInfo.isFinal() &&
                (!examInfo.isNewType() || examInfo.isHasExamReport())) {
            SingleSubjectExamInfo info = new SingleSubjectExamInfo();
            info.setSubjectCode("00");
            info.setSubjectName("全科");
            info.setSubjectType(SubjectType.ALL);
            info.setExamId(examInfo.getExamId());
            info.setExamName(examInfo.getExamName());
            examInfo.getSubjectScores().add(0, info);
        }
    }
}
