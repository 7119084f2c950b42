/*
 * Binds homework items to RecyclerView rows in one of two modes chosen by listType. The unfinished
 * list derives the action button from the overdue flag, the submit status and the homework state.
 * The finished list derives it from AI correction and correction status. Because holders are
 * recycled, each row's views are reset or overwritten on bind. Row clicks, row long presses and
 * action-button clicks become positions passed to the optional NewWorkListListener, and formatDate
 * renders the deadline.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadWorkListResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewWorkListAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference; a null list gives zero rows.
     */
    private List<LoadWorkListResponse.ResultBean.ListBean> workList;
    private Context context;

    /**
     * Optional; with no listener set, clicks and long presses are ignored.
     */
    private NewWorkListListener listener;

    /**
     * 0=未完成，1=已完成
     */
    private int listType;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWorkListHolder((WorkListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWorkListHolder(parent, viewType);
    }

    /**
     * listType is read as 0 for unfinished and 1 for finished; any other value makes bind set only
     * the empty action text.
     */
    public NewWorkListAdapter(Context context,int listType, List<LoadWorkListResponse.ResultBean.ListBean> workList) {
        this.context = context;
        this.workList = workList;
        this.listType = listType;
    }

    public WorkListHolder createWorkListHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, since RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.stu_work_list_item_view, parent, false);
        WorkListHolder holder = new WorkListHolder(view);
        return holder;
    }

    public void bindWorkListHolder(WorkListHolder holder, int position) {
        final LoadWorkListResponse.ResultBean.ListBean data = workList.get(position);
        // Used without a null check below, so every item needs a type object.
        final LoadWorkListResponse.ResultBean.ListBean.HomeWorkTypeDTOBean homeWorkTypeDTOBean = data.getHomeWorkTypeDTO();//作业类型
        final LoadWorkListResponse.ResultBean.ListBean.OpenAnswerDTO openAnswerDTO = data.getOpenAnswerDTO();//答案发布情况
        final LoadWorkListResponse.ResultBean.ListBean.HomeWorkStateBean homeWorkState = data.getHomeWorkState();//作业状态

        // Clears the button text left by the previous binding of this recycled holder; its color,
        // background, selection and visibility are changed only by the branches below.
        holder.mTvFunction.setText("");
        holder.mTvWorkType.setText(TextUtils.isEmpty(homeWorkTypeDTOBean.getTypeName()) ? "" : homeWorkTypeDTOBean.getTypeName());
        // The type and subject badges use the same styling for every item.
        holder.mTvWorkType.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_synchro_practice_bg));
        holder.mTvWorkType.setTextColor(ContextCompat.getColor(context, R.color.stu_work_type_text_color));
        holder.mTvSubject.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_synchro_practice_bg));
        holder.mTvSubject.setText(TextUtils.isEmpty(data.getSubjectName()) ? "" : data.getSubjectName());
        holder.mTvExercises.setText(TextUtils.isEmpty(data.getHwTitle()) ? "" : data.getHwTitle());

        //是否允许补做
        if (data.getIsAllowMakeup() == 0) {
            // Only 0 and 1 set the text; any other value leaves the text this holder showed
            // before.
            holder.mTvMakeUp.setText("*不允许补做");
        } else if (1 == data.getIsAllowMakeup()) {
            holder.mTvMakeUp.setText("*允许补做");
        }

        //截止时间
        if (data.getEndTime() > 0) {
            // getEndTime is treated as milliseconds since the epoch; zero or a negative value
            // hides the deadline row.
            holder.mTvEndDate.setVisibility(View.VISIBLE);
            holder.mTvEndDate.setText("截止时间：" + formatDate(data.getEndTime(), "yyyy-MM-dd HH:mm"));
        } else {
            holder.mTvEndDate.setVisibility(View.GONE);
        }

        //答案发布情况
        if (openAnswerDTO != null && !TextUtils.isEmpty(openAnswerDTO.getAnswerPubName())) {
            // The answer row needs both a publication object and a non-empty name.
            holder.mTvAnswer.setVisibility(View.VISIBLE);
            holder.mTvAnswer.setText("答案公布：" + openAnswerDTO.getAnswerPubName());
        } else {
            holder.mTvAnswer.setVisibility(View.GONE);
        }
        // -1 marks a missing state, so it never matches the stateCode == 2 test.
        int stateCode = homeWorkState == null ? -1 : homeWorkState.getStateCode();

        if (listType == 0) {//0=未完成列表
            //作业状态（已过期的优先展示。）
            if (data.isOverDue()) {//展示已过期
                // Overdue is written first, and the later branches for statuses 2, 3 and 4 write
                // only when the item is not overdue, so the overdue look wins; for example, status
                // 4 on an overdue item keeps 已过期 instead of 重新上传.
                holder.mTvFunction.setSelected(true);
                holder.mTvFunction.setText("已过期");
                holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
            }

            // Statuses 0, 1 and 5 show the homework state; 2 and 3 show progress labels, 4 offers
            // re-upload, and unknown values fall back to the overdue check.
            switch (data.getSubmitStatus()) {
                case 0:
                case 1:
                case 5:
                    if (data.isOverDue()) {//展示已过期
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    } else {
                        // With no state or an empty state name, the button keeps the empty text
                        // from the reset above but whatever color and background the holder had
                        // before.
                        if (data.getHomeWorkState() != null && !TextUtils.isEmpty(data.getHomeWorkState().getStateName())) {
                            holder.mTvFunction.setSelected(true);
                            // State code 2 is labelled 重做 in place of its state name; for example,
                            // submit status 0, not overdue, code 2 shows 重做 in white on the click
                            // background.
                            if (stateCode == 2) {
                                holder.mTvFunction.setText("重做");
                            } else {
                                holder.mTvFunction.setText(data.getHomeWorkState().getStateName());
                            }
                            holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                            holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_click_btn_bg));
                        }
                    }
                    break;
                case 4://重新上传
                    if (!data.isOverDue()) {
                        holder.mTvFunction.setText("重新上传");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFFFFFFF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_upload_bg));
                    }
                    break;
                case 2://正在提交
                    if (!data.isOverDue()) {

                        holder.mTvFunction.setText(  "正在提交");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                    }
                    break;
                case 3://上传中
                    if (!data.isOverDue()) {
                        holder.mTvFunction.setText("上传中");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
                    }
                    break;
                default:
                    if (data.isOverDue()) {//展示已过期
                        holder.mTvFunction.setSelected(true);
                        holder.mTvFunction.setText("已过期");
                        holder.mTvFunction.setTextColor(Color.parseColor("#FFA5A9AF"));
                        holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_overdue_bg));
                    }
                    break;
            }
        } else if (1 == listType) {//已完成列表
            // This visibility is set again by the correctStatus switch below, so for hwType 9 the
            // button is hidden once more after that switch.
            if (data.getHwType() == 9) {//hwType为9时不显示按钮
                holder.mTvFunction.setVisibility(View.GONE);
            } else {
                holder.mTvFunction.setVisibility(View.VISIBLE);
            }
            // The finished list always uses the report-button style; only the text and the
            // visibility change with correction status.
            holder.mTvFunction.setSelected(true);
            holder.mTvFunction.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_work_look_report_bg));
            holder.mTvFunction.setTextColor(Color.parseColor("#FF05C1AE"));

            // For AI-corrected work, statuses 1 and 2 add the AI批改中 label and still offer 查看报告; 3
            // offers the report alone; any other status hides both the label and the button.
            if (data.getIsAiCorrect() == 1) {//展示是否批改
                switch (data.getCorrectStatus()) {
                    case 1:
                    case 2:
                        holder.mTvAiStatus.setVisibility(View.VISIBLE);
                        holder.mTvAiStatus.setText("AI批改中");
                        holder.mTvFunction.setVisibility(View.VISIBLE);
                        holder.mTvFunction.setText("查看报告");
                        break;
                    case 3:
                        holder.mTvAiStatus.setVisibility(View.GONE);
                        holder.mTvFunction.setVisibility(View.VISIBLE);
                        holder.mTvFunction.setText("查看报告");
                        break;
                    default:
                        holder.mTvAiStatus.setVisibility(View.GONE);
                        holder.mTvFunction.setVisibility(View.GONE);
                        break;
                }

            } else {
                // Without AI correction the AI label is always hidden; statuses 1 and 2 read 未批改,
                // 3 reads 查看报告, and other statuses hide the button.
                holder.mTvAiStatus.setVisibility(View.GONE);
                switch (data.getCorrectStatus()) {
                    case 1:
                    case 2:
                        holder.mTvFunction.setVisibility(View.VISIBLE);
                        holder.mTvFunction.setText("未批改");
                        break;
                    case 3:
                        holder.mTvFunction.setVisibility(View.VISIBLE);
                        holder.mTvFunction.setText("查看报告");
                        break;
                    default:
                        holder.mTvFunction.setVisibility(View.GONE);
                        break;
                }

            }
            if (data.getHwType() == 9) {
                holder.mTvFunction.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return workList == null ? 0 : workList.size();
    }


    public void setListener(NewWorkListListener listener) {
        this.listener = listener;
    }

    /**
     * Each holder registers itself for the row's click and long click and for the action button's
     * click, then routes them by view id.
     */
    class WorkListHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout mItem;
        TextView mTvWorkType, mTvExercises, mTvSubject, mTvMakeUp, mTvEndDate, mTvAnswer, mTvFunction, mTvAiStatus;

        public WorkListHolder(View view) {
            super(view);
            // The item layout's root must be a LinearLayout for this cast.
            mItem = (LinearLayout) view;
            mTvWorkType = view.findViewById(R.id.tv_work_type);
            mTvExercises = view.findViewById(R.id.tv_exercises);
            mTvSubject = view.findViewById(R.id.tv_subject);
            mTvMakeUp = view.findViewById(R.id.tv_make_up);
            mTvEndDate = view.findViewById(R.id.tv_close_date);
            mTvAnswer = view.findViewById(R.id.tv_answer);
            mTvFunction = view.findViewById(R.id.tv_function);
            mTvAiStatus = view.findViewById(R.id.tv_ai_status);

            mItem.setOnLongClickListener(this);
            mItem.setOnClickListener(this);
            mTvFunction.setOnClickListener(this);
        }

        /**
         * 集中处理单击事件，功能：返回点击信息
         *
         * @param v
         */
        @Override
        public void onClick(View v) {
            // Ids are compared rather than view references, so the row and the button need
            // distinct ids; if they matched, every click would be reported as an item click.
            if (v.getId() == mItem.getId()) {
                if (listener != null) {
                    // Passes the holder's current position, not a position captured at bind time.
                    listener.onItemClick(getPosition());
                }
            } else if (v.getId() == mTvFunction.getId()) {
                if (listener != null) {
                    listener.onButtonClick(getPosition());
                }
            }
        }

        /**
         * 集中处理长按事件
         *
         * @param view
         * @return
         */
        @Override
        public boolean onLongClick(View view) {
            if (view.getId() == mItem.getId()) {
                if (listener != null) {
                    listener.onItemLongClick(getPosition());
                }
            }
            // Returning false reports the long press as not consumed.
            return false;
        }
    }

    /**
     * 回调listener 接口
     */
    public interface NewWorkListListener {
        /**
         * Every callback receives the row position reported by the holder.
         */
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onButtonClick(int position);
    }

    /**
     * time is in milliseconds since the epoch and is formatted in the device's default time zone
     * and locale; a new SimpleDateFormat is built on each call.
     */
    public static String formatDate(long time, String format) {
        Date d1 = new Date(time);
        DateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d1);
    }
}
