/*
 * Builds and fills a single-subject exam report: a vertical column of section views inside the
 * base fragment's scroll view, with a cover at the top and question headings between groups of
 * sections. Every section first shows built-in example content. For a real report, loadData asks
 * ExamDataManager for knowledge info and for the paper id, and the paper-id callback then requests
 * the outline using the id found for this subject. Query callbacks turn non-null results into
 * messages for ReportHandler, which binds them to views; mExamOutline and mPaperId record progress
 * and decide what onLoadRetryData requests.
 */
package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.EnumContainer;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.grade.GradeInfo;
import com.iflytek.elpmobile.smartlearning.grade.IndexGroup;
import com.iflytek.elpmobile.smartlearning.grade.IndexInfo;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.guess.util.GuessViewHelper;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.ui.TopicParseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.DifficultyChartData;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamDataManager;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamOutline;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.PaperOutlineListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamPaperIdListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamRankHistory;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamRankListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummaryListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeClickListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfo;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfoListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgePointBadDetailListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgePointBadListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LearnKnowledgeData;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreDetail;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreDifficulty;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreListener;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.LostScoreReport;
import com.iflytek.elpmobile.smartlearning.ui.exam.tableview.PassItemListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance receives every ExamDataManager query callback, knowledge clicks and subject-change
 * wiring; loadData also gives it to each section view as that view's listener.
 */
public class SingleSubjectExamReportFragment extends ExamReportBaseFragment implements ExamPaperIdListener, ExamRankListener,
        LostScoreListener,
        ExamSubjectSummaryListener,
        KnowledgeClickListener,
        PaperOutlineListener,
        KnowledgeInfoListener,
        KnowledgePointBadDetailListener,
        KnowledgePointBadListener,
        ExamSubjectChangeSource,
        PassItemListener

{

    /**
     * Used both as the log tag and as the Umeng page name that onResume and onPause report.
     */
    private static final String TAG = "SingleSubjectExamReportFragment";

    /**
     * Handler message codes come in success/failure pairs, even for success and odd for failure,
     * one pair per query whose result is moved onto the handler's thread.
     */
    private static final int MSG_QUERY_EXAMOUTLINE_SUCCESS = 0;
    private static final int MSG_QUERY_EXAMOUTLINE_FAILED = 1;

    private static final int MSG_QUERY_SUBJECTKNOWLEDGEINFO_SUCCESS = 2;
    private static final int MSG_QUERY_SUBJECTKNOWLEDGEINFO_FAILED = 3;

    private static final int MSG_QUERY_EXAMSUBJECTRANKHISTORY_SUCCESS = 4;
    private static final int MSG_QUERY_EXAMSUBJECTRANKHISTORY_FAILED = 5;

    private static final int MSG_QUERY_LEARNKNOWLEDGEDETAIL_SUCCESS = 6;
    private static final int MSG_QUERY_LEARNKNOWLEDGEDETAIL_FAILED = 7;

    private static final int MSG_QUERY_GET_SUBJECT_MISSION_LIST_SUCCESS = 8;
    private static final int MSG_QUERY_GET_SUBJECT_MISSION_LIST_FAILED = 9;


    /**
     * Column that holds every section in display order; goToShare captures it as the shared image,
     * and knowledge-info tasks are posted to its queue.
     */
    LinearLayout mContainer;
    ExamOutlineView mExamOutlineView;
    KnowledgePointGoodView mKnowledgePointGoodView;
    KnowledgePointBadView mKnowledgePointBadView;
    KnowledgePointBadDetailView mKnowledgePointBadDetailView;

    ExamScoreTrendView mExamScoreTrendView;

    KnowledgePointPassView mKnowledgePointPassView;

    ImageView mNoLearnKnowledgeImage;
    private LoseScoreDifficultyView mLoseScoreDifficultyView;
    TextView mLost;
    private TextView mHowIsTheExam;
    TextView mHowIsKnowledge;
    private TextView mIsImproved;
    ExamGuideView mExamGuideView;

    /**
     * Set only when ReportHandler handles a successful outline; while it is null, every retry
     * except the outline's own expands the outline panel instead of sending a request.
     */
    ExamOutline mExamOutline;
    SSubjectInfor mSubjectInfo;
    LearnKnowledgeData mLearnKnowledgeData;
    KnowledgeSummary mMissionKnowledges;

    /**
     * Read from the launch arguments; it decides which sections get labels, whether real data
     * loads, and whether clicks and scroll events are acted on.
     */
    private boolean mIsExample; // 是否是示例报告
    /**
     * Paper id taken from the paper-list map for this subject's code; while null, an outline retry
     * starts again from the paper-id request.
     */
    private String mPaperId;

    /**
     * Passed with each study-mission summary to the pass view's bindSummary.
     */
    TSubjectInfor mExam;
    private List<SSubjectInfor> mSubjectInfoList;
    private SubjectChangeListener mSubjectChangeListener;

    /**
     * Filled by getIndexInfo and handed to the parse screen by goToParse; entries are appended and
     * never cleared here.
     */
    private ArrayList<IndexInfo> indexInfos = new ArrayList<>();
    /**
     * Cleared after the first onResume, so only later resumes re-expand the pass panel.
     */
    private boolean mFirstResume = true;

    /**
     * Set back to true on every onResume.
     */
    private boolean mShareBtnClickable = true;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new ReportHandler(this);

    /**
     * Reads the launch arguments before any view is built, because loadContentView branches on
     * mIsExample and reads mSubjectInfo and mSubjectInfoList. Without a bundle, or with missing
     * keys, mIsExample stays false and the info fields stay null; mFrom falls back to the
     * example-report source.
     */
    @Override
    protected void loadDataBeforeView() {
        super.loadDataBeforeView();
        // Must run before loadContentView, which sizes the cover with
        // ChartDimens.getHeaderHeight().
        ChartDimens.init(mActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsExample = bundle.getBoolean("isExample", false);
            mFrom = bundle.getString("INTENT_JUMP_FROM", "FROM_EXAMPLE_VIP_REPORT");
            mSubjectInfo = (SSubjectInfor) bundle.getSerializable("subject_infor");
            mSubjectInfoList = (List<SSubjectInfor>) bundle.getSerializable("subject_info_list_key");
            mExam = (TSubjectInfor) bundle.getSerializable("exam");
        }
    }

    /**
     * Adds the sections in their fixed on-screen order under four question headings, adds the
     * guide view or a spacer, sets up the pay button and labels, then loads example content and,
     * for a real report, starts the queries.
     */
    @Override
    protected void loadContentView() {
        mContainer = new LinearLayout(mActivity);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setBackgroundColor(Color.WHITE);
        mScrollView.addView(mContainer, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // 封面
        CoverView coverView = new CoverView(mActivity);
        // The example report shows a fixed exam-type title; a real report uses the exam name,
        // which requires mSubjectInfo to be present.
        if (mIsExample) {
            coverView.setTitle("高考");
        } else {
            coverView.setTitle(mSubjectInfo.getExamName());
        }
        // Making the cover focusable in touch mode lets the requestFocus call succeed, which puts
        // focus at the top of the column.
        coverView.setFocusable(true);
        coverView.setFocusableInTouchMode(true);
        coverView.requestFocus();
        mContainer.addView(coverView, LinearLayout.LayoutParams.MATCH_PARENT,
                ChartDimens.getHeaderHeight());


        mHowIsTheExam = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.itemview_how, null);
        mHowIsTheExam.setText("考的怎么样");
        mHowIsTheExam.setVisibility(View.VISIBLE);
        mContainer.addView(mHowIsTheExam, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // This one LayoutParams instance is shared by every section added with params, so all of
        // them get the same top margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 25dp converted to pixels and rounded: density 2 gives 50 + 0.5 = 50.5, cast to 50;
        // density 1.5 gives 37.5 + 0.5 = 38.
        int padding = (int) (mActivity.getResources().getDisplayMetrics().density * 25 + 0.5f);
        params.topMargin = padding;

        // 成绩概述
        mExamOutlineView = new ExamOutlineView(mActivity);
        mExamOutlineView.setVisibility(View.VISIBLE);
        mContainer.addView(mExamOutlineView, params);

        mIsImproved = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.itemview_how, null);
        mIsImproved.setText("这次考试有进步吗");
        mIsImproved.setVisibility(View.VISIBLE);
        mContainer.addView(mIsImproved, params);

        // 成绩趋势
        mExamScoreTrendView = new ExamScoreTrendView(mActivity);
        mExamScoreTrendView.setVisibility(View.VISIBLE);
        mContainer.addView(mExamScoreTrendView, params);

        mHowIsKnowledge = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.itemview_how, null);
        mHowIsKnowledge.setText("考的知识点，我能知多少");
        mHowIsKnowledge.setVisibility(View.VISIBLE);
        mContainer.addView(mHowIsKnowledge, params);

        // 掌握较好的知识点
        mKnowledgePointGoodView = new KnowledgePointGoodView(mActivity);
        mKnowledgePointGoodView.setVisibility(View.VISIBLE);
        mContainer.addView(mKnowledgePointGoodView, params);

        // 掌握较差的知识点
        mKnowledgePointBadView = new KnowledgePointBadView(mActivity);
        mKnowledgePointBadView.setVisibility(View.VISIBLE);
        mContainer.addView(mKnowledgePointBadView, params);

        mKnowledgePointBadDetailView = new KnowledgePointBadDetailView(mActivity);
        mKnowledgePointBadDetailView.setVisibility(View.VISIBLE);
        mContainer.addView(mKnowledgePointBadDetailView, params);

        TextView lostReason = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.itemview_how, null);
        lostReason.setText("我的分数丢哪儿了");
        mContainer.addView(lostReason, params);

        // 丢分详情
        mLoseScoreDifficultyView = new LoseScoreDifficultyView(mActivity);
        mContainer.addView(mLoseScoreDifficultyView, params);

        mLost = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.itemview_how, null);
        mLost.setText("我该怎么办");
        // Users for whom isVip168 is true get neither this heading nor the study-advice view below
        // it. onScrollToEnd reads this heading's visibility to decide whether to report the
        // task-list event.
        if (UserInfo.getInstance().isVip168()) {
            mLost.setVisibility(View.GONE);
        } else {
            mLost.setVisibility(View.VISIBLE);
        }
        mContainer.addView(mLost, params);

        // 知识点学习建议
        mKnowledgePointPassView = new KnowledgePointPassView(mActivity);

        if (UserInfo.getInstance().isVip168()) {
            mKnowledgePointPassView.setVisibility(View.GONE);
        } else {
            mKnowledgePointPassView.setVisibility(View.VISIBLE);
        }
        // Added without the shared params, so the pass view has no top margin.
        mContainer.addView(mKnowledgePointPassView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        mNoLearnKnowledgeImage = new ImageView(mActivity);
        mNoLearnKnowledgeImage.setImageResource(R.drawable.ic_no_study_mission);
        mNoLearnKnowledgeImage.setVisibility(View.GONE);
        mContainer.addView(mNoLearnKnowledgeImage, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // With more than one subject, a guide view is appended and wired to whatever listener is
        // set so far; setOnSubjectChangeListener forwards later listeners to it. A single-subject
        // example report instead ends with a white spacer as tall as example_vip_button_height.
        if (mSubjectInfoList.size() > 1) {
            //加入滑动Card
            mExamGuideView = new ExamGuideView(mActivity);
            mExamGuideView.setSubjectChangeListener(mSubjectChangeListener);
            mContainer.addView(mExamGuideView);
        } else if (mIsExample) {
            View view = new View(mActivity);
            view.setBackgroundColor(Color.WHITE);
            mContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.example_vip_button_height)));
        }
        if (mIsExample) {
            setJumpToPayentButtonVisibility(View.VISIBLE);
        } else {
            setJumpToPayentButtonVisibility(View.GONE);
        }
        // The outline label is always added, but labels are shown only in the example report,
        // where two more labels are added; the third appears only when isVip168 is false.
        addLable(mHowIsTheExam, "成绩概述", 0);
        setLabelVisibility(View.GONE);
        // Both branches load example content first so every section has something to draw; only
        // the real report then starts network queries and reports the open event.
        if (mIsExample) {
            loadExampleData();//先加载举例数据
            addLable(mHowIsKnowledge, "考点掌握", 1);
            if (!UserInfo.getInstance().isVip168())
                addLable(mLost, "学习建议", 2);
            setLabelVisibility(View.VISIBLE);
            if (mExamGuideView != null) {
                // The example report's guide view is disabled, so the subject cards cannot be used
                // there.
                mExamGuideView.setEnabled(false);
            }
        } else {
            loadExampleData();//先加载举例数据
            loadData();
            ((StudyEngine) EngineManager.getInstance().getEngine((byte) 1)).reportEvent(UserInfo.getUserId(), "open_exam_report", "/app/open/exam/report/singleSubject");
        }
    }

    /**
     * Fills the outline and trend views with fixed sample values, then lays over them whatever
     * ExamDataManager already holds. Cached knowledge info is posted to the container, and cached
     * learn-knowledge data is bound and kept in mLearnKnowledgeData for later code lookups. It
     * also registers this fragment as the manager's listener and binds the subject list to the
     * guide view, which needs mSubjectInfo whenever the guide view exists.
     */
    private void loadExampleData() {
        // 基本信息
        ExamOutline outline = new ExamOutline();
        outline.setName("我的分数");
        outline.setExamType("高考");
        outline.setScore(138f);
        outline.setAverage(92f);
        outline.setMaxScore(116f);
        outline.setMinScore(145f);
        outline.setMedian(90f);
        outline.setPassScore(101f);
        outline.setFullMark(148f);
        mExamOutlineView.setOutlineData(outline);
        // 成绩趋势
        ExamRankHistory rh = new ExamRankHistory();
        ArrayList<Integer> scores = new ArrayList<Integer>();
        scores.add(40);
        scores.add(57);
        scores.add(55);
        scores.add(76);
        scores.add(92);
        rh.setScores(scores);
        String summary = "成绩起飞！地球已经阻挡不了你前进的步伐了！";
        rh.setSummary(summary);
        mExamScoreTrendView.bindScores(rh);
        // 知识点
        KnowledgeInfo info = ExamDataManager.getInstance().getKnowledgeInfo();
        if (info != null) {
            // post queues the task on the container's message queue instead of running it while
            // the views are still being built.
            mContainer.post(new ShowKnowledgeInfoTask(this, info));
        }
        ExamDataManager.getInstance().setListener(this);

        // 学了
        LearnKnowledgeData data = ExamDataManager.getInstance().getLearnKnowledgeData();
        if (data != null) {
            mLearnKnowledgeData = data;
            KnowledgeSummary summary1 = data.getMissionSummary();
            mKnowledgePointPassView.bindSummary(mExam, summary1);
            mKnowledgePointPassView.setSecondGroup(data.getSecondGroup());
            mKnowledgePointPassView.setThirdGroup(data.getThirdGroup());
            // Groups are set in the order second, third, first, the same order ReportHandler uses
            // for live data.
            mKnowledgePointPassView.setFirstGroup(data.getFirstGroup());
        }
        if (mExamGuideView != null) {
            mExamGuideView.bindSubjects(mSubjectInfoList, mSubjectInfo.getSubjectName());
        }
    }

    /*
     * 加载界面的监听器
     */
    private void loadData() {
        // Does nothing without subject info. Each section enters its panel state and gets this
        // fragment as its listener. Then two requests start: knowledge info by topic set id and
        // the paper id by exam id; the outline request waits for the paper id in
        // onQueryExamPaperListSuccess.
        if (mSubjectInfo != null) {
            mExamOutlineView.showPanel();

            mKnowledgePointGoodView.showPanel();

            mKnowledgePointBadView.showPanel();

            mKnowledgePointBadDetailView.showPanel();

            mExamScoreTrendView.showPanel();

            mKnowledgePointPassView.showPanel();

            mLoseScoreDifficultyView.showPanel();

            mExamOutlineView.setListener(this);
            mKnowledgePointGoodView.setListener(this);
            mKnowledgePointBadView.setListener(this);

            mKnowledgePointBadDetailView.setListener(this);

            mExamScoreTrendView.setListener(this);
            // The cast decides which listener type the pass view receives.
            mKnowledgePointPassView.setListener((ExamSubjectChangeSource) this);
            mLoseScoreDifficultyView.setListener(this);

            ExamDataManager.getInstance().requestKnowledgeInfo(mSubjectInfo.getTopicSetId(),
                    this);
            ExamDataManager.getInstance().requestPaperId(mSubjectInfo.getExamId(), this);
        }
    }


    /**
     * Sorts the groups with soildByNum, then turns every value of every group into an IndexInfo.
     * The result compares the parsed actual and target: if they are equal it is 1, otherwise an
     * actual of 0 gives -1 and anything else gives 0. For example, actual 5 with target 5 gives 1;
     * actual 0 with target 3 gives -1; actual 0 with target 0 gives 1, because equality is checked
     * first; actual 2 with target 5 gives 0.
     */
    private void getIndexInfo(GradeInfo gradeInfo) {

        soildByNum(gradeInfo);

        ArrayList<IndexGroup> indexGroups = gradeInfo.getIndexGroups();

        if (indexGroups != null) {
            // The position keeps counting across groups: two groups with 3 and 2 values get
            // positions 0 to 4.
            int position = 0;
            for (int i = 0; i < indexGroups.size(); i++) {
                for (int i1 = 0; i1 < indexGroups.get(i).getIndexValues().size(); i1++) {
                    IndexInfo indexInfo = new IndexInfo();
                    String name = indexGroups.get(i).getIndexValues().get(i1).getName();
                    indexInfo.setIndex(name);
                    float actual = Float.parseFloat(indexGroups.get(i).getIndexValues().get(i1).getActual());
                    float target = Float.parseFloat(indexGroups.get(i).getIndexValues().get(i1).getTarget());
                    if (actual == target) {
                        indexInfo.setResult(1);
                    } else if (actual == 0) {
                        indexInfo.setResult(-1);
                    } else {
                        indexInfo.setResult(0);
                    }
                    indexInfo.setPostion(position);
                    position++;
                    indexInfos.add(indexInfo);
                }
            }
        }
    }

    /**
     * Exchange sort of the groups into ascending order by the score of each group's first value.
     * Each pair i<j is swapped when i's score is larger, so after the pass for i the smallest
     * remaining score sits at i. Scores 7, 3, 5 become 3, 7, 5 after i=0 and 3, 5, 7 after i=1. A
     * pair whose score fails to parse, or whose group has no values, throws inside the try; the
     * error is printed and that pair keeps its order.
     */
    private void soildByNum(GradeInfo gradeInfo) {
        ArrayList<IndexGroup> indexGroups = gradeInfo.getIndexGroups();
        if (indexGroups != null) {
            for (int i = 0; i < indexGroups.size(); i++) {
                for (int j = i + 1; j < indexGroups.size(); j++) {
                    try {
                        if (Float.parseFloat(indexGroups.get(i).getIndexValues().get(0).getScore()) > Float.parseFloat(indexGroups.get(j).getIndexValues().get(0).getScore())) {
                            IndexGroup indexGroup = indexGroups.get(i);
                            indexGroups.set(i, indexGroups.get(j));
                            indexGroups.set(j, indexGroup);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Writes back the same list, now reordered in place.
            gradeInfo.setIndexGroups(indexGroups);
        }
    }

    /**
     * Fills the index list that goToParse sends; unlike the other success callbacks, it does not
     * go through the handler.
     */
    @Override
    public void onQuerySubjInfoSuccess(GradeInfo mGradeInfo) {
        getIndexInfo(mGradeInfo);
    }

    @Override
    public void onQuerySubjInfoFailed(int errorCode, String error) {

    }

    /**
     * A null outline counts as failure and is handled at once rather than through the handler. The
     * outline's name is replaced with the fixed label before the handler binds it, and that label
     * also reaches the pass view.
     */
    @Override
    public void onQueryPaperExamOutlineSuccess(ExamOutline outline) {
        if (outline == null) {
            handleQueryExamoutlineFailed();
        } else {
            outline.setName("我的分数");
            Message.obtain(mHandler, MSG_QUERY_EXAMOUTLINE_SUCCESS, outline).sendToTarget();
        }
    }

    @Override
    public void onQueryExamOutlineFailed(int errorCode, String error) {
        Message.obtain(mHandler, MSG_QUERY_EXAMOUTLINE_FAILED).sendToTarget();
    }

    @Override
    public void onQuerySubjectKnowledgeInfoSuccess(final KnowledgeInfo info) {
        // A null result puts only the three knowledge sections into their retry state, without
        // going through the handler.
        if (info == null) {
            mKnowledgePointGoodView.showActionButton();
            mKnowledgePointBadView.showActionButton();
            mKnowledgePointBadDetailView.showActionButton();
        } else {
            Message.obtain(mHandler, MSG_QUERY_SUBJECTKNOWLEDGEINFO_SUCCESS, info).sendToTarget();
        }
    }

    @Override
    public void onQuerySubjectKnowledgeInfoFailed(int errorCode, String error) {
        Message.obtain(mHandler, MSG_QUERY_SUBJECTKNOWLEDGEINFO_FAILED).sendToTarget();
    }

    @Override
    public void onQueryExamSubjectRankHistorySuccess(final ExamRankHistory rankHistory) {
        // A null history removes the improvement heading and the trend section from the layout,
        // after switching the trend view to its retry state.
        if (rankHistory == null) {
            mExamScoreTrendView.showActionButton();
            mIsImproved.setVisibility(View.GONE);
            mExamScoreTrendView.setVisibility(View.GONE);
        } else {
            Message.obtain(mHandler, MSG_QUERY_EXAMSUBJECTRANKHISTORY_SUCCESS, rankHistory).sendToTarget();
        }
    }

    @Override
    public void onQueryExamSubjectRankHistoryFailed(int errorCode, String error) {
        Message.obtain(mHandler, MSG_QUERY_EXAMSUBJECTRANKHISTORY_FAILED).sendToTarget();
    }

    @Override
    public void onQueryLearnKnowledgeDetailSuccess(final LearnKnowledgeData learnKnowledgeData) {
        // A null result affects only the pass section.
        if (learnKnowledgeData == null) {
            mKnowledgePointPassView.showActionButton();
        } else {
            Message.obtain(mHandler, MSG_QUERY_LEARNKNOWLEDGEDETAIL_SUCCESS, learnKnowledgeData).sendToTarget();
        }
    }

    @Override
    public void onQueryLearnKnowledgeDetailFailed(int errorCode, String error) {
        Message.obtain(mHandler, MSG_QUERY_LEARNKNOWLEDGEDETAIL_FAILED).sendToTarget();
    }

    // 在主线程中处理各项查询结果
    private static class ReportHandler extends Handler {
        /**
         * Holding the fragment weakly lets it be collected while messages are still queued;
         * handleMessage then returns without doing anything.
         */
        private final WeakReference<SingleSubjectExamReportFragment> mFragmentRef;

        ReportHandler(SingleSubjectExamReportFragment fragment) {
            mFragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SingleSubjectExamReportFragment context = mFragmentRef.get();
            if (context == null) {
                return;
            }
            // Success cases also check msg.obj, even though the callbacks send only non-null
            // results. Every case except the mission-list failure does nothing once the activity
            // is finishing.
            switch (msg.what) {
                // Storing mExamOutline lets retries for the other sections send requests. Besides
                // the outline itself, this binds what ExamDataManager has cached at this point:
                // knowledge info, rank history and the bad-rate knowledge lists by level.
                case MSG_QUERY_EXAMOUTLINE_SUCCESS:
                    if (!context.isActivityFinished() && msg.obj != null) {
                        ExamOutline outline = (ExamOutline) msg.obj;
                        context.mExamOutline = outline;
                        context.mExamOutlineView.setOutlineData(outline);
                        context.mKnowledgePointPassView.bindUserName(outline.getName());
                        context.mExamOutlineView.hidePanel();
                        context.mContainer.post(new ShowKnowledgeInfoTask(context, ExamDataManager.getInstance().getKnowledgeInfo()));
                        context.mExamScoreTrendView.bindScores(ExamDataManager.getInstance().getRankHistory());
                        context.mKnowledgePointBadView.bindFirstLevel(ExamDataManager.getInstance().getBadRateKnowledge1s());
                        context.mKnowledgePointBadView.bindSecondLevel(ExamDataManager.getInstance().getBadRateKnowledge2s());
                        context.mKnowledgePointBadView.bindThirdLevel(ExamDataManager.getInstance().getBadRateKnowledge3s());
                        context.mKnowledgePointBadDetailView.bindData(ExamDataManager.getInstance().getBadRateKnowledgesAll());
                    }
                    break;
                case MSG_QUERY_EXAMOUTLINE_FAILED:
                    if (!context.isActivityFinished())
                        context.handleQueryExamoutlineFailed();
                    break;
                case MSG_QUERY_SUBJECTKNOWLEDGEINFO_SUCCESS:
                    if (!context.isActivityFinished() && msg.obj != null) {
                        context.mContainer.post(new ShowKnowledgeInfoTask(context, (KnowledgeInfo) msg.obj));
                    }
                    break;
                case MSG_QUERY_SUBJECTKNOWLEDGEINFO_FAILED:
                    if (!context.isActivityFinished())
                        context.handleQuerySubjectKnowledgeInfoFailed();
                    break;
                case MSG_QUERY_EXAMSUBJECTRANKHISTORY_SUCCESS:
                    if (!context.isActivityFinished() && msg.obj != null) {
                        // msg.obj only decides whether to update; the trend view binds the
                        // manager's cached rank history.
                        context.mExamScoreTrendView.bindScores(ExamDataManager.getInstance().getRankHistory());
                    }
                    break;
                case MSG_QUERY_EXAMSUBJECTRANKHISTORY_FAILED:
                    if (!context.isActivityFinished())
                        context.handleQuerySubjectRankHistoryFailed();
                    break;
                case MSG_QUERY_LEARNKNOWLEDGEDETAIL_SUCCESS:
                    if (!context.isActivityFinished() && msg.obj != null) {
                        // This field is what getKnowledgeCodeFromString searches. It stays null
                        // until this message is handled or cached data is bound.
                        context.mLearnKnowledgeData = (LearnKnowledgeData) msg.obj;
                        context.mKnowledgePointPassView.setSecondGroup(context.mLearnKnowledgeData.getSecondGroup());
                        context.mKnowledgePointPassView.setThirdGroup(context.mLearnKnowledgeData.getThirdGroup());
                        context.mKnowledgePointPassView.setFirstGroup(context.mLearnKnowledgeData.getFirstGroup());
                    }
                    break;
                case MSG_QUERY_LEARNKNOWLEDGEDETAIL_FAILED:
                    if (!context.isActivityFinished())
                        context.handleQueryLearnKnowledgeDetailFailed();
                    break;
                case MSG_QUERY_GET_SUBJECT_MISSION_LIST_SUCCESS:
                    if (!context.isActivityFinished() && msg.obj != null) {
                        context.mKnowledgePointPassView.bindSummary(context.mExam, ((KnowledgeSummary) (msg.obj)));
                    }
                    break;
                case MSG_QUERY_GET_SUBJECT_MISSION_LIST_FAILED:
                    context.handleQueryGetSubjectMissionListFailed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The other sections need the paper id or outline, so any failure here puts all seven sections
     * into their retry state.
     */
    final void handleQueryExamoutlineFailed() {
        mExamOutlineView.showActionButton();
        mKnowledgePointGoodView.showActionButton();
        mKnowledgePointBadView.showActionButton();
        mKnowledgePointBadDetailView.showActionButton();
        mExamScoreTrendView.showActionButton();
        mKnowledgePointPassView.showActionButton();
        mLoseScoreDifficultyView.showActionButton();
    }

    private void handleQuerySubjectKnowledgeInfoFailed() {
        mKnowledgePointGoodView.showActionButton();
        mKnowledgePointBadView.showActionButton();
        mKnowledgePointBadDetailView.showActionButton();
    }

    private void handleQuerySubjectRankHistoryFailed() {
        mExamScoreTrendView.showActionButton();
    }

    private void handleQueryLearnKnowledgeDetailFailed() {
        mKnowledgePointPassView.showActionButton();
    }

    /**
     * The first resume only records that it has happened; later resumes, such as after returning
     * from a launched screen, re-expand the pass panel. Umeng page timing starts here and ends in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!mFirstResume) {
            mKnowledgePointPassView.expandPanel();
        }
        mFirstResume = false;
        mShareBtnClickable = true;
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mActivity);
    }

    /**
     * Passing null removes every pending message and callback, so ReportHandler does not touch
     * views after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Ignored in the example report. Otherwise it opens the knowledge-pass screen with the subject
     * code and the code found for the clicked name, then sends an analytics event carrying that
     * name.
     */
    @Override
    public void onLearnKnowledgeClick(String knowledgeName) {
        if (!mIsExample) {
            Intent intent = new Intent(mActivity, com.iflytek.elpmobile.smartlearning.ui.exam.KnowledgePointPassActivity.class);
            intent.putExtra("subjectCode", mSubjectInfo.getSubjectCode());
            intent.putExtra("knowledgeCode", getKnowledgeCodeFromString(knowledgeName));
            startActivity(intent);
            MobclickAgent.onEvent(mActivity, "FD11003", new HashMap<String, String>() {
                {
                    put("知识点名称", knowledgeName);
                }
            });
        }
    }


    /**
     * Searches the first, second, third and fourth groups in that order and returns the code of
     * the first item whose name matches. If the same name appears in two groups, the earlier group
     * wins; if there is no match, it returns null. Null or empty groups are skipped.
     */
    private String getKnowledgeCodeFromString(String s) {
        List<KnowledgeItem> mValue1 = mLearnKnowledgeData.getFirstGroup();
        if (mValue1 != null && mValue1.size() != 0) {
            for (int i = 0; i < mValue1.size(); i++) {
                if (mValue1.get(i).getName().equals(s)) {
                    return mValue1.get(i).getCode();
                }
            }
        }
        List<KnowledgeItem> mValue2 = mLearnKnowledgeData.getSecondGroup();
        if (mValue2 != null && mValue2.size() != 0) {
            for (int i = 0; i < mValue2.size(); i++) {
                if (mValue2.get(i).getName().equals(s)) {
                    return mValue2.get(i).getCode();
                }
            }
        }
        List<KnowledgeItem> mValue3 = mLearnKnowledgeData.getThirdGroup();
        if (mValue3 != null && mValue3.size() != 0) {
            for (int i = 0; i < mValue3.size(); i++) {
                if (mValue3.get(i).getName().equals(s)) {
                    return mValue3.get(i).getCode();
                }
            }

        }
        List<KnowledgeItem> mValue4 = mLearnKnowledgeData.getFourthGroup();
        if (mValue4 != null && mValue4.size() != 0) {
            for (int i = 0; i < mValue4.size(); i++) {
                if (mValue4.get(i).getName().equals(s)) {
                    return mValue4.get(i).getCode();
                }
            }

        }
        return null;
    }

    /**
     * Re-sends the request behind the section that asked for a retry. An outline retry starts from
     * the paper id if it is still unknown. Every other section needs mExamOutline for its paper
     * id; until that exists, the outline panel is expanded instead. The three knowledge sections
     * share one request.
     */
    @Override
    public void onLoadRetryData(ExamReportType type) {
        switch (type) {
            case ExamOutline:
                if (mPaperId == null) {
                    ExamDataManager.getInstance().requestPaperId(mSubjectInfo.getExamId(), this);
                } else {
                    ExamDataManager.getInstance().requestOutline(mPaperId, this);
                }
                break;
            case ExamScoreTrend:
                if (mExamOutline == null) // 通过此判断是否完成exam_outline的加载
                    mExamOutlineView.expandPanel();
                else
                    ExamDataManager.getInstance().requestRankHistory(mExamOutline.getExamId(),
                            mExamOutline.getPaperId(),
                            this);
                break;
            case KnowledgePointGood:
            case KnowledgePointBad:
            case KnowledgePointBadDetail:
                if (mExamOutline == null)
                    mExamOutlineView.expandPanel();
                else {
                    ExamDataManager.getInstance().requestKnowledgeDetail(mExamOutline.getPaperId(), this);
                }
                break;
            case KnowledgePointPass:
                if (mExamOutline == null)
                    mExamOutlineView.expandPanel();
                else {
                    ExamDataManager.getInstance().requestKnowledgeBad(mExamOutline.getPaperId(), this);
                }
                break;
            case LoseScoreDifficulty:
                if (mExamOutline == null) {
                    mExamOutlineView.expandPanel();
                } else {
                    ExamDataManager.getInstance().requestLostScore(mSubjectInfo.getExamId(), mExamOutline.getPaperId(), mSubjectInfo.getExamName(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollToEnd() {
        if (!mIsExample) {
            MobclickAgent.onEvent(mActivity, "FD11001", new HashMap<String, String>() {
                {
                    put("学科名称", mSubjectInfo.getSubjectName());
                }
            });
            MobclickAgent.onEvent(mActivity, "FD12001", new HashMap<String, String>() {
                {
                    put("from", "在考试报告看到");
                }
            });
            StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
            engine.reportEvent(UserInfo.getUserId(), "finish_exam_report", "/app/finish/exam/report/singleSubject");
            if (mLost.getVisibility() == View.VISIBLE)
                engine.reportEvent(UserInfo.getUserId(), "enter_task_list", "/app/enter/task/list/singleSubject");
        }
    }

    @Override
    public void onQuerySubjectStudyMissionListSuccess(KnowledgeSummary summary) {
        // A null summary is sent as a failure so the handler shows the pass section's retry state.
        if (summary == null) {
            Message.obtain(mHandler, MSG_QUERY_GET_SUBJECT_MISSION_LIST_FAILED).sendToTarget();
        } else {
            Message.obtain(mHandler, MSG_QUERY_GET_SUBJECT_MISSION_LIST_SUCCESS, summary).sendToTarget();
        }
    }

    @Override
    public void onQuerySubjectStudyMissionListFailed(int errorCode, String error) {
        // The failure callback updates the view directly instead of posting to the handler.
        mKnowledgePointPassView.showActionButton();
    }

    private void handleQueryGetSubjectMissionListFailed() {
        mKnowledgePointPassView.showActionButton();
    }


    // 解析本场考试
    public void goToParse(long date) {
        // Nothing opens without subject info. date is passed as the exam creation time, and
        // indexInfos carries whatever getIndexInfo has collected so far, which may be empty.
        if (mSubjectInfo != null) {
            Intent intent = new Intent(mActivity, TopicParseActivity.class);
            intent.putExtra("topicSetId", mSubjectInfo.getTopicSetId());
            intent.putExtra("subjectId", mSubjectInfo.getSubjectCode());
            intent.putExtra("subjectName", mSubjectInfo.getSubjectName());
            intent.putExtra("examCreateDateTime", date);
            intent.putExtra("indexInfo", indexInfos);
            intent.putExtra("enter_from", 1);
            startActivity(intent);
        }
    }

    /**
     * Time of the last share attempt, used to ignore taps that come too close together.
     */
    private long mCurrTime = 0;

    @Override
    public void goToShare() {
        // Every tap updates mCurrTime, including ignored ones, so steady tapping extends the quiet
        // window. Taps at 0, 300 and 700 ms share only once: 300-0 and 700-300 are both under 500.
        long currTime = System.currentTimeMillis();
        if (currTime - mCurrTime < 500) {
            mCurrTime = currTime;
        } else {
            mCurrTime = currTime;
            try {
                ShareContent shareContent = new ShareContent();
                shareContent.setTitle(getResources().getString(R.string.example_report_title));
                shareContent.setBitmap(GuessViewHelper.captureView(mContainer));
                shareContent.setSharedType(EnumContainer.SharedType.st_Scores);
                shareContent.setContent("");
                shareContent.setSubjectName(mSubjectInfo.getSubjectName());

                ShareManager.getInstance().share(getActivity(), ShareShowType.COMPLEX, shareContent);
            } catch (Exception | OutOfMemoryError e) {
                CustomToast.showText(getActivity(), "操作失败，请重试", 2000);
            }

        }
    }

    /**
     * Stores the listener for a guide view built later and forwards it at once if the guide view
     * already exists, so either call order works.
     */
    @Override
    public void setOnSubjectChangeListener(SubjectChangeListener listener) {
        mSubjectChangeListener = listener;
        if (mExamGuideView != null) {
            mExamGuideView.setSubjectChangeListener(mSubjectChangeListener);
        }
    }

    @Override
    public void onQueryLostScoreInfoSuccess(DifficultyChartData lostScoreInfo, LostScoreDetail lostScoreDetail, LostScoreDifficulty lostScoreDifficulty) {

    }

    @Override
    public void onQueryLostScoreInfoFailed(int errorCode, String error) {
        Log.e(TAG, "getLostScoreInfo failed | errCode=" + errorCode + " error: " + error);
    }

    @Override
    public void onQueryLostScoreInfoNewSuccess(LostScoreReport lostScoreReport) {
        // The panel is hidden before the report is bound.
        mLoseScoreDifficultyView.hidePanel();
        mLoseScoreDifficultyView.setLostScoreReport(lostScoreReport);
    }

    @Override
    public void onQueryLostScoreInfoNewFailed(int errorCode, String error) {
        mLoseScoreDifficultyView.showActionButton();
        Log.e(TAG, "getLostScoreInfo failed | errCode=" + errorCode + " error: " + error);
    }

    @Override
    public void onQueryExamPaperListSuccess(HashMap<String, String> result) {
        // The result maps subject codes to paper ids. If the map is null or has no entry for this
        // subject, every section shows its retry state; otherwise the id is kept and the outline
        // is requested.
        if (result != null && result.containsKey(mSubjectInfo.getSubjectCode())) {
            mPaperId = result.get(mSubjectInfo.getSubjectCode());
            ExamDataManager.getInstance().requestOutline(mPaperId, this);
        } else {
            handleQueryExamoutlineFailed();
        }
    }

    @Override
    public void onQueryExamPaperListFailed(int errorCode, String error) {
        handleQueryExamoutlineFailed();
    }
}
