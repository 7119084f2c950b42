/*
 * Shows a student's homework in a RecyclerView, with one action button per row. The button's text,
 * colour, background and click result depend on which list is loaded and on each item's submit,
 * overdue, state and correction fields. updateData or appendData sets the list type together with
 * the data. That field is read again when the button is tapped and chooses between the unfinished
 * (0) and finished (1) rules. Taps become calls on the OnClick listener, either a re-upload
 * request or a general item click carrying the item's ids and status codes, and long presses on
 * eligible unfinished items go to the LongClickClear listener.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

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
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListResponse;
import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作业列表，Adapter
 */

public class WorkListAdapter extends RecyclerView.Adapter<WorkListAdapter.WorkListHolder> {
    /**
     * onBindViewHolder and the click handler branch only on TYPE_UNFINISHED and TYPE_FINISHED. For
     * any other listType a row gets its common fields, but its button keeps the reset empty text
     * and a tap has no effect.
     */
    private static final int TYPE_UNFINISHED = 0x00;
    private static final int TYPE_FINISHED = 0x01;
    private static final int TYPE_OVERDUE = 0x02;
    private static final int TYPE_REVIEW = 0x03;

    private Context context;
    private List<LoadWorkListResponse.ResultBean.ListBean> workList;
    private OnClick clickListener;
    private LongClickClear longClickListener;

    /**
     * Stays -1 until the first updateData or appendData. It is read at bind time and again at
     * click time, so a tap uses the type current when it happens.
     */
    private int listType = -1;
    /**
     * Written only in the click handler just before the listener call, then passed as reportCode:
     * -1 for unfinished items, the item's correctStatus for finished ones.
     */
    private int selectedStatus = -1;

    public WorkListAdapter(Context context) {
        this.context = context;
        this.workList = new ArrayList<>();
    }

    /**
     * Builds a new SimpleDateFormat on each call and formats in the device's default time zone;
     * timeStamp is in milliseconds, as Date expects.
     */
    public static String formatTime(long timeStamp, String pattern) {
        Date date = new Date(timeStamp);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * 刷新list数据
     */
    public void updateData(List<LoadWorkListResponse.ResultBean.ListBean> list, int type) {
        // A null or empty list keeps the current rows; only the type changes and the list is
        // redrawn. A non-empty list is stored by reference, so later appendData calls add to that
        // same list object.
        listType = type;
        if (!CommonUtils.isEmpty(list)) {
            this.workList = list;
        }
        notifyDataSetChanged();
    }

    public void appendData(List<LoadWorkListResponse.ResultBean.ListBean> list, int type) {
        listType = type;
        if (!CommonUtils.isEmpty(list)) {
            // Adds to whatever list is held now, so the type set here applies to the earlier rows
            // too.
            this.workList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears without notifying the adapter, so the RecyclerView keeps showing the old rows until a
     * notify call, such as the one in updateData or appendData.
     */
    public void clearData() {
        if (this.workList != null) {
            this.workList.clear();
        }
    }

    @Override
    public WorkListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.stu_work_list_item_view, parent, false);
        return new WorkListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WorkListHolder holder, final int position) {
        // Cleared first because the holder is recycled and some branches below set no text, such
        // as the blank button for an item with no state name.
        holder.mTvFunction.setText("");
        final LoadWorkListResponse.ResultBean.ListBean bean = workList.get(position);
        if (bean != null) {
            // getHomeWorkTypeDTO() is dereferenced without a check, so every bean needs one. Empty
            // names, titles and subjects clear the text.
            if (!TextUtils.isEmpty(bean.getHomeWorkTypeDTO().getTypeName())) {
                holder.mTvWorkType.setText(bean.getHomeWorkTypeDTO().getTypeName());
            } else {
                holder.mTvWorkType.setText("");
            }
            holder.mTvWorkType.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_synchro_practice_bg));
            holder.mTvWorkType.setTextColor(ContextCompat.getColor(context, R.color.stu_work_type_text_color));
            holder.mTvSubject.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_synchro_practice_bg));

            if (!TextUtils.isEmpty(bean.getHwTitle())) {
                holder.mTvExercises.setText(bean.getHwTitle());
            } else {
                holder.mTvExercises.setText("");
            }
            if (!TextUtils.isEmpty(bean.getSubjectName())) {
                holder.mTvSubject.setText(bean.getSubjectName());
            } else {
                holder.mTvSubject.setText("");
            }
            if (bean.getIsAllowMakeup() == 0) {
                holder.mTvMakeUp.setText("*不允许补做");
            } else if (1 == bean.getIsAllowMakeup()) {
                holder.mTvMakeUp.setText("*允许补做");
            }
            if (bean.getEndTime() > 0) {
                holder.mTvEndDate.setVisibility(View.VISIBLE);
                holder.mTvEndDate.setText("截止时间：" + formatTime(bean.getEndTime(), "yyyy-MM-dd HH:mm"));
            } else {
                holder.mTvEndDate.setVisibility(View.GONE);
            }

            if (bean.getOpenAnswerDTO() != null && !TextUtils.isEmpty(bean.getOpenAnswerDTO().getAnswerPubName())) {
                holder.mTvAnswer.setVisibility(View.VISIBLE);
                holder.mTvAnswer.setText("答案公布：" + bean.getOpenAnswerDTO().getAnswerPubName());
            } else {
                holder.mTvAnswer.setVisibility(View.GONE);
            }

            String status = "";
            int stateCode;
            // A missing state is treated as state code -1. In the unfinished click rules that
            // matches none of codes 1 to 5, so only the overdue or submit-status paths can act on
            // such an item.
            final LoadWorkListResponse.ResultBean.ListBean.HomeWorkStateBean state = bean.getHomeWorkState();
            if (state == null) {
                stateCode = -1;
            } else {
                stateCode = state.getStateCode();
            }

            if (listType == TYPE_UNFINISHED) { //未完成作业
                holder.mTvFunction.setVisibility(View.VISIBLE);
                holder.mTvAiStatus.setVisibility(View.GONE);
                // This overdue styling comes before the submit-status checks. The branches below
                // set their own look, and for an overdue item every one of them ends on this same
                // expired style.
                if (bean.isOverDue()) {
                    holder.mTvFunction.setSelected(true);
                    holder.mTvFunction.setText("已过期");
                    holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                    holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                }
                // Statuses 0, 1 and 5 follow the server state. Overdue comes first; then a missing
                // or empty state name leaves a blank, unselected button; then state code 2 shows
                // 重做 and any other code shows the state name. For example, a non-overdue item with
                // state code 2 and a state name shows 重做 in white on the click background.
                if (bean.getSubmitStatus() == 0 || bean.getSubmitStatus() == 1
                        || bean.getSubmitStatus() == 5) {

                    if (bean.isOverDue()) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    } else if (bean.getHomeWorkState() == null || TextUtils.isEmpty(bean.getHomeWorkState().getStateName())) {
                        //按钮置空
                        holder.mTvFunction.setSelected(false);
                        holder.mTvFunction.setBackground(null);
                    } else {
                        holder.mTvFunction.setSelected(true);
                        if (stateCode == 2) {
                            holder.mTvFunction.setText("重做");
                        } else {
                            holder.mTvFunction.setText(bean.getHomeWorkState().getStateName());
                        }
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_click_btn_bg));
                    }
                } else {
                    // For other submit statuses, 4 offers re-upload and 2 and 3 show progress
                    // text, each only when the item is not overdue; an overdue item falls to the
                    // expired style. A status not listed here that is not overdue keeps the reset
                    // empty text.
                    if (!bean.isOverDue() && bean.getSubmitStatus() == 4) {
                        holder.mTvFunction.setText("重新上传");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_upload_bg));
                    } else if (!bean.isOverDue() && bean.getSubmitStatus() == 2) {
                        holder.mTvFunction.setText("正在提交");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                    } else if (!bean.isOverDue() && bean.getSubmitStatus() == 3) {
                        holder.mTvFunction.setText("上传中");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                    } else if (bean.isOverDue()) {
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    }
                }
            } else if (TYPE_FINISHED == listType) {
                //已完成作业
                if (bean.getHwType() == 9) {
                    holder.mTvFunction.setVisibility(View.GONE);
                } else {
                    holder.mTvFunction.setVisibility(View.VISIBLE);
                }
                holder.mTvFunction.setSelected(true);
                holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                // With AI correction on, correctStatus 1 or 2 shows the AI label and the report
                // button, 3 shows the button without the label, and any other status hides the
                // button. Without it, 1 or 2 shows 未批改 with status 7, and 3 shows the report
                // button with status 8. The status string is sent as reportStatus on tap; for
                // example, a non-AI item with correctStatus 2 sends 7.
                if (bean.getIsAiCorrect() == 1) {
                    switch (bean.getCorrectStatus()) {
                        case 1:
                        case 2:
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
                            holder.mTvFunction.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    holder.mTvAiStatus.setVisibility(View.GONE);
                    switch (bean.getCorrectStatus()) {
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
            }

            if (listType == TYPE_UNFINISHED) {
                // A long press acts only for unfinished items that are not overdue and have submit
                // status 4, the same items that show re-upload. It returns false, so the press is
                // not consumed.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!bean.isOverDue() && bean.getSubmitStatus() == 4 && longClickListener != null) {
                            longClickListener.onLongClick(position);
                        }
                        return false;
                    }
                });
            } else {
                // Cleared because a recycled holder may still carry the listener from an
                // unfinished row.
                holder.itemView.setOnLongClickListener(null);
            }

            // Copies for the anonymous listener. The bean and position are also fixed at bind
            // time, while listType and the listeners are read from the fields at tap time.
            final int finalStateCode = stateCode;
            final String finalStatus = status;
            holder.mTvFunction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listType == TYPE_UNFINISHED) {
                        selectedStatus = -1;
                        // Checks run in this order: re-upload for status 4, a toast for status 3
                        // or 2, then the general click for an overdue item or state codes 1 to 5.
                        // An item that matches none of these, such as one with state code -1, does
                        // nothing on tap.
                        if (!bean.isOverDue() && bean.getSubmitStatus() == 4) {//重新上传
                            if (clickListener != null) {
                                // Passes the fixed values 3 and 6 as submit status and source,
                                // plus the current user's id from UserManager.
                                clickListener.setReUpload(position, 3, bean.getStuHwId(),
                                        UserManager.INSTANCE.getUserId(), bean.getClassId(), "6");
                            }
                        } else if (!bean.isOverDue() && bean.getSubmitStatus() == 3) {
                            ToastHelper.showToast(context, "正在上传中");
                        } else if (!bean.isOverDue() && bean.getSubmitStatus() == 2) {
                            ToastHelper.showToast(context, "正在提交");
                        } else if (bean.isOverDue() || finalStateCode == 1
                                || finalStateCode == 2
                                || finalStateCode == 3
                                || finalStateCode == 4
                                || finalStateCode == 5) {
                            if (clickListener != null) {
                                // Here reportStatus is the state code as text and reportCode is
                                // the -1 just stored in selectedStatus. getHomeWorkTypeDTO() must
                                // be non-null here, as it is at bind time.
                                clickListener.setOnClick(listType, bean.getHwId(), bean.getStuHwId(), bean.getHwType(), finalStateCode, selectedStatus, bean.getHomeWorkTypeDTO().getTypeCode(),
                                        bean.isOverDue(), bean.getClassId(), bean.getPigaiId(), bean.getEndTime(), bean.isHasLockReport(),
                                        bean.getSubjectCode(), String.valueOf(finalStateCode), bean.getIsAllowMakeup(), bean.isCanOperation(), bean.isManualSecurity());
                            }
                        }
                    } else if (TYPE_FINISHED == listType) {
                        // For finished items every tap reaches the listener, even when the button
                        // shows 未批改. reportStatus is the 7 or 8 chosen at bind, or empty when
                        // correctStatus matched no case.
                        selectedStatus = bean.getCorrectStatus();
                        if (clickListener != null) {
                            clickListener.setOnClick(listType, bean.getHwId(), bean.getStuHwId(), bean.getHwType(), finalStateCode, selectedStatus, bean.getHomeWorkTypeDTO().getTypeCode(),
                                    bean.isOverDue(), bean.getClassId(), bean.getPigaiId(), bean.getEndTime(), bean.isHasLockReport(),
                                    bean.getSubjectCode(), finalStatus, bean.getIsAllowMakeup(), bean.isCanOperation(), bean.isManualSecurity());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return workList == null ? 0 : workList.size();
    }

    public void setClickListener(OnClick clickListener) {
        this.clickListener = clickListener;
    }

    static class WorkListHolder extends RecyclerView.ViewHolder {
        TextView mTvWorkType;
        TextView mTvExercises;
        TextView mTvSubject;
        TextView mTvMakeUp;
        TextView mTvEndDate;
        TextView mTvAnswer;
        TextView mTvFunction;
        TextView mTvAiStatus;

        public WorkListHolder(View itemView) {
            super(itemView);
            mTvWorkType = (TextView) itemView.findViewById(R.id.tv_work_type);
            mTvExercises = (TextView) itemView.findViewById(R.id.tv_exercises);
            mTvSubject = (TextView) itemView.findViewById(R.id.tv_subject);
            mTvMakeUp = (TextView) itemView.findViewById(R.id.tv_make_up);
            mTvEndDate = (TextView) itemView.findViewById(R.id.tv_close_date);
            mTvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            mTvFunction = (TextView) itemView.findViewById(R.id.tv_function);
            mTvAiStatus = (TextView) itemView.findViewById(R.id.tv_ai_status);
        }
    }

    /**
     * Returns the held list itself, so changes made by the caller show in the adapter after a
     * notify call.
     */
    public List<LoadWorkListResponse.ResultBean.ListBean> getWorkList() {
        return workList;
    }

    public interface OnClick {

        /**
         * Item点击回调
         */
        void setOnClick(int type, String hwId, String stuHwId, int hwType, int stateCode, int reportCode, int homeWorkTypeCode, boolean isOverDue, String classId, String pigaiId, long endTime, boolean hasLockReport, String subjectCode, String reportStatus, int isAllowMakeup, boolean canDo, boolean manualSecurity);

        /**
         * Called only from the unfinished re-upload path.
         */
        void setReUpload(int position, int submitStatus, String stuHwId, String stuId, String classId, String source);
    }

    /**
     * Receives the row position captured when the long-pressed row was bound.
     */
    public interface LongClickClear {
        void onLongClick(int position);
    }

    public void setLongClickListener(LongClickClear longClickListener) {
        this.longClickListener = longClickListener;
    }

}
