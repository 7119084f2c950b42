/*
 * Shows a paged list of the user's past exams and opens the exam report, the question analysis or
 * the original paper for a tapped exam, depending on the "from_page" argument.
 * ExamScoreAnalysisData fetches each page and calls back into onQueryExamListSuccessList or
 * onQueryExamListFailedList, which append rows to mWholeExamInfoList, keep the paging cursor and
 * switch between the list and the prompt view. A footer pull on DropdownFreshView asks for the
 * next page with that stored cursor. A tap first makes sure the H5 report setting is known, then
 * either opens the H5 report or loads the full exam detail and routes it through jump2Detail.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.log.LogUtils.PageEvents;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.TopicParseActivity;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamScoreAnalysisData;
import com.iflytek.elpmobile.paper.ui.exam.utils.Jump2ReportUtils;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.utils.log.LogEvents.MiscEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the list's click handler, the footer refresh listener, the retry handler for the prompt
 * view and the receiver of exam list results.
 */
public class ExamHistoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        DropdownFreshView.FooterRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener, ExamScoreAnalysisData.IQueryScoreAnalysisListenerList {

    /**
     * Reads mWholeExamInfoList directly, so it must be notified after each change to that list.
     */
    private ExamListAdapter mAdapter;
    private ExamScoreAnalysisData mAnalysisData;
    private DropdownFreshView mDropdownFreshView;
    /**
     * Created in onCreateFragmentView together with the adapter, and only ever appended to as
     * pages arrive.
     */
    private List<WholeExamInfo> mWholeExamInfoList;
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Paging cursor, starting at page 1 with 10 rows; after each non-empty result these three
     * fields are replaced by the values the server returns and sent back unchanged with the next
     * request.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private int mActualPosition = 0;
    /**
     * Passed unchanged to every history request together with reportType and mSubjectCode.
     */
    private String mExamName = "";
    private String mSubjectCode = "";
    private static final String reportType = "exam";
    /**
     * Kept across view recreations so the list, its rows and the paging state survive without a
     * new network request.
     */
    private View mRootView = null;
    /**
     * 0 selects the exam report, 1 the question analysis and 2 the original paper; it drives the
     * empty text, the row score display and jump2Detail.
     */
    private int mFromPageInt;
    /**
     * Set only from a successful page; a failed page clears it so footer pulls stop asking the
     * server.
     */
    private boolean mHasNextPage = false;
    /**
     * One-shot flag: the alert screen for error code 40800 is opened at most once per fragment
     * instance.
     */
    private boolean alert = true;
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * Marks the first list entry whose exam id matches as signed and stops there; later duplicates
     * stay untouched.
     */
    public void updateSubjectSignInfo(String examId) {
        for (WholeExamInfo info : mWholeExamInfoList) {
            if (info.getExamId().equals(examId)) {
                info.setSinged(true);
                break;
            }
        }
    }


    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the key is missing, so the report mode is the default.
        mFromPageInt = getArguments().getInt("from_page");
        // The listener must be set before any request, because results arrive only through it.
        mAnalysisData = new ExamScoreAnalysisData(getContext());
        mAnalysisData.setQueryScoreAnalysisListenerList(this);
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and the first request are built only on the first call; later calls reuse
        // the cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.paper_fragment_exam_history, container, false);
            mDropdownFreshView = (DropdownFreshView) mRootView.findViewById(R.id.list);
            mDropdownFreshView.setFooterRefreshListener(this);
            mDropdownFreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
            ListView lvExamList = (ListView) mRootView.findViewById(R.id.lv_list);
            mAdapter = new ExamListAdapter(getActivity());
            mWholeExamInfoList = new ArrayList<WholeExamInfo>();
            lvExamList.setAdapter(mAdapter);
            lvExamList.setOnItemClickListener(this);
            mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(R.id.prompt_view);
            mPromptView.setPromptOnTop(true);
            mPromptView.setPromptClickListener(this);
            // The loading prompt stays until a result callback hides it or replaces it with an
            // empty or error state.
            mPromptView.showTypeWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取考试信息");
            // Without a network, no request is made and the error prompt with its refresh button
            // is shown, whose click goes to promptClick.
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                showNullBg(true);
            } else {
                mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
            }
        }
        // A reused root may still be attached to the old container; Android throws if a view with
        // a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
    }

    /**
     * Calling getResources on a fragment that is not attached throws, so nothing is shown once the
     * fragment is detached.
     */
    private void showNullBg(boolean isNetworkError) {
        if (isAdded()) {
            if (isNetworkError) {
                mPromptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                        R.drawable.excepion_network_error, "刷新", this);
            } else {
                switch (mFromPageInt) {
                    case 0:
                        mPromptView.showTextWithImage("目前还没有考试报告哦～", R.drawable.paper_score_no_report);
                        break;
                    case 1:
                        mPromptView.showTextWithImage("目前还没有试题解析哦～", R.drawable.paper_score_no_report);
                        break;
                    case 2:
                        mPromptView.showTextWithImage("目前还没有考试原卷哦～", R.drawable.paper_score_no_report);
                        break;
                    // Any other mode falls back to the network error prompt, so the user still
                    // gets a refresh button.
                    default:
                        mPromptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                                R.drawable.excepion_network_error, "刷新", this);
                        break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's holder carries the exam and position that getView stored for it.
        ExamListAdapter.ViewHolder holder = (ExamListAdapter.ViewHolder) view.getTag();
        // -1 is treated as "setting not yet known", so the config is fetched first behind a
        // loading dialog that cannot be cancelled.
        if (-1 != UserConfig.getInstance().isOpenH5Report()) {
            checkUserConfigThenJump(holder, false);
        } else {
            showSpecialLoading("请求数据…", false);
            reGetConfig(holder);
        }
    }

    /**
     * needDismiss is true only on the refetch path, where a loading dialog is already showing.
     */
    private void checkUserConfigThenJump(ExamListAdapter.ViewHolder holder, boolean needDismiss) {
        // The H5 report opens only when the setting is 1 and the list was opened for reports;
        // every other case loads the exam detail and uses the screens in jump2Detail.
        if (UserConfig.getInstance().isOpenH5Report() == 1 && mFromPageInt == 0) {
            if (needDismiss) {
                dismissLoading();
            }
            Jump2ReportUtils.openNewReport(getActivity(), holder.mSubjectInfor.getExamId());
        } else {
            getExamDetail(holder.mSubjectInfor.getExamId(), holder.position);
        }
    }


    private void reGetConfig(final ExamListAdapter.ViewHolder holder) {
        ConfigGetter.getReportConfig(getContext(), new ConfigGetter.ConfigListener() {
            @Override
            public void onSuccess() {
                // If the setting is still -1 after a successful fetch, the user gets the same busy
                // message as on failure instead of a jump.
                if (-1 != UserConfig.getInstance().isOpenH5Report()) {
                    checkUserConfigThenJump(holder, true);
                } else {
                    dismissLoading();
                    CustomToast.showToast(getContext(), "智学小子正忙，请稍后重试~", 3000);
                }
            }

            @Override
            public void onFailed() {
                dismissLoading();
                CustomToast.showToast(getContext(), "智学小子正忙，请稍后重试~", 3000);
            }
        });
    }

    //获取考试详情
    private void getExamDetail(final String examId, final int position) {
        showSpecialLoading("请求数据…", true);
        // Students send an empty child id; for any other role the current child of the parent
        // account is sent.
        AppEngine.getInstance().getNetworkManager().queryExamDetail(getContext(), UserManager.getInstance().getRole()
                == UserManager.RoleType.STUDENT ? "" : UserManager.getInstance().getParentInfo().getCurrChildId(), examId, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object data) {
                // A null activity means the fragment is no longer attached, so the result is
                // dropped without touching UI or dialog.
                if (getActivity() == null) {
                    return;
                }
                dismissLoading();
                WholeExamInfo examInfo = ExamInfoParser.parseExamInfo(data.toString());
                addAllSubject(examInfo);
                jump2Detail(examInfo, position);
            }

            @Override
            public void onTokenAccess(boolean stoken_is_vailed, String strtoken) {
                dismissLoading();
                // Each token callback sends the same request again with the same exam id and row
                // position.
                getExamDetail(examId, position);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                if (getActivity() != null) {
                    dismissLoading();
                    Toast.makeText(getActivity(), "数据请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //添加所有科目
    private void addAllSubject(WholeExamInfo info) {

        // The combined entry is added only for a final exam with two or more subjects, and for
        // new-type exams only when a report exists; a null exam is ignored.
        if (info == null || info.getSubjectScores().size() <= 1 || !info.isFinal() || (info.isNewType() && !info.isHasExamReport())) {
            return;
        }
        SingleSubjectExamInfo subject = new SingleSubjectExamInfo();
        // For example, a final exam with Math, English and Physics ends up with four entries, this
        // combined one at index 0 followed by the three subjects.
        subject.setSubjectCode("00");
        subject.setSubjectName("全科");
        subject.setSubjectType(SubjectType.ALL);
        subject.setExamId(info.getExamId());
        subject.setExamName(info.getExamName());
        info.getSubjectScores().add(0, subject);

    }

    // 打开报告、试题解析或考试原卷
    private void jump2Detail(WholeExamInfo info, int position) {

        switch (mFromPageInt) {
            //打开考试报告
            case 0:
                // A report needs at least one subject entry; without one, only a toast is shown.
                if (info != null && !CollectionUtils.isEmpty(info.getSubjectScores())) {
                    Intent intent = new Intent();
                    intent.putExtra("examInfo", info);

                    Jump2ReportUtils.openReport(getActivity(), intent, info.getExamId());
                } else {
                    CustomToast.showToast(getContext(), R.string.no_exam_score_str, 3000);
                }
                break;
            // The analysis and paper screens are started even when the parsed exam is null.
            case 1:
                //试题解析
                Intent intent = new Intent(getActivity(), TopicParseActivity.class);
                intent.putExtra("examInfo", info);
                startActivity(intent);
                MiscEvents.sendReport1024(getActivity());
                PageEvents.reportPageName(getActivity(), "历次考试报告入口");
                break;
            case 2:
                //考试原卷
                Intent paperIntent = new Intent(getActivity(), ExamPaperActivity.class);
                paperIntent.putExtra("examInfo", info);
                startActivity(paperIntent);
                MiscEvents.sendReport1026(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onQueryExamListSuccessList(HistoryExamInfos examInfos) {
        // The first page's loading prompt is hidden and any footer spinner is stopped before the
        // rows are handled.
        mPromptView.hidePrompt();
        if (null != mDropdownFreshView)
            mDropdownFreshView.completeFooterRefresh();
        List<WholeExamInfo> wholeExamInfoList = examInfos.getWholeExamInfos();
        // An empty page adds nothing and only tells the user there is nothing more.
        if (wholeExamInfoList.size() == 0) {
            CustomToast.showToast(getContext(), "已无更多~", 2000);
        } else {
            mWholeExamInfoList.addAll(wholeExamInfoList);
            mAdapter.notifyDataSetChanged();
        }
        // The cursor is updated only while the list holds rows; with no rows the empty state for
        // the current mode is shown.
        if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0) {
            showNullBg(false);
        } else {
            // For example, if the first page returns 10 exams with page index 2 and more pages
            // left, the next footer pull requests page 2 with these values.
            mPageIndex = examInfos.getPageIndex();
            mPageSize = examInfos.getPageSize();
            mActualPosition = examInfos.getActualPosition();
            mHasNextPage = examInfos.isHasNextPage();
        }
    }

    @Override
    public void onQueryExamListFailedList(int errorCode, String errorMsg) {
        // isAppOnForeground catches every exception, so a detached fragment with a null activity
        // simply counts as not in front.
        boolean isFront = isAppOnForeground(getActivity());
        // Error code 40800 opens the alert screen and closes the host activity only while the app
        // is in front and this has not happened before.
        if (40800 == errorCode && alert && isFront) {
            alert = false;
            Intent intent = new Intent();
            intent.setClass(getActivity(), DowngradeAlertActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            // Any other failure stops paging; with no rows the empty state is shown, otherwise the
            // existing rows stay and a toast says there is no more.
            mHasNextPage = false;
            if (null != mDropdownFreshView)
                mDropdownFreshView.completeFooterRefresh();
            if (mWholeExamInfoList == null || mWholeExamInfoList.size() == 0) {
                showNullBg(false);
                return;
            }
            CustomToast.showToast(getContext(), "已无更多~", 2000);
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Without a next page the footer spinner still has to be stopped, or it keeps spinning.
        if (mHasNextPage) {
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
        } else {
            mDropdownFreshView.completeFooterRefresh();
            CustomToast.showToast(getContext(), "已无更多~", 2000);
            return;
        }
    }

    @Override
    public void promptClick() {
        // Retries with the current cursor, which is still the first page's values when nothing has
        // loaded yet.
        if (OSUtils.isNetworkAvailable(getActivity()))
            mAnalysisData.getExamInformationHistory(mPageIndex, mPageSize, mActualPosition, mExamName, reportType, mSubjectCode);
        else {
            CustomToast.showToast(getActivity(), "请检查网络", 2000);
        }
    }

    /**
     * Inner class so that it reads the fragment's list and report mode directly.
     */
    private class ExamListAdapter extends BaseAdapter {

        LayoutInflater mInflater;

        ExamListAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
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
            ViewHolder holder;
            // Row views are inflated once and then recycled; the holder saves repeated view
            // lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.paper_activity_exam_history_list_item, parent, false);
                holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_item_date);
                holder.mTvScore = (TextView) convertView.findViewById(R.id.tv_item_score);
                holder.mTvScoreUnit = (TextView) convertView.findViewById(R.id.tv_item_score_unit);
                holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The two spaces and the arrow are appended to the name, and the span greys only the
            // final character, the arrow.
            SpannableString wholeContent = new SpannableString(mWholeExamInfoList.get(position).getExamName() + "  >");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#c0c0c0"));
            wholeContent.setSpan(foregroundColorSpan, wholeContent.length() - 1, wholeContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvTitle.setText(wholeContent);
            // The creation time is passed to Date as milliseconds since the epoch and shown as
            // year-month-day.
            Date date = new Date(mWholeExamInfoList.get(position).getExamCreateDateTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            holder.mTvDate.setText(sdf.format(date));
            //判断是来自那个界面
            if (mFromPageInt == 1 || mFromPageInt == 2) {
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
            } else if (mFromPageInt == 0 && !mWholeExamInfoList.get(position).isFinal()) {
                holder.mTvScore.setVisibility(View.INVISIBLE);
                holder.mTvScoreUnit.setText("阅卷中");
                holder.mTvScoreUnit.setVisibility(View.VISIBLE);
            } else if (!mWholeExamInfoList.get(position).isHasScore()) {
                holder.mTvScore.setVisibility(View.GONE);
                holder.mTvScoreUnit.setVisibility(View.GONE);
            } else {
                if (TextUtils.equals(mWholeExamInfoList.get(position).getScoreStr(), "0")) {
                    holder.mTvScore.setVisibility(View.INVISIBLE);
                    holder.mTvScoreUnit.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTvScore.setText(mWholeExamInfoList.get(position).getScoreStr());
                    holder.mTvScoreUnit.setText("分");
                    holder.mTvScore.setVisibility(View.VISIBLE);
                    holder.mTvScoreUnit.setVisibility(View.VISIBLE);
                }
            }
            // The exam and position are stored on the holder so that onItemClick can read them
            // from the tapped view.
            holder.mSubjectInfor = mWholeExamInfoList.get(position);
            holder.position = position;
            return convertView;
        }

        class ViewHolder {
            TextView mTvTitle;
            TextView mTvScore;
            TextView mTvScoreUnit;
            TextView mTvDate;
            WholeExamInfo mSubjectInfor;
            public int position;

        }
    }

    /**
     * Returns true when the base intent of the first recent task mentions this app's package name.
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();
            // Integer.MAX_VALUE asks for all recent tasks, and RECENT_WITH_EXCLUDED also includes
            // tasks hidden from the recent list.
            List<android.app.ActivityManager.RecentTaskInfo> taskList = (null != am) ? am.getRecentTasks(Integer.MAX_VALUE, android.app.ActivityManager.RECENT_WITH_EXCLUDED) : null;
            if (taskList != null && taskList.get(0).baseIntent.toString().contains(packageName)) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * The dialog is styled before each show, so both loading paths look the same.
     */
    private void showSpecialLoading(String message, boolean isCancelable) {
        // The lock is an interned string literal, so every instance of this class uses the same
        // monitor.
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.show(message, isCancelable);
        }
    }

    /**
     * Uses the same lock as showSpecialLoading, so a show and a dismiss never run at the same
     * time.
     */
    private void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            mLoadingDialog.dismiss();
        }
    }
}
