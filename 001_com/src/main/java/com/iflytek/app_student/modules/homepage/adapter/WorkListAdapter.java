/*
 * Binds homework entries to RecyclerView rows and wires each row's action button. setData and
 * addData replace or append the list and record a mode that decides how populateItem fills the
 * button. In the pending mode, the label and colours follow submit status, the overdue flag and
 * homework state; in the corrected mode, they follow AI or manual correction status. Clicks go to
 * a WorkListActionListener and long presses to a LongClickListener, each read when the event fires
 * and skipped while null. mode and selectedStatus are adapter-wide fields, so every row's handlers
 * see the latest values.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkListAdapter extends RecyclerView.Adapter {
    /**
     * Modes passed in by setData and addData; only pending and corrected change how a row is drawn
     * here.
     */
    private static final int MODE_PENDING = 0;
    private static final int MODE_CORRECTED = 1;
    private static final int MODE_REPORT = 2;
    private static final int MODE_OTHER = 3;

    private Context context;

    /**
     * Stays -1 until the first setData or addData; with that value neither mode branch runs, so
     * the button keeps only the empty text set at the top of populateItem.
     */
    private int mode = -1;
    /**
     * Shared by all rows: reset to -1 on a pending-mode click and set to the row's correctStatus
     * on a corrected-mode click, then passed to setOnClick.
     */
    private int selectedStatus = -1;
    private List<LoadWorkListResponse.ResultBean.ListBean> works;
    private WorkListActionListener actionListener;
    private LongClickListener longClickListener;

    public WorkListAdapter(Context context) {
        this.context = context;
        works = new ArrayList<>();
    }

    /**
     * time is milliseconds since the epoch; a new SimpleDateFormat is built on each call with the
     * default locale and time zone, so "yyyy-MM-dd HH:mm" gives a minute-precision local stamp.
     */
    public static String formatDate(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * A null or empty list keeps the previous rows, so this cannot clear the adapter; a non-empty
     * list is kept by reference and later addData calls append into it.
     */
    public void setData(List<LoadWorkListResponse.ResultBean.ListBean> works, int mode) {
        this.mode = mode;
        if (!CommonUtils.isEmpty(works)) {
            this.works = works;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends onto the current list; the mode is replaced even when works is empty, and the whole
     * list is redrawn.
     */
    public void addData(List<LoadWorkListResponse.ResultBean.ListBean> works, int mode) {
        this.mode = mode;
        if (!CommonUtils.isEmpty(works)) {
            this.works.addAll(works);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying the RecyclerView, so the screen changes on the
     * next setData or addData.
     */
    public void clearData() {
        if (works != null) {
            works.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        populateItem((WorkViewHolder) holder, position);
    }

    public WorkViewHolder createWorkViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stu_work_list_item_view, parent, false);
        return new WorkViewHolder(view);
    }

    public void populateItem(final WorkViewHolder holder, final int position) {
        // Holders are recycled, so the button text is cleared first; properties no branch below
        // sets keep the values of the row bound before.
        holder.mTvFunction.setText("");
        final LoadWorkListResponse.ResultBean.ListBean work = works.get(position);
        if (work != null) {
            if (!TextUtils.isEmpty(work.getHomeWorkTypeDTO().getTypeName())) {
                holder.mTvWorkType.setText(work.getHomeWorkTypeDTO().getTypeName());
            } else {
                holder.mTvWorkType.setText("");
            }
            holder.mTvWorkType.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_synchro_practice_bg));
            holder.mTvWorkType.setTextColor(ContextCompat.getColor(context, R.color.stu_work_type_text_color));
            holder.mTvSubject.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_synchro_practice_bg));
            if (!TextUtils.isEmpty(work.getHwTitle())) {
                holder.mTvExercises.setText(work.getHwTitle());
            } else {
                holder.mTvExercises.setText("");
            }
            if (!TextUtils.isEmpty(work.getSubjectName())) {
                holder.mTvSubject.setText(work.getSubjectName());
            } else {
                holder.mTvSubject.setText("");
            }
            // Values other than 0 and 1 leave this text as it was.
            if (0 == work.getIsAllowMakeup()) {
                holder.mTvMakeUp.setText("*不允许补做");
            } else if (1 == work.getIsAllowMakeup()) {
                holder.mTvMakeUp.setText("*允许补做");
            }
            // A zero or negative end time hides the deadline row.
            if (work.getEndTime() > 0) {
                holder.mTvEndDate.setVisibility(View.VISIBLE);
                holder.mTvEndDate.setText("截止时间：" + formatDate(work.getEndTime(), "yyyy-MM-dd HH:mm"));
            } else {
                holder.mTvEndDate.setVisibility(View.GONE);
            }
            if (work.getOpenAnswerDTO() != null && !TextUtils.isEmpty(work.getOpenAnswerDTO().getAnswerPubName())) {
                holder.mTvAnswer.setVisibility(View.VISIBLE);
                holder.mTvAnswer.setText("答案公布：" + work.getOpenAnswerDTO().getAnswerPubName());
            } else {
                holder.mTvAnswer.setVisibility(View.GONE);
            }
            final LoadWorkListResponse.ResultBean.ListBean.HomeWorkStateBean homeWorkState = work.getHomeWorkState();
            // -1 stands for a missing state and matches none of the codes the click handler acts
            // on.
            int stateCode = homeWorkState == null ? -1 : homeWorkState.getStateCode();
            String status = "";

            // Pending mode picks the button by submitStatus: 0, 1 or 5 show the expired label, a
            // state button or nothing; 4, 2 and 3 show re-upload, submitting and uploading only
            // while not overdue; any other status shows the expired label when overdue.
            if (MODE_PENDING == mode) {
                if (work.isOverDue()) {
                    holder.mTvFunction.setSelected(true);
                    holder.mTvFunction.setText("已过期");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                }
                if (work.getSubmitStatus() == 0 || work.getSubmitStatus() == 1 || work.getSubmitStatus() == 5) {
                    if (work.isOverDue()) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    } else if (work.getHomeWorkState() != null && !TextUtils.isEmpty(work.getHomeWorkState().getStateName())) {
                        holder.mTvFunction.setSelected(true);
                        // State code 2 gets a fixed redo label instead of the state name.
                        if (stateCode == 2) {
                            holder.mTvFunction.setText("重做");
                        } else {
                            holder.mTvFunction.setText(work.getHomeWorkState().getStateName());
                        }
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_click_btn_bg));
                    } else {
                        // No state to act on: the button loses selection and background, and its
                        // text stays the empty string set at the top.
                        holder.mTvFunction.setSelected(false);
                        holder.mTvFunction.setBackground(null);
                    }
                } else if (!work.isOverDue() && work.getSubmitStatus() == 4) {
                    holder.mTvFunction.setText("重新上传");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_upload_bg));
                } else if (!work.isOverDue() && work.getSubmitStatus() == 2) {
                    holder.mTvFunction.setText("正在提交");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                } else if (!work.isOverDue() && work.getSubmitStatus() == 3) {
                    holder.mTvFunction.setText("上传中");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                } else {
                    if (work.isOverDue()) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    }
                }
            } else if (MODE_CORRECTED == mode) {
                // hwType 9 never shows the button; the same check runs again after the switches
                // below because their branches set the button visible.
                if (work.getHwType() == 9) {
                    holder.mTvFunction.setVisibility(View.GONE);
                } else {
                    holder.mTvFunction.setVisibility(View.VISIBLE);
                }
                holder.mTvFunction.setSelected(true);
                holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));

                // AI-corrected work: correctStatus 1 or 2 shows the AI-in-progress label and the
                // report button, 3 the report button only, both giving status "8"; other values
                // hide both.
                if (1 == work.getIsAiCorrect()) {
                    switch (work.getCorrectStatus()) {
                        case 1:
                        case 2: //AI批改中
                            holder.mTvAiStatus.setVisibility(View.VISIBLE);
                            status = "8";
                            holder.mTvAiStatus.setText("AI批改中");
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("查看报告");
                            break;
                        case 3:
                            holder.mTvAiStatus.setVisibility(View.GONE);
                            status = "8";
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("查看报告");
                            break;
                        default:
                            holder.mTvAiStatus.setVisibility(View.GONE);
                            holder.mTvFunction.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    holder.mTvAiStatus.setVisibility(View.GONE);
                    // Manual correction: 1 or 2 gives status "7" with a not-corrected label, 3
                    // gives "8" with the report button, anything else hides the button.
                    switch (work.getCorrectStatus()) {
                        case 1:
                        case 2:
                            status = "7";
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("未批改");
                            break;
                        case 3:
                            status = "8";
                            holder.mTvFunction.setVisibility(View.VISIBLE);
                            holder.mTvFunction.setText("查看报告");
                            break;
                        default:
                            holder.mTvFunction.setVisibility(View.GONE);
                            break;
                    }
                }
                if (work.getHwType() == 9) {
                    holder.mTvFunction.setVisibility(View.GONE);
                }
            }

            // Only pending rows get a long-press handler; it reports the position only for work
            // that is not overdue with submitStatus 4, and returns false so the press is not
            // consumed.
            if (mode == MODE_PENDING) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!work.isOverDue() && work.getSubmitStatus() == 4
                                && longClickListener != null) {
                            longClickListener.onLongClick(position);
                        }
                        return false;
                    }
                });
            }
            // status is reassigned in the switches and so is not effectively final; these copies
            // let the anonymous listener capture the values from binding time.
            int finalStateCode = stateCode;
            String finalStatus = status;
            holder.mTvFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mode is read when the button is clicked, not when the row was bound.
                    if (MODE_PENDING == mode) {
                        selectedStatus = -1;
                        // Same order as in binding: re-upload first, then the in-progress toasts,
                        // then opening the work when it is overdue or has state code 1 to 5; any
                        // other case does nothing.
                        if (!work.isOverDue() && work.getSubmitStatus() == 4) {
                            if (actionListener != null) {
                                // Passes the row position together with the fixed values 3 and
                                // "6".
                                actionListener.setReUpload(position, 3, work.getStuHwId(), UserManager.INSTANCE.getUserId(), work.getClassId(), "6");
                            }
                        } else if (!work.isOverDue() && work.getSubmitStatus() == 3) {
                            ToastHelper.showToast(context, "正在上传中");
                        } else if (!work.isOverDue() && work.getSubmitStatus() == 2) {
                            ToastHelper.showToast(context, "正在提交");
                        } else if (work.isOverDue() || (finalStateCode == 1) || (finalStateCode == 2) || (finalStateCode == 3) || (finalStateCode == 4) || (finalStateCode == 5)) {
                            if (actionListener != null) {
                                actionListener.setOnClick(mode, work.getHwId(), work.getStuHwId(), work.getHwType(), finalStateCode, selectedStatus, work.getHomeWorkTypeDTO().getTypeCode(), work.isOverDue(), work.getClassId(), work.getPigaiId(), work.getEndTime(), work.isHasLockReport(), work.getSubjectCode(), String.valueOf(finalStateCode), work.getIsAllowMakeup(), work.isCanOperation());
                            }
                        }
                    } else if (MODE_CORRECTED == mode) {
                        // In corrected mode every click reaches the listener, with finalStatus
                        // "7", "8" or empty as worked out during binding.
                        selectedStatus = work.getCorrectStatus();
                        if (actionListener != null) {
                            actionListener.setOnClick(mode, work.getHwId(), work.getStuHwId(), work.getHwType(), finalStateCode, selectedStatus, work.getHomeWorkTypeDTO().getTypeCode(), work.isOverDue(), work.getClassId(), work.getPigaiId(), work.getEndTime(), work.isHasLockReport(), work.getSubjectCode(), finalStatus, work.getIsAllowMakeup(), work.isCanOperation());
                        }
                    }
                }
            });
        }
    }

    public void setActionListener(WorkListActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return works == null ? 0 : works.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after the adapter is
     * notified.
     */
    public List<LoadWorkListResponse.ResultBean.ListBean> getItems() {
        return works;
    }

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Looks up the row's text views once so each bind reuses them.
     */
    static class WorkViewHolder extends RecyclerView.ViewHolder {
        TextView mTvWorkType;
        TextView mTvExercises;
        TextView mTvSubject;
        TextView mTvMakeUp;
        TextView mTvEndDate;
        TextView mTvAnswer;
        TextView mTvFunction;
        TextView mTvAiStatus;

        public WorkViewHolder(View view) {
            super(view);
            mTvWorkType = view.findViewById(R.id.tv_work_type);
            mTvExercises = view.findViewById(R.id.tv_exercises);
            mTvSubject = view.findViewById(R.id.tv_subject);
            mTvMakeUp = view.findViewById(R.id.tv_make_up);
            mTvEndDate = view.findViewById(R.id.tv_close_date);
            mTvAnswer = view.findViewById(R.id.tv_answer);
            mTvFunction = view.findViewById(R.id.tv_function);
            mTvAiStatus = view.findViewById(R.id.tv_ai_status);
        }
    }

    public interface WorkListActionListener {
        /**
         * 点击动作的监听
         * @param correctStatus 批改状态
         * @param homeWorkTypeCode 作业的类型编码
         * @param isOverDue 是否已经过期
         * @param classId 班级id
         */
        void setOnClick(int mode, String hwId, String stuHwId, int hwType, int isUpdate, int correctStatus,
                        int homeWorkTypeCode, boolean isOverDue, String classId, String pigaiId, long endTime,
                        boolean hasLockReport, String subjectCode, String finalStateCode, int isAllowMakeUp,
                        boolean isCanOperation);

        void setReUpload(int position, int uploadStatus, String stuHwId, String userId, String classId, String cloudWorkType);
    }

    /**
     * Receives the adapter position of a long-pressed row that can be re-uploaded.
     */
    public interface LongClickListener {
        void onLongClick(int position);
    }
}
