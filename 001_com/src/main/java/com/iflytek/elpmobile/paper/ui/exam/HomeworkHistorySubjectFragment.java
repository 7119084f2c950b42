/*
 * Shows one subject's homework history as a list that loads more rows from its footer, and opens a
 * report or detail screen when a row is tapped. The first page is requested when the view is built
 * if this fragment is at pager index 0; otherwise it waits for getDatas. ExamScoreAnalysisData
 * runs each query and answers through onQueryExamListSuccessList or onQueryExamListFailedList,
 * which append rows to mWholeExamInfoList and copy the paging cursor used by the next footer
 * refresh. On a tap, the H5 report switch in UserConfig is read, refetched first while it is -1,
 * and then either the H5 report opens or the exam detail is queried and routed by mFromPageInt.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeworkHistorySubjectFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        DropdownFreshView.FooterRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener, ExamScoreAnalysisData.IQueryScoreAnalysisListenerList {

    // 数据源
    private List<WholeExamInfo> mWholeExamInfoList; // 历史考试列表 分页加载


    // 网络请求数据结构

    private ExamScoreAnalysisData mAnalysisData; // 成绩请求


    /**
     * Sent as the report type in every history query: first page, footer refresh and retry.
     */
    private final static String reportType = "homework";
    /**
     * The paging cursor starts at page 1, size 10, position 0. After a successful query that
     * leaves the list non-empty, the server's values replace all three, and every later request
     * sends whatever is stored here.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private int mActualPosition = 0;

    // 重要参数
    private String mExamName = "";
    /**
     * Read from the "subjectCode" argument and sent with every query. mExamName above is never
     * reassigned here, so every query sends an empty exam name.
     */
    private String mSubjectCode = ""; // 科目索引
    // 来自哪个页面 0：作业，1：学情 2：考试
    private int mFromPageInt;

    // 布局数据
    private View mRootView = null;

    /**
     * Created together with mAdapter, mPromptView and mWholeExamInfoList only when the root view
     * is first inflated.
     */
    private DropdownFreshView mDropdownFreshView;
    private ExamListAdapter mAdapter;
    private ExceptionalSituationPromptView mPromptView;

    /**
     * Set once a non-empty page arrives; from then on getDatas does nothing.
     */
    private boolean isHasFirstData = false; // 第一次是否有网络数据返回
    /**
     * Set before each first-page or retry request and cleared at the start of both result
     * callbacks, so getDatas cannot start a duplicate while one is pending. Footer refreshes do
     * not touch it.
     */
    private boolean mIsFirstRequesting = false; // 第一页请求是否进行中

    /**
     * Read from the "page_index" argument. Only index 0 starts loading by itself in
     * onCreateFragmentView.
     */
    private int mFragmentViewPageIndex = 0; // 当前Fragment对应的ViewPage的位置
    /**
     * Taken from the server after a non-empty result and cleared on any failure other than the
     * downgrade case; onFooterRefresh queries only while it is true.
     */
    private boolean mHasNextPage = false; // 是否有下一页数据
    // 是否可以弹出温馨提示
    private boolean alert = true;


    /**
     * 通过反射清空 mChildFragmentManager
     */
    @Override
    public void onDetach() {
        // The base class detaches first, and then Fragment's private mChildFragmentManager is set
        // to null through reflection.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // Either reflection failure is rethrown unchecked, so it propagates out of onDetach.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Creates mAnalysisData, which every later request uses, and reads the launch arguments.
        initParams();
    }

    private void initParams() {

        // 取出请求成绩的数据请求类对象
        mAnalysisData = new ExamScoreAnalysisData(mContext);
        // Registers this fragment as the list listener, so query results come back to the two
        // onQueryExamList callbacks below.
        mAnalysisData.setQueryScoreAnalysisListenerList(this);


        // 获取从activity传来的参数
        Bundle bundle = getArguments();
        // getArguments must not be null. Missing keys give a null subject code and 0 for both
        // ints, so a bundle without "page_index" makes the fragment load by itself.
        mSubjectCode = bundle.getString("subjectCode");
        mFromPageInt = bundle.getInt("from_page");
        mFragmentViewPageIndex = bundle.getInt("page_index");

    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {

        // The root view is inflated only once and then reused, so the adapter, the loaded rows and
        // the paging cursor survive view recreation.
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.paper_fragment_exam_history, container, false);
            mDropdownFreshView = (DropdownFreshView) mRootView.findViewById(R.id.list);
            mDropdownFreshView.setFooterRefreshListener(this);
            mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
            ListView listview = (ListView) mRootView.findViewById(R.id.lv_list);
            mAdapter = new ExamListAdapter(getActivity());
            // The list is created here, before any request is sent; the adapter reads it only when
            // getCount and getView are called.
            mWholeExamInfoList = new ArrayList<>();
            listview.setAdapter(mAdapter);
            listview.setOnItemClickListener(this);

            // 初始化提示组件
            mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(R.id.prompt_view);
            // 设置提示View在上方
            mPromptView.setPromptOnTop(true);
            mPromptView.setPromptClickListener(this);

            if (mFragmentViewPageIndex == 0) {
                // 如果是本ViewPage上面的Fragment，才默认进行loading，其他fragment根据ViewPage的主动请求为准
                mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取练习信息");
                // With no network, the error prompt with a refresh button is shown, and its click
                // goes to promptClick. mIsFirstRequesting stays false, so getDatas can try again
                // later.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    showNullBg(true);
                } else {
                    // 获取基础数据
                    mIsFirstRequesting = true;
                    mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
                }
            }

        }

        // The cached root may still be attached to the previous container. It must be removed
        // first, because Android refuses to add a view that already has a parent.
        ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();

        if (mViewGroup != null) {
            mViewGroup.removeView(mRootView);
        }

        return mRootView;
    }

    public void getDatas() {
        // Does nothing before the view exists (mPromptView still null), while the first-page
        // request is pending, or once any row has arrived. Repeated page switches therefore never
        // reload or append the same first page twice.
        if (!isHasFirstData && !mIsFirstRequesting && mPromptView != null) {
            mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取练习信息");
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                showNullBg(true);
            } else {
                mIsFirstRequesting = true;
                mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
            }
        }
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

    /**
     * Backs the ListView with the shared mWholeExamInfoList; each item id is simply its position.
     */
    private class ExamListAdapter extends BaseAdapter {
        LayoutInflater mInflater;

        private ExamListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mWholeExamInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mWholeExamInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Holder pattern: the four TextViews are looked up once per inflated row and reused
            // through the view tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.paper_activity_exam_history_list_item, parent, false);
                viewHolder.mTvDate = (TextView) convertView.findViewById(R.id.tv_item_date);
                viewHolder.mTvScore = (TextView) convertView.findViewById(R.id.tv_item_score);
                viewHolder.mTvScoreUnit = (TextView) convertView.findViewById(R.id.tv_item_score_unit);
                viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Adds "  >" and greys only the last character. For example, "Unit 1" becomes "Unit 1
            // >" of length 9, and the span [8, 9) covers just ">".
            SpannableString spannableString = new SpannableString(mWholeExamInfoList.get(position).getExamName() + "  >");

            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")),
                    spannableString.length() - 1, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTvTitle.setText(spannableString);

            // The creation time is read as epoch milliseconds and formatted as a year-month-day
            // string with the default time zone. A new formatter is built for every row.
            Date date = new Date(mWholeExamInfoList.get(position).getExamCreateDateTime());
            SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
            viewHolder.mTvDate.setText(simpleFormatter.format(date));

            // Rows are recycled, so every branch sets the visibility of both score views
            // explicitly. Non-scored rows, and any row opened from pages 1 or 2, hide both views.
            // From page 0, an unfinished exam shows only the unit text "阅卷中". A score of "0" hides
            // both views. Any other case, including an unknown from-page value such as 3, shows
            // the score followed by "分".
            if ("homework_no_scoring".equals(mWholeExamInfoList.get(position).getExamType())) {
                // 无分作业
                viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                viewHolder.mTvScoreUnit.setVisibility(View.INVISIBLE);
            } else {
                // 有分作业
                if (mFromPageInt == 1 || mFromPageInt == 2) {
                    viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                    viewHolder.mTvScoreUnit.setVisibility(View.INVISIBLE);

                } else if (mFromPageInt == 0 && !mWholeExamInfoList.get(position).isFinal()) {
                    viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                    viewHolder.mTvScoreUnit.setText("阅卷中");
                    viewHolder.mTvScoreUnit.setVisibility(View.VISIBLE);

                } else {
                    if (TextUtils.equals(mWholeExamInfoList.get(position).getScoreStr(), "0")) {
                        // 提交总分为0 
                        viewHolder.mTvScore.setVisibility(View.INVISIBLE);
                        viewHolder.mTvScoreUnit.setVisibility(View.INVISIBLE);

                    } else {
                        viewHolder.mTvScore.setText(mWholeExamInfoList.get(position).getScoreStr());
                        viewHolder.mTvScoreUnit.setText("分");
                        viewHolder.mTvScore.setVisibility(View.VISIBLE);
                        viewHolder.mTvScoreUnit.setVisibility(View.VISIBLE);
                    }
                }

            }

            // Stores the row's exam and position in the holder, because onItemClick reads them
            // back from the tapped view's tag.
            viewHolder.mSubjectInfor = mWholeExamInfoList.get(position);
            viewHolder.position = position;
            return convertView;
        }

        public class ViewHolder {
            private TextView mTvTitle;    // 考试名称
            private TextView mTvDate;     // 考试日期
            private TextView mTvScore;    // 考试分数
            private TextView mTvScoreUnit; // 分数单位

            public int position;                        // 选中第几个

            private WholeExamInfo mSubjectInfor;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the holder that getView attached, so its exam always matches the row that was
        // tapped.
        ExamListAdapter.ViewHolder viewHolder = (ExamListAdapter.ViewHolder)view.getTag();
        // -1 is treated as not yet known: the config is fetched first, behind a loading dialog the
        // user cannot dismiss.
        if (UserConfig.getInstance().isOpenH5Report() != -1) {
            checkUserConfigThenJump(viewHolder, false);
        } else {
            showSpecialLoading("请求数据…", false);
            reGetConfig(viewHolder);
        }
    }

    /**
     * The H5 report opens only when the switch is 1, the list came from homework (0), and the exam
     * is scored. Every other case queries the exam detail. isDismiss is true only when coming from
     * reGetConfig, so the dialog shown there is closed before the H5 jump. The detail path shows
     * its own dialog instead.
     */
    private void checkUserConfigThenJump(ExamListAdapter.ViewHolder viewHolder, boolean isDismiss) {
        if (UserConfig.getInstance().isOpenH5Report() == 1 && mFromPageInt == 0) { //H5
            if (!"homework_no_scoring".equals(viewHolder.mSubjectInfor.getExamType())) {
                if (isDismiss) {
                    dismissLoading();
                }
                Jump2ReportUtils.openNewReport(getContext(), viewHolder.mSubjectInfor.getExamId());
            } else {
                getExamDetail(viewHolder.mSubjectInfor.getExamId(), viewHolder.position);
            }
        } else {
            getExamDetail(viewHolder.mSubjectInfor.getExamId(), viewHolder.position);
        }
    }

    private void reGetConfig(final ExamListAdapter.ViewHolder viewHolder) {
        ConfigGetter.getReportConfig(getActivity(), new ConfigGetter.ConfigListener() {
            @Override
            public void onSuccess() {

                // A fetch that succeeds but still leaves -1 gets the same busy toast as a failed
                // fetch.
                if (UserConfig.getInstance().isOpenH5Report() == -1) {
                    dismissLoading();
                    CustomToast.showToast(getContext(), "智学小子正忙，请稍后重试~", 3000);
                } else {
                    checkUserConfigThenJump(viewHolder, true);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                CustomToast.showToast(getContext(), "智学小子正忙，请稍后重试~", 3000);
            }
        });
    }


    /**
     * Shows a dialog the user can dismiss for the duration of the call. Students send an empty
     * child id; any other role sends the current child id from the parent's info.
     */
    private void getExamDetail(String examId, final int position) {
        showSpecialLoading("请求数据…", true);
        AppEngine.getInstance().getNetworkManager().queryExamDetail(getContext(),
                UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? ""
                        : UserManager.getInstance().getParentInfo().getCurrChildId(), examId,
                new NetworkCallbacks.ResponseListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        dismissLoading();
                        // The response text is parsed into a WholeExamInfo. The dialog is closed
                        // before the check below, so it closes even when the result is dropped.
                        WholeExamInfo info = ExamInfoParser.parseExamInfo(responseObj.toString());
                        // The result is dropped if the fragment is no longer attached to a live
                        // activity, because the jump needs that activity to start intents.
                        if (getActivity() != null && !isDetached()) {
                            jump2Detail(info, position);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorReason) {
                        dismissLoading();
                        CustomToast.showToast(getContext(), "数据请求失败", 2000);
                    }
                });
    }

    private void jump2Detail(WholeExamInfo info, int position) {
        // Routes by source page. Homework (0) opens TopicParseActivity for non-scored work and
        // otherwise the report, flagged isFromHomework. A null info takes the scored branch with
        // an empty exam id. Page 1 opens TopicParseActivity and logs a page event, page 2 opens
        // ExamPaperActivity, and any other value does nothing.
        switch (mFromPageInt) {

            case 0: // 作业
                if (info != null && "homework_no_scoring".equals(info.getExamType())) { // 无分作业
                    Intent intent0 = new Intent(getActivity(), TopicParseActivity.class);
                    intent0.putExtra("examInfo", info);
                    startActivity(intent0);
                } else { // 有分作业
                    Intent intent = new Intent();
                    intent.putExtra("isFromHomework", true); // 作业历史
                    intent.putExtra("examInfo", info);
                    Jump2ReportUtils.openReport(getActivity(), intent, info != null ? info.getExamId() : "");
                }
                break;
            case 1: // 学情
                Intent intent3 = new Intent(getActivity(), TopicParseActivity.class);
                intent3.putExtra("examInfo", info);
                startActivity(intent3);
                //统计 历次考试报告入口
                EventReporter.PageEvents.reportPageName(getActivity(),
                        "历次考试报告入口");
                break;
            case 2: // 考试
                Intent intent4 = new Intent(getActivity(), ExamPaperActivity.class);
                intent4.putExtra("examInfo", info);
                startActivity(intent4);
                break;
        }
    }


    @Override
    public void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos) {
        // Cleared first so that a later getDatas or retry can run whatever the outcome.
        mIsFirstRequesting = false;
        mPromptView.hidePrompt();

        if (mDropdownFreshView != null) {
            // 结束加载更多
            mDropdownFreshView.completeFooterRefresh();
        }

        List<WholeExamInfo> infos = historyExamInfos.getWholeExamInfos();

        // An empty page only shows the toast and leaves the rows and the cursor unchanged. For
        // example, an empty first page shows the toast and then the empty-subject prompt, and
        // isHasFirstData stays false, so getDatas may ask again.
        if (infos.size() == 0) {
            CustomToast.showToast(getContext(), "已无更多~", 2000);
        } else {
            // 有第一条数据 修改标示符
            isHasFirstData = true;

            // 加载列表数据
            mWholeExamInfoList.addAll(infos);
            mAdapter.notifyDataSetChanged();

        }

        if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0) {
            showNullBg(false);
        } else {
            // 赋值 更新数据
            mPageIndex = historyExamInfos.getPageIndex();
            mPageSize = historyExamInfos.getPageSize();
            mActualPosition = historyExamInfos.getActualPosition();

            mHasNextPage = historyExamInfos.isHasNextPage();

        }
    }

    @Override
    public void onQueryExamListFailedList(int error, String errPrompt) {
        mIsFirstRequesting = false;
        boolean onForeground = getContext() != null && isAppOnForeground(getContext());
        // Error code 40800 opens DowngradeAlertActivity and finishes the host activity, but only
        // while the app is in the foreground and only once per fragment instance, because alert is
        // cleared. Any other failure falls to the branch below.
        if(error==40800&&alert&&onForeground){
            alert=false;
            Intent intent=new Intent();
            intent.setClass(getActivity(), DowngradeAlertActivity.class);
            this.startActivity(intent);
            getActivity().finish();

        }else{
            // 改变是否有标示符
            mHasNextPage = false;

            if (mDropdownFreshView != null) {
                mDropdownFreshView.completeFooterRefresh();
            }

            // A failure with no rows shows the empty-subject prompt; with rows already shown, it
            // gives the no-more toast.
            if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0) {
                showNullBg(false);
            } else {
                CustomToast.showToast(getContext(), "已无更多~", 2000);
            }
        }

    }
    /**
     * 加载更多 历史考试列表
     *
     * @param view
     */
    @Override
    public void onFooterRefresh(DropdownFreshView view) {

        // Queries with the stored cursor only while the server reported a next page; otherwise it
        // ends the footer animation here at once. When a query is sent, the result callbacks end
        // it.
        if (mHasNextPage) {
            mAnalysisData.getExamInformationHistory(mPageIndex,
                    mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            mDropdownFreshView.completeFooterRefresh();
            CustomToast.showToast(getContext(), "已无更多~", 2000);
        }
    }

    @Override
    public void promptClick() {
        // Retries with the current cursor; after a failed first page that is page 1 again. It does
        // not show the loading prompt again.
        if (OSUtils.isNetworkAvailable(getActivity())) {

            mIsFirstRequesting = true;
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            CustomToast.showToast(getActivity(), "请检查网络", 2000);
        }
    }

    /**
     * Reports foreground when the first recent task's base intent, as a string, contains this
     * app's package name.
     */
    public static boolean isAppOnForeground(Context context) {

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();
        List<ActivityManager.RecentTaskInfo> recentTasks = null;
        if(activityManager!=null){
            recentTasks = activityManager.getRecentTasks(Integer.MAX_VALUE, 1);
        }


        if (recentTasks != null && recentTasks.get(0).baseIntent.toString().contains(packageName))
            return true;
        return false;
    }

    /**
     * Needs the fragment to be attached, because getResources is used. true shows the network
     * error with a refresh button wired to promptClick; false shows the empty-subject message.
     */
    private void showNullBg(boolean netWork) {
        if (isAdded()) {
            if (netWork) {
                mPromptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                        R.drawable.excepion_network_error, "刷新", this);
            } else {
                mPromptView.showTextWithImage("该科目前还没有练习哦~", R.drawable.paper_score_no_report);

            }
        }
    }

    /**
     * Shared lock, so that showing and dismissing the loading dialog never interleave.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * The config fetch passes false, so that dialog cannot be dismissed; the detail query passes
     * true.
     */
    private void showSpecialLoading(String message, boolean dismissable) {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.show(message, dismissable);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.dismiss();
        }
    }
}
