/*
 * Searches a user's past exam or homework reports by name and shows them in a paged list.
 * startSearch sends each query through ExamScoreAnalysisData, whose success and failure callbacks
 * append rows to the shared mWholeExamInfoList and store the paging cursor that the next footer
 * load reuses. Tapping a row checks the H5 report setting, fetching the config first when it is
 * -1. It then either opens the new report page directly or loads the exam detail and routes by the
 * source-page flag to a report, topic-parse or paper screen. Pending requests are cancelled when
 * the activity is destroyed.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.analytics.PageStatistics;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.ui.search.CommonSearchActivity;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.utils.constants.EventReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamHistorySearchActivity extends CommonSearchActivity implements ExamScoreAnalysisData.IQueryScoreAnalysisListenerList{
    /**
     * Created in initDataAndView with this activity as its listener, so query results come back
     * through onQueryExamListSuccessList and onQueryExamListFailedList.
     */
    private ExamScoreAnalysisData mAnalysisData;
    /**
     * Source page read from the "flag" extra, default 0. It picks the score display in the adapter
     * and the target screen in jump2Detail: 0 goes to a report, 1 to topic parsing, 2 to the exam
     * paper.
     */
    private int mFromPageInt;
    /**
     * 报告类型 作业："homework"  考试"exam"
     */
    private String mReportType = "exam";
    /**
     * Always sent empty with each history query; nothing in this class sets it.
     */
    private String mSubjectCode = "";
    /**
     * Gates footer loads: it is set from the server response, and cleared on a new search or on a
     * failed query.
     */
    private boolean mHasNextPage = false;
    /**
     * Backing list the adapter reads at bind time. Because of that, replacing the reference, as
     * startSearch does, is enough as long as notifyAdapter follows.
     */
    private List<WholeExamInfo> mWholeExamInfoList = new ArrayList<>();
    /**
     * 是否需要弹窗
     */
    private boolean alert = true;
    /**
     * Read from the "isExamPage" extra. It decides mReportType and which empty-result text is
     * shown.
     */
    private boolean isExamPage = true;
    @Override
    public boolean onMessage(Message message){
        // Message 35 carries an exam id in obj and marks that exam as signed in the loaded list.
        // The method always returns false.
        switch (message.what) {
            case 35:
                String examId = (String) message.obj;
                updateSubjectSignInfo(examId);
            default:
                break;
        }
        return false;
    }

    /**
     * Linear scan that stops at the first exam whose id matches. An id not in the list changes
     * nothing.
     */
    public void updateSubjectSignInfo(String examId){
        for (WholeExamInfo wholeExamInfo: mWholeExamInfoList){
            if(wholeExamInfo.getExamId().equals(examId)){
                wholeExamInfo.setSinged(true);
                break;
            }
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        initDataAndView();
    }

    private void initDataAndView() {
        // Without extras, the defaults stand: source page 0, exam mode.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mFromPageInt = bundle.getInt("flag", 0);
            isExamPage = bundle.getBoolean("isExamPage", true);

        }
        mReportType = isExamPage ? "exam" : "homework";
        mAnalysisData = new ExamScoreAnalysisData(this);
        mAnalysisData.setQueryScoreAnalysisListenerList(this);
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        return new ExamListAdapter(this);
    }

    @Override
    public String initHintText() {
        return "搜索报告名称";
    }

    @Override
    public View initExtendView() {
        return null;
    }

    @Override
    public void removeAllData() {
        mWholeExamInfoList.clear();
        notifyAdapter();
    }

    @Override
    public DropdownFreshView.DropMode initDropdownMode() {
        return DropdownFreshView.DropMode.FOOTER;
    }

    @Override
    public void startSearch(DropdownFreshView.DropMode dropMode,final String text) {
        // ALL and HEAD start a fresh search from page 1. FOOTER loads the next page with the
        // stored cursor only when the last response said more pages exist; otherwise it ends the
        // footer spinner and shows a "no more" toast.
        switch (dropMode) {
            case ALL:
            case HEAD:
                mPageIndex = 1;
                mPageSize = 10;
                mActualPosition = 0;
                mHasNextPage = false;
                // The list is emptied and the adapter refreshed before the request, so rows from
                // the previous keyword disappear at once.
                mWholeExamInfoList = new ArrayList<>();
                notifyAdapter();
                mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, text, mReportType, mSubjectCode);
                break;
            case FOOTER:
                if (mHasNextPage) {
                    mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, text, mReportType, mSubjectCode);
                } else {
                    mDropdownFreshView.completeFooterRefresh();
                    CustomToast.showToast(this, "已无更多~",2000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The new H5 report opens only when the config flag is 1, the page was opened with source 0,
     * and the item is not unscored homework. Every other case falls back to fetching exam detail.
     * needDismiss is true when the caller already showed the loading dialog while refetching
     * config.
     */
    private void checkUserConfigThenJump(WholeExamInfo item, boolean needDismiss) {
        if (UserConfig.getInstance().isOpenH5Report() == 1 && mFromPageInt == 0) {
            if (!("homework".equals(mReportType) && "homework_no_scoring".equals(item.getExamType()))) {
                if (needDismiss){
                    dismissLoading();
                }
                Jump2ReportUtils.openNewReport(this,item.getExamId());
                return;
            }
        }
        getExamDetail(item.getExamId());
    }

    @Override
    public void onFragmentMessage(int msgID, Object... params) {
    }


    /**
     * One listener, the adapter itself, serves every row; the clicked exam is recovered from the
     * row's tag set in onBindViewHolder.
     */
    private class ExamListAdapter extends RecyclerView.Adapter<ExamListAdapter.ViewHolder>implements View.OnClickListener {
        LayoutInflater mInflater;

        class ViewHolder extends RecyclerView.ViewHolder {
            WholeExamInfo mSubjectInfor;
            public int position;
            TextView mTvTitle, mTvDate, mTvScore, mTvScoreUnit;
            View itemView;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                mTvDate = (TextView) itemView.findViewById(R.id.tv_item_date);
                mTvScore = (TextView) itemView.findViewById(R.id.tv_item_score);
                mTvScoreUnit = (TextView) itemView.findViewById(R.id.tv_item_score_unit);
                mTvTitle = (TextView) itemView.findViewById(R.id.tv_item_title);
            }
        }


        @Override
        public void onClick(View view) {

            WholeExamInfo item = (WholeExamInfo) view.getTag();
            // A flag of -1 means the report config must be fetched before deciding where to go, so
            // a non-cancellable loading dialog covers that request.
            if (UserConfig.getInstance().isOpenH5Report() == -1) {
                showSpecialLoading("请求数据…",false);
                reGetConfig(item);
            } else {
                checkUserConfigThenJump(item,false);
            }
        }

        ExamListAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.paper_activity_exam_history_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

            final WholeExamInfo examinfo = mWholeExamInfoList.get(position);
            holder.itemView.setOnClickListener(this);
            holder.itemView.setTag(examinfo);
            // The trailing ">" is coloured grey by spanning only the last character. For example,
            // "Midterm" becomes "Midterm  >" with length 10, so the span covers [9, 10).
            String title = examinfo.getExamName() + "  >";
            SpannableString string = new SpannableString(title);
            int titleLength = title.length();
            string.setSpan(new ForegroundColorSpan(Color.parseColor("#c0c0c0")), titleLength - 1, titleLength,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvTitle.setText(string);

            // Creation time is taken as epoch milliseconds and formatted as a day, such as
            // 2021-03-05. A new formatter is built on every bind.
            Date date = new Date(examinfo.getExamCreateDateTime());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String timeStr = format.format(date);
            holder.mTvDate.setText(timeStr);
            // Unscored homework never shows a score, whatever the source page.
            if ("homework".equals(mReportType) && "homework_no_scoring".equals(examinfo.getExamType())) {
                //不显示成绩
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
            } else{
                switch (mFromPageInt) {
                    case 1:
                    case 2:
                        //不显示成绩
                        holder.mTvScore.setVisibility(View.INVISIBLE);
                        holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
                        break;
                    // Source 0 shows "marking in progress" for exams that are not final. Final
                    // exams fall through into the default branch to check for a score.
                    case 0:
                        //判断是否阅卷中
                        if (!examinfo.isFinal()) {
                            holder.mTvScore.setVisibility(View.INVISIBLE);
                            holder.mTvScoreUnit.setText("阅卷中");
                            holder.mTvScoreUnit.setVisibility(View.VISIBLE);
                            break;
                        }
                    default:
                        //判断是否有分数
                        if (!examinfo.isHasScore()) {
                            holder.mTvScore.setVisibility(View.GONE);
                            holder.mTvScoreUnit.setVisibility(View.GONE);
                        } else if (TextUtils.equals(examinfo.getScoreStr(), "0")) {
                            holder.mTvScore.setVisibility(View.INVISIBLE);
                            holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
                        } else {
                            holder.mTvScore.setText(examinfo.getScoreStr());
                            holder.mTvScoreUnit.setText("分");
                            holder.mTvScore.setVisibility(View.VISIBLE);
                            holder.mTvScoreUnit.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }

            holder.mSubjectInfor = examinfo;
            holder.position = position;
        }

        @Override
        public int getItemCount() {
            return mWholeExamInfoList.size();
        }
    }

    /**
     * Refetches the report config. If the flag is still -1 afterwards, the server is treated as
     * busy and the user gets a retry toast. Otherwise the normal routing runs and dismisses the
     * dialog itself when it opens the H5 report.
     */
    private void reGetConfig(final WholeExamInfo item) {
        ConfigGetter.getReportConfig(this, new ConfigGetter.ConfigListener() {
            @Override
            public void onSuccess() {
                if (UserConfig.getInstance().isOpenH5Report() == -1) {
                    dismissLoading();
                    CustomToast.showToast(ExamHistorySearchActivity.this, "智学小子正忙，请稍后重试~", 3000);
                } else {
                    //跳转
                    checkUserConfigThenJump(item,true);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                CustomToast.showToast(ExamHistorySearchActivity.this, "配置获取失败", 3000);
            }
        });
    }

    @Override
    public void onDestroyActivity() {
        // Cancels network requests registered under this activity's hash code string, so callbacks
        // from them do not arrive after the screen is gone.
        AppEngine.getInstance().getNetworkManager().cancelRequests(String.valueOf(this.hashCode()), false,
                    CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos) {

        // An empty page only shows a toast and does not change the paging cursor. A non-empty page
        // is appended to what is already shown.
        List<WholeExamInfo> wholeExamInfos = historyExamInfos.getWholeExamInfos();
        if(wholeExamInfos.size() == 0){
            CustomToast.showToast(this, "已无更多~",2000);
        }else{
            mWholeExamInfoList.addAll(wholeExamInfos);
            notifyAdapter();
        }
        // The empty-result background appears only when nothing has been loaded at all. Otherwise
        // the server's page index, size, actual position and has-next flag are kept for the next
        // footer load.
        if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0){
            mWholeExamInfoList = new ArrayList<>();
            notifyAdapter();
            showNullBackGround(isExamPage ? "没有搜索到考试报告哦～" : "没有搜索到练习报告哦～",false, R.drawable.paper_score_no_report);
        } else {
            mPageIndex = historyExamInfos.getPageIndex();
            mPageSize = historyExamInfos.getPageSize();
            mActualPosition = historyExamInfos.getActualPosition();
            mHasNextPage = historyExamInfos.isHasNextPage();
        }
    }


    @Override
    public void onQueryExamListFailedList(int resultCode, String des) {
        //服务降级时跳转提示页
        boolean isAppOnForeground = isAppOnForeground(this);
        // Result code 40800 opens the downgrade notice page and closes this screen. This happens
        // only once per instance, because alert is cleared, and only while the app is judged to be
        // in the foreground.
        if (resultCode == 40800 && alert && isAppOnForeground) {
            alert = false;
            Intent alertIntent = new Intent();
            alertIntent.setClass(this, DowngradeAlertActivity.class);
            startActivity(alertIntent);
            this.finish();
        }else{
            // On any other failure, paging stops: the footer spinner ends, and the user sees the
            // empty background if nothing is loaded, or a "no more" toast otherwise.
            mHasNextPage = false;
            if (mDropdownFreshView != null) {
                mDropdownFreshView.completeFooterRefresh();
            }
            if(mWholeExamInfoList == null || mWholeExamInfoList.size() == 0){
                mWholeExamInfoList = new ArrayList<>();
                notifyAdapter();
                showNullBackGround(isExamPage ? "没有搜索到考试报告哦～" : "没有搜索到练习报告哦～",false, R.drawable.paper_score_no_report);
            }else{
                CustomToast.showToast(this, "已无更多~",2000);
            }
        }
    }

    private void getExamDetail(String examId) {
        showSpecialLoading("请求数据…", true);
        // Students send an empty child id; other roles send the current child id from the parent
        // profile. On success the parsed exam gains its all-subjects entry before routing.
        AppEngine.getInstance().getNetworkManager()
                .queryExamDetail(this, UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" : UserManager.getInstance().getParentInfo().getCurrChildId(), examId,
                        new NetworkCallbacks.ResponseListener() {
                            @Override
                            public void onSuccess(Object responseObject) {
                                dismissLoading();
                                WholeExamInfo wholeExamInfo = ExamInfoParser.parseExamInfo(responseObject.toString());
                                addAllSubject(wholeExamInfo);
                                jump2Detail(wholeExamInfo);
                            }

                            @Override
                            public void onFailed(int failCode, String des) {
                                dismissLoading();
                                Toast.makeText(ExamHistorySearchActivity.this, "数据请求失败", Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * A combined entry with code "00" is put at index 0 only when there is more than one subject
     * and the exam is final, and either it is not the new type or it has an exam report. For
     * example, three subjects become four entries with the combined one first.
     */
    private void addAllSubject(WholeExamInfo examInfor) {
        //添加全科
        if (examInfor != null && examInfor.getSubjectScores().size() > 1) {
            if (examInfor.isFinal() && (!examInfor.isNewType() || examInfor.isHasExamReport())) {
                SingleSubjectExamInfo allSubject = new SingleSubjectExamInfo();
                allSubject.setSubjectCode("00");
                allSubject.setSubjectName("全科");
                allSubject.setSubjectType(SubjectType.ALL);
                allSubject.setExamId(examInfor.getExamId());
                allSubject.setExamName(examInfor.getExamName());
                examInfor.getSubjectScores().add(0, allSubject);
            }
        }
    }

    /*
     * 按来源页跳转到对应的报告或试卷页面
     */
    private void jump2Detail(final WholeExamInfo wholeExamInfo) {
        Intent intent;
        // Source values other than 0, 1 and 2 match no case, so nothing is opened.
        switch (mFromPageInt) {
            case 0:
                if ("homework".equals(mReportType) && wholeExamInfo != null
                        && "homework_no_scoring".equals(wholeExamInfo.getExamType())) {
                    intent = new Intent(this, TopicParseActivity.class);
                    intent.putExtra("examInfo", wholeExamInfo);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    EventReporter.MiscEvents.sendReport1022(this);
                    intent.putExtra("examInfo", wholeExamInfo);
                    // A null exam passes an empty id to the report helper.
                    Jump2ReportUtils.openReport(ExamHistorySearchActivity.this,intent,wholeExamInfo != null ? wholeExamInfo.getExamId() : "");
                }
                break;
            case 1:
                intent = new Intent(this, TopicParseActivity.class);
                intent.putExtra("examInfo", wholeExamInfo);
                startActivity(intent);
                EventReporter.MiscEvents.sendReport1024(this);
                PageStatistics.PageEvents.reportPageName(this,"历次考试报告入口");

                break;
            case 2:
                intent = new Intent(this, ExamPaperActivity.class);
                intent.putExtra("examInfo", wholeExamInfo);
                startActivity(intent);
                EventReporter.MiscEvents.sendReport1026(this);
                break;
        }
    }

    /**
     * 判断App是否在前台运行
     */
    public static boolean isAppOnForeground(Context context) {
        // Only the most recent task is asked for, and the app counts as in front when that task's
        // base intent text contains this package name. Any exception, including an empty task list
        // at get(0), ends in false.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            List<ActivityManager.RecentTaskInfo> recentTaskInfos = activityManager != null ? activityManager.getRecentTasks(Integer.MAX_VALUE, 1) : null;
            if (recentTaskInfos != null && recentTaskInfos.get(0).baseIntent.toString().contains(packageName)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Style change and show run under the same lock as dismissLoading, so the two steps are not
     * interleaved with a dismiss.
     */
    private void showSpecialLoading(String tip, boolean canceledOnTouchOutside) {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.show(tip, canceledOnTouchOutside);
        }
    }

    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Fixed string used as the monitor object for the dialog lock.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * Paging cursor passed to getExamInformationHistory. New searches reset it to page 1, size 10,
     * position 0; successful non-empty responses replace it with the server's values.
     */
    protected int mPageIndex = 1;
    protected int mPageSize = 10;
    protected int mActualPosition = 0;
}
