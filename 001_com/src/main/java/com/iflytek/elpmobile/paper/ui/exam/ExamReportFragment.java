/*
 * Builds the exam report screen as a vertical stack of report cards and fills each card
 * asynchronously. onCreate reads the arguments and creates a view provider and a data provider.
 * onCreateView stacks the provider's views, wires listeners into them, then asks for example data
 * and real data per card type. Every data-provider callback posts a Message to mHandler. The
 * handler finds the target card by its view-type ordinal and calls loadDataSuccess/setData or
 * loadDataFail on it. Card clicks for retry, type switching, feedback, topic improvement and
 * pocket joining are routed back to the data provider or to other screens.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.plugins.pocket.PocketGuidePlugin;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.analytics.FrameworkAnalytics.VipStatistics;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;
import com.iflytek.elpmobile.paper.ui.exam.activity.StudySituationActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamFeedbackData;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportDataProvider;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportViewProvider;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamTopic;
import com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.iflytek.elpmobile.utils.analytics.AppAnalytics.StudyStatistics;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 考情报告主界面
 */
public class ExamReportFragment extends Fragment implements
        ExamBaseView.ILoadRetryExamReportDataListener,
        ExamDataTypeSwitcher.IExamSwitchListener,
        ExamFeedbackView.IFeedbackClickListener,
        ExamParseView.IQueryTopicImproveListener,
        ExamPocketGuideView.PocketJoinInterface,
        ExamReportDataProvider.IQueryExamReportDataListener {

    // 日志tag
    private static final String TAG = "ExamReportFragment";
    // 试卷ID
    private static String paperId;

    private View mRootView;
    private Context mContext;
    private LinearLayout mContainer;

    // 考试主体信息
    private WholeExamInfo mExam;
    // 具体学科的考情信息
    private SingleSubjectExamInfo mSubjectInfo;
    // 是否来自作业中心
    private boolean isFromHomework = false;

    // 考情报告的类型
    private ExamReportEnums.ExamReportType mReportType;

    /**
     * Read only once, inside assembleView, so it must be set before onCreateView runs; setting it
     * later does not reach the ExamHowToDoView already built.
     */
    private OnExamReportSubjectChangeListener mSubjectChangeListener;

    private ExamReportViewProvider mViewProvider;
    // 请求报告数据的提供者
    private ExamReportDataProvider mDataProvider;

    /**
     * Comes from the "isVip" argument and is passed both to the view provider and to the VIP
     * introduction screen launched from the pay button.
     */
    private boolean mIsVip;

    /**
     * Success messages carry the view-type ordinal in arg1 and the payload in obj; data-failure
     * and retry messages carry the view-type enum itself in obj.
     */
    private static final int MSG_QUERY_DATA = 0;
    private static final int MSG_RETRY_QUERY_DATA = 1;
    private static final int MSG_QUERY_DATA_SUCCESS = 2;
    private static final int MSG_QUERY_DATA_FAILED = 3;

    private static final int MSG_QUERY_TOPIC_IMPROVE_SUCCESS = 4;
    private static final int MSG_QUERY_TOPIC_IMPROVE_FAILED = 5;

    private static final int MSG_QUERY_KNOWLEDGE_DETAIL_SUCCESS = 6;
    private static final int MSG_QUERY_KNOWLEDGE_DETAIL_FAILED = 7;

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * constructed the fragment. Every provider callback is funnelled through here so card updates
     * happen on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_DATA:
                    loadData();
                    break;
                case MSG_RETRY_QUERY_DATA:
                    // obj is the enum posted by onLoadRetryData for the card whose retry was
                    // tapped.
                    ExamReportEnums.ExamReportViewType type = (ExamReportEnums.ExamReportViewType) msg.obj;
                    reloadData(type);
                    break;
                case MSG_QUERY_DATA_SUCCESS:
                    // arg1 holds the view-type ordinal set by onQueryExamReportDataSuccess, not
                    // the enum, so the view is matched by ordinal.
                    handleQueryDataSuccess(msg.arg1, msg.obj);
                    break;
                case MSG_QUERY_DATA_FAILED:
                    ExamReportEnums.ExamReportViewType viewType = (ExamReportEnums.ExamReportViewType) msg.obj;
                    handleQueryDataFailed(viewType);
                    break;
                case MSG_QUERY_TOPIC_IMPROVE_SUCCESS:
                    // 获取题目的优化讲解成功时需要将数据设置给页面
                    ExamParseView parseView = (ExamParseView) findViewByType(ExamReportEnums.ExamReportViewType.parse);
                    if (parseView != null) {
                        parseView.onQueryExamTopicImproveSuccess((ExamTopic) msg.obj);
                    }
                    break;
                case MSG_QUERY_KNOWLEDGE_DETAIL_SUCCESS:
                    // Marks the card as loaded before handing it the knowledge data; if no
                    // knowledgePointBad card is in the stack, the result is dropped.
                    KnowledgePointBadView badView = (KnowledgePointBadView) findViewByType(ExamReportEnums.ExamReportViewType.knowledgePointBad);
                    if (badView != null) {
                        badView.loadDataSuccess();
                        badView.setData((LearnKnowledgeData) msg.obj);
                    }
                    break;
                case MSG_QUERY_KNOWLEDGE_DETAIL_FAILED:
                    KnowledgePointBadView badView2 = (KnowledgePointBadView) findViewByType(ExamReportEnums.ExamReportViewType.knowledgePointBad);
                    if (badView2 != null) {
                        badView2.loadDataFail();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so it holds the topic set id of whichever fragment instance last ran onCreate with
     * subject info.
     */
    public static String getPaperId() {
        return paperId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Stays null if reading the user id throws; the null uid is still passed to the
        // open-report request below.
        String uid = null;
        try {
            uid = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // getArguments must be non-null here; "subject_infor" may be absent, leaving mSubjectInfo
        // null.
        Bundle args = getArguments();
        // 初始化要请求数据使用的参数
        mSubjectInfo = (SingleSubjectExamInfo) args.getSerializable("subject_infor");
        // When there is no subject info, paperId keeps the value left by an earlier instance
        // instead of being cleared.
        if (mSubjectInfo != null) {
            paperId = mSubjectInfo.getTopicSetId();
        }
        mExam = (WholeExamInfo) args.getSerializable("exam");
        // valueOf throws if "reportType" is missing or is not an enum name. The request path that
        // follows depends on it: all picks the all-subject path, and any other type picks the
        // single-subject path.
        mReportType = ExamReportEnums.ExamReportType.valueOf(args.getString("reportType"));
        ((NetworkManager) ExamEngine.getInstance().getManager((byte) 1)).sendRequest(uid, "open_exam_report", this.mReportType == ExamReportEnums.ExamReportType.all ? "/app/open/exam/report/allSubject" : "/app/open/exam/report/singleSubject");
        mIsVip = args.getBoolean("isVip");
        // 设置是否是作业报告的附加条件
        isFromHomework = args.getBoolean("isFromHomework", false);
        // 是否引导绑定家长
        boolean isGuideBindParent = args.getBoolean("isGuideBindParent");
        // Both providers are built here from the parsed arguments, and onCreateView depends on
        // them already existing.
        mViewProvider = new ExamReportViewProvider(mExam, mSubjectInfo, mIsVip, mReportType, isGuideBindParent, isFromHomework);
        mDataProvider = new ExamReportDataProvider(mReportType, mExam, mSubjectInfo);
        mDataProvider.setQueryExamReportDataListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Used as the Context for every data-provider request, so requests rely on the fragment
        // having been attached.
        mContext = activity;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view tree is built and data is requested only the first time; later calls reuse the
        // cached tree and its loaded data. The real query is posted to the handler so it runs
        // after this method returns and after the example data requests.
        if (mRootView == null) {
            mRootView = initView();
            // 加载提示示例
            loadExampleData();
            // 加载实际数据
            Message.obtain(mHandler, MSG_QUERY_DATA).sendToTarget();
        } else {
            // A View can have only one parent, so the cached root is removed from its old
            // container before being returned; otherwise adding it again would throw.
            ViewParent p = mRootView.getParent();
            if (p != null) {
                ViewGroup parent = (ViewGroup) p;
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    protected View initView() {
        // Children are added in the order the provider returns them, which sets the on-screen
        // order and the search order of findViewByTypeId.
        this.mContainer = new LinearLayout(getActivity());
        this.mContainer.setOrientation(LinearLayout.VERTICAL);
        this.mContainer.setBackgroundColor(Color.WHITE);
        assembleView();
        return this.mContainer;
    }

    private void assembleView() {
        // The provider decides which cards appear from the exam, subject, VIP flag, report type,
        // parent-binding flag and homework flag it was built with.
        List<View> views = mViewProvider.assembleReportViews(getActivity());
        for (View v : views) {
            mContainer.addView(v);

            // Applied to every ExamBaseView, independently of the else-if chain below.
            if (v instanceof ExamBaseView) {
                // 重新加载数据的监听器
                ((ExamBaseView) v).setILoadRetryExamReportDataListener(this);
            }

            // This is an else-if chain, so a card gets at most one of these listeners, matched by
            // the first instanceof that holds.
            if (v instanceof ExamDataTypeSwitcher) {
                // 类型切换监听器
                ((ExamDataTypeSwitcher) v).setOnExamSwitchListener(this);
            } else if (v instanceof ExamHowToDoView) {
                // 学科切换监听器
                ((ExamHowToDoView) v).setOnSubjectChangeListener(mSubjectChangeListener);
            } else if (v instanceof FreeReportMaskView) {
                // 设置去购买按钮点击的监听器
                ((FreeReportMaskView) v).setOnToPayButtonClickListener(mOnToPayButtonClickListener);
            } else if (v instanceof ExamFeedbackView) {
                ((ExamFeedbackView) v).setFeedbackClickListener(this);
            } else if (v instanceof ExamParseView) {
                // 设置查看题目优化讲解的监听器
                ((ExamParseView) v).setQueryTopicImproveListener(this);
            } else if (v instanceof ExamPocketGuideView) {
                // 设置口袋参加的监听器
                ((ExamPocketGuideView) v).setOnPocketJoinListener(this);
            }
        }
    }

    // 加载示例数据
    private void loadExampleData() {
        // Asks the data provider for example data once for each ExamBaseView card, so cards can
        // show sample content before real data arrives.
        int count = mContainer.getChildCount();
        View childView;
        ExamReportEnums.ExamReportViewType viewType;
        for (int idx = 0; idx < count; idx++) {
            childView = mContainer.getChildAt(idx);
            if (childView instanceof ExamBaseView) {
                viewType = ((ExamBaseView) childView).getViewType();
                mDataProvider.getReportExampleData(viewType);
            }
        }
    }

    // 加载报告数据
    private void loadData() {
        int count = mContainer.getChildCount();
        View childView;
        ExamReportEnums.ExamReportViewType viewType;
        for (int idx = 0; idx < count; idx++) {
            childView = mContainer.getChildAt(idx);
            // IndividualizationLearningView cards are neither put into loading state nor queried
            // here. Every other card shows its loading state before its request is sent.
            if (childView instanceof ExamBaseView && !(childView instanceof IndividualizationLearningView)) {
                ((ExamBaseView) childView).showExamReportLoading();
                viewType = ((ExamBaseView) childView).getViewType();
                mDataProvider.getReportData(mContext, viewType);
            }
        }
    }

    // 重新加载数据
    private void reloadData(ExamReportEnums.ExamReportViewType type) {
        // Only the one card type is re-requested; the result comes back through the same
        // success/failure callbacks.
        mDataProvider.retryGetReportData(mContext, type);
    }

    // 根据枚举类型获取对应的视图
    private ExamBaseView findViewByType(ExamReportEnums.ExamReportViewType type) {
        // Matching is by ordinal, so it goes through the same lookup the handler uses for arg1.
        return findViewByTypeId(type.ordinal());
    }

    // 根据序号获取对应的视图
    private ExamBaseView findViewByTypeId(int typeId) {
        // Linear scan that returns the first card whose type ordinal matches, or null when none
        // does. For example, ordinal 2 finds the first card whose getViewType().ordinal() is 2.
        int count = mContainer.getChildCount();
        View childView;
        ExamBaseView targetView = null;
        for (int idx = 0; idx < count; idx++) {
            childView = mContainer.getChildAt(idx);
            if (childView instanceof ExamBaseView) {
                if (((ExamBaseView) childView).getViewType().ordinal() == typeId) {
                    targetView = (ExamBaseView) childView;
                    break;
                }
            }
        }
        return targetView;
    }

    // 请求数据成功
    @Override
    public void onQueryExamReportDataSuccess(ExamReportEnums.ExamReportViewType type,
                                             Object data) {
        Log.d(TAG, "handleQueryDataSuccess type = " + type.name());
        // Posted rather than handled directly, so the card update runs on the handler's thread
        // whatever thread the provider calls back on.
        Message.obtain(mHandler, MSG_QUERY_DATA_SUCCESS, type.ordinal(), 0, data).sendToTarget();
    }

    // 请求数据失败
    @Override
    public void onQueryExamReportDataFailed(ExamReportEnums.ExamReportViewType type,
                                            int errorNo, String errorInfo) {
        // Error number and text are dropped; only the card type travels, to mark that card as
        // failed.
        Message.obtain(mHandler, MSG_QUERY_DATA_FAILED, type).sendToTarget();
    }

    @Override
    public void onQueryExamTopicImproveSuccess(ExamTopic topic) {
        // The topic rides in obj and is handed to the parse card if one is present.
        Message.obtain(mHandler, MSG_QUERY_TOPIC_IMPROVE_SUCCESS, 0, 0, topic).sendToTarget();
    }

    @Override
    public void onQueryExamTopicImproveFailed(int errorNo, String errorInfo) {
        Message.obtain(mHandler, MSG_QUERY_TOPIC_IMPROVE_FAILED).sendToTarget();
    }

    @Override
    public void onQueryLearnKnowledgeDetailSuccess(LearnKnowledgeData data) {
        Message.obtain(mHandler, MSG_QUERY_KNOWLEDGE_DETAIL_SUCCESS, 0, 0, data).sendToTarget();
    }

    @Override
    public void onQueryLearnKnowledgeDetailFailed(int errorNo, String errorInfo) {
        Message.obtain(mHandler, MSG_QUERY_KNOWLEDGE_DETAIL_FAILED).sendToTarget();
    }

    @Override
    public void onLoadRetryData(ExamReportEnums.ExamReportViewType type) {
        // Posted so the retry request starts from the handler rather than inside the card's click
        // handling.
        Message.obtain(mHandler, MSG_RETRY_QUERY_DATA, type).sendToTarget();
    }

    @Override
    public void onDataTypeSwitch(ExamReportEnums.ExamDataType type,
                                 ExamReportEnums.ExamReportViewType[] types) {

        // Each listed card type that exists in the stack is told to switch data type; types with
        // no card are skipped.
        for (ExamReportEnums.ExamReportViewType viewType : types) {
            ExamBaseView v = findViewByType(viewType);
            if (v != null) {
                v.switchDataType(type);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void handleQueryDataSuccess(int typeId, Object data) {
        ExamBaseView targetView = findViewByTypeId(typeId);
        // Read on every success, so mExam must be non-null for any card update to happen.
        boolean is3orX = mExam.isThreeOrX();
        ExamBaseView v;
        if (this.mExam.isHomeWork()) {
            if (PreferenceUtils.getBoolean("KEY_IS_HOME_WORK", false)) {

            }
        }
        // Outline data also feeds the class subjects score card, so one result fills both cards
        // with the same list and the same 3-or-X flag.
        if (typeId == ExamReportEnums.ExamReportViewType.outline.ordinal()) {
            ExamOutlineView outlineView = (ExamOutlineView) findViewByType(ExamReportEnums.ExamReportViewType.outline);
            if (outlineView != null) {
                outlineView.loadDataSuccess();
                outlineView.setData((ArrayList) data);
                outlineView.set3orXView(is3orX);
                outlineView.setHomeWorkView();
            }
            // 横向把数据传递给班级总成绩部分
            v = findViewByType(ExamReportEnums.ExamReportViewType.classSubjectsScore);
            if (v != null) {
                v.loadDataSuccess();
                v.setData(data);
                v.set3orXView(is3orX);
            }
        } else if (typeId == ExamReportEnums.ExamReportViewType.subjectsPosition.ordinal()) {
            // 各学科的成绩位置
            List statistics = (List) data;
            // A null or empty list marks the card as failed rather than rendering an empty card.
            if (statistics != null && statistics.size() > 0) {
                targetView.loadDataSuccess();
                targetView.setData(statistics);
                targetView.set3orXView(is3orX);
            } else {
                targetView.loadDataFail();
            }
        } else if (typeId == ExamReportEnums.ExamReportViewType.score.ordinal()) {
            // 各学科分数分布
            List distributions = (List) data;
            if (distributions != null && distributions.size() > 0) {
                targetView.loadDataSuccess();
                targetView.setData(distributions);
                targetView.set3orXView(is3orX);
            } else {
                targetView.loadDataFail();
            }
        } else if (typeId == ExamReportEnums.ExamReportViewType.knowledgePointDetail.ordinal()) {
            // 知识点详情
            if (targetView != null) {
                targetView.loadDataSuccess();
                targetView.setData(data);
            }
        } else if (typeId == ExamReportEnums.ExamReportViewType.parse.ordinal()) {
            // 试卷讲解
            if (targetView != null) {
                targetView.loadDataSuccess();
                targetView.setData(data);
            }
            // Topic parse visibility is decided here. A VIP user always sees it. A non-VIP user on
            // a regular exam never sees it. A non-VIP user on homework sees it only when
            // isShowHomeWorkAnalysis is true; for example, non-VIP, homework and false means
            // hidden.
            if (UserManager.getInstance().isVip()) {
                // 正常vip用户
                ((ExamParseView) targetView).hideTopicParse(false);
            } else {
                if (!this.mExam.isHomeWork()) {
                    // 非正常vip用户，常规考试统计，隐藏题目解析
                    ((ExamParseView) targetView).hideTopicParse(true);
                } else {
                    if (this.mExam.isShowHomeWorkAnalysis()) {
                        ((ExamParseView) targetView).hideTopicParse(false);
                    } else {
                        ((ExamParseView) targetView).hideTopicParse(true);
                    }
                }
            }
        } else if (typeId == ExamReportEnums.ExamReportViewType.scorePhase.ordinal()) {
            // 满分率及分数段
            if (targetView != null) {
                targetView.loadDataSuccess();
                targetView.setData(data);
            }
        } else if (typeId == ExamReportEnums.ExamReportViewType.improve.ordinal()) {
            if (targetView != null) {
                targetView.loadDataSuccess();
                targetView.setData(data);
            }
        } else {
            if (targetView != null) {
                targetView.loadDataSuccess();
                targetView.setData(data);
            }
        }

    }

    protected void handleQueryDataFailed(ExamReportEnums.ExamReportViewType type) {
        // Failures for card types not in the stack are ignored.
        ExamBaseView targetView = findViewByType(type);
        if (targetView != null) {
            targetView.loadDataFail();
        }
    }

    /**
     * Must be called before onCreateView to take effect; see mSubjectChangeListener.
     */
    public void setOnSubjectChangeListener(OnExamReportSubjectChangeListener listener) {
        mSubjectChangeListener = listener;
    }

    // 设置去购买按钮点击的监听器
    private View.OnClickListener mOnToPayButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set under TAG_FOR_STUDY_SITUATION identifies which card's button was tapped.
            // The flag picks the target screen: StudySituationActivity when true, otherwise the
            // VIP introduction screen plus a VIP click record.
            boolean flag = UserConfig.getInstance().isShowNoVipIntroduce();

            String tagStr = (String) v.getTag(AppResources.Id.TAG_FOR_STUDY_SITUATION);
            if (flag) {
                Intent intent = new Intent(getActivity(), StudySituationActivity.class);
                intent.putExtra("getTag4Situation", tagStr);
                intent.putExtra("examInfo", ExamReportFragment.this.mExam);
                startActivity(intent);
            } else {
                VipIntroduceActivity.launch(ExamReportFragment.this.getActivity(), mIsVip, tagStr);
                VipStatistics.recordVipClick(ExamReportFragment.this.getActivity(), tagStr);
            }
            // The situation click is recorded whichever screen opened. "Position" and
            // "Distribution" tags also get their own extra event.
            StudyStatistics.recordSituationClick(ExamReportFragment.this.getActivity(),
                    tagStr);
            if ("Position".equals(tagStr)) {
                StudyStatistics.recordPositionClick(ExamReportFragment.this.getActivity());
            }
            if ("Distribution".equals(tagStr)) {
                StudyStatistics.recordDistributionClick(ExamReportFragment.this.getActivity());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end use the same page name, so onResume and onPause must stay paired.
        MobclickAgent.onPageStart("ExamReportFragment");
        MobclickAgent.onResume(this.getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExamReportFragment");
        MobclickAgent.onPause(this.getActivity());
    }

    // 查看优化讲解开始
    @Override
    public void queryTopicImprove(ExamTopic topic) {
        mDataProvider.getExamTopicImprove(mContext, topic);
    }

    @Override
    public void onFeedbackClick(ExamFeedbackData.ExamFeedbackType feedbackType) {
        mDataProvider.feedback(mContext, feedbackType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the data provider so it no longer receives the provider's
        // report callbacks.
        mDataProvider.clearQueryExamReportDataListener();
    }

    /**
     * Opens the pocket guide plugin, passing on the source given by the card together with a fixed
     * second string.
     */
    @Override
    public void onJoinClick(String source) {
        // 打开口袋导学插件
        PlugActivator.getInstance().newPlugin(
                5,
                PocketGuidePlugin.class).start(getActivity(),
                source, "zxb_xkbg_kx");
    }


}
