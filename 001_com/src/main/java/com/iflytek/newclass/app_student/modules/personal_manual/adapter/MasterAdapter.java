/*
 * Fills a grid of question cells for one master topic of a homework report. Data arrives through
 * setQuestions, which also refreshes the grid; until then getCount is zero and no cells are drawn.
 * Each cell shows the sort name, a background chosen by result type and score, an audio icon when
 * the question has comment audio, and an error or excellent flag. Tapping a cell opens the report
 * web page for the question's topic, built from the homework and student-homework ids given at
 * construction.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.personal_manual.model.TopicModel;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.router.AppRouter;

import java.util.List;

public class MasterAdapter extends BaseAdapter {

    /**
     * Result types matched against getResultType in getView; type 3 is the only one whose color
     * also depends on correction and score.
     */
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final int STATUS_FOUR = 4;

    private Context context;
    private List<TopicModel.QuestionModel> questions;
    private String stuHwId;
    private String homeWorkId;

    /**
     * Note the order: homework id first, then student-homework id; both are used only to build the
     * report URL.
     */
    public MasterAdapter(Context context, String homeWorkId, String stuHwId) {
        this.context = context;
        this.stuHwId = stuHwId;
        this.homeWorkId = homeWorkId;

    }


    /**
     * Stores the given list as is and calls notifyDataSetChanged so the grid redraws; passing null
     * empties the grid because getCount treats null as zero.
     */
    public void setQuestions(List<TopicModel.QuestionModel> questions) {
        this.questions = questions;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return questions == null ? 0 :questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MasterHolder holder;
        // Cells are recycled through the view tag, so the children are looked up only when a new
        // cell is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_item_report_master_grid, null);
            holder = new MasterHolder();
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);

            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.llContain = convertView.findViewById(R.id.ll_contain);
            holder.llContainer = convertView.findViewById(R.id.ll_container);
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_stu_flag);
            holder.ivAudio = (ImageView) convertView.findViewById(R.id.iv_stu_audio);
            convertView.setTag(holder);
        } else {
            holder = (MasterHolder) convertView.getTag();
        }
        final TopicModel.QuestionModel model = questions.get(position);
        holder.tvNum.setText(model.getSortName());

        // 设置小题的状态
        switch (model.getResultType()) {
            case STATUS_ONE:
                holder.llContain.setBackgroundResource(R.drawable.stu_answer_condition_green_bg);
                break;
            case STATUS_TWO:
                holder.llContain.setBackgroundResource(R.drawable.stu_answer_condition_red_bg);
                break;
            case STATUS_THREE:
                // Type 3 is gray until corrected; after correction it is red at a student score of
                // 0, green when the score equals the full score, orange otherwise. Example: 5 of 5
                // is green, 3 of 5 orange, 0 of 5 red.
                if (model.isCorrected()) {
                    // Zero is tested first, so a question worth 0 points scored 0 shows red, not
                    // green.
                    if (model.getStuScore() == 0) {
                        holder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
                    } else {
                        if (model.getStuScore() == model.getScore()) {
                            holder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
                        } else {
                            holder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                        }
                    }
                } else {
                    holder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
                }
                break;
            case STATUS_FOUR:
                holder.llContain.setBackgroundResource(R.drawable.stu_answer_condition_orange_bg);
                break;
        }

        // The icon only marks that comment audio exists; no listener is attached to it here.
        if (TextUtils.isEmpty(model.getCommentAudio())) {
            holder.ivAudio.setVisibility(View.GONE);
        } else {
            holder.ivAudio.setVisibility(View.VISIBLE);
        }

        // Flag 1 shows the error icon, 2 the excellent icon, and any other value hides the flag.
        switch (model.getAnswerFlag()) {
            // 错误
            case 1:
                holder.ivFlag.setVisibility(View.VISIBLE);
                holder.ivFlag.setImageResource(R.mipmap.stu_ic_error);
                break;
            // 优秀
            case 2:
                holder.ivFlag.setVisibility(View.VISIBLE);
                holder.ivFlag.setImageResource(R.mipmap.stu_ic_excellent);
                break;
            default:
                holder.ivFlag.setVisibility(View.GONE);
                break;
        }

        // The tap target is the outer container, while the colors go on the inner one; the
        // captured model ties the tap to this cell's topic id.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入阅卷
                StudentJSWebActivity.start(context, buildReportUrl(homeWorkId, stuHwId, model.getTopicId()), 15, 1);
            }
        });
        return convertView;
    }


    class MasterHolder {
        ImageView ivStatus;
        TextView tvNum;
        View llContain;
        View llContainer;
        ImageView ivFlag;
        ImageView ivAudio;


    }

    /**
     * Appends the report page path and a query of the three ids to the app's web base URL, e.g.
     * ids H, S and T give the base followed by
     * /views/IndividLearn/learn-view-report.html?homeWorkId=H&stuHwId=S&topicId=T.
     */
    private String buildReportUrl(String homeWorkId, String stuhwId, String topicId) {
        StringBuilder builder = new StringBuilder();
        builder.append(AppRouter.WEB_BASE_URL).append("/views/IndividLearn/learn-view-report.html").append("?homeWorkId=" + homeWorkId + "&stuHwId=" + stuhwId + "&topicId=" + topicId);
        return builder.toString();
    }


}
