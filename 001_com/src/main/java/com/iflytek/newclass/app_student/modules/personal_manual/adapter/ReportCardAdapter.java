/*
 * Shows a report's questions as a flat list of cells, one per QuestionModel, using the same look
 * rules as the master grid: sort name, error or excellent flag, an audio icon when comment audio
 * exists, and a background chosen by result type and score. Tapping a cell opens the report web
 * page for that question's topic, built from the homework and student-homework ids supplied at
 * construction. Unlike MasterAdapter, the question list is fixed at construction and has no
 * setter.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.personal_manual.model.TopicModel;
import com.iflytek.newclass.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.newclass.app_student.router.AppRouter;

import java.util.List;

public class ReportCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as given; getItemCount treats null as an empty list.
     */
    private List<TopicModel.QuestionModel> questions;
    private String homeWorkId;
    private String stuHwId;

    public ReportCardAdapter(Context context, List<TopicModel.QuestionModel> questions, String homeWorkId, String stuHwId) {
        this.context = context;
        this.questions = questions;
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // There is a single view type, so every holder inflates the same cell layout.
        View answerCardView = LayoutInflater.from(context).inflate(R.layout.stu_item_report_card_grid, null);
        ReportCadrHolder reportCadrHolder = new ReportCadrHolder(answerCardView);
        return reportCadrHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ReportCadrHolder reportCadrHolder = (ReportCadrHolder) viewHolder;
        // Declared final so the click listener below can capture this bind's question.
        final TopicModel.QuestionModel questionModel = questions.get(i);
        reportCadrHolder.tvNum.setText(questionModel.getSortName());
        // Flag 1 shows the error icon, 2 the excellent icon, and any other value hides the flag.
        switch (questionModel.getAnswerFlag()) {
            // 错误
            case 1:
                reportCadrHolder.ivFlag.setVisibility(View.VISIBLE);
                reportCadrHolder.ivFlag.setImageResource(R.mipmap.stu_ic_error);
                break;
            // 优秀
            case 2:
                reportCadrHolder.ivFlag.setVisibility(View.VISIBLE);
                reportCadrHolder.ivFlag.setImageResource(R.mipmap.stu_ic_excellent);
                break;
            default:
                reportCadrHolder.ivFlag.setVisibility(View.GONE);
                break;
        }

        // The icon only marks that comment audio exists; it has no listener here.
        if (TextUtils.isEmpty(questionModel.getCommentAudio())) {
            reportCadrHolder.ivAudio.setVisibility(View.GONE);
        } else {
            reportCadrHolder.ivAudio.setVisibility(View.VISIBLE);
        }

        // Type 1 is green, 2 red, 4 orange; type 3 also looks at correction and score.
        switch (questionModel.getResultType()) {
            case 1:
                reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
                break;
            case 2:
                reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
                break;
            case 3:
                // Uncorrected is gray. Once corrected, a score of 0 is red even when the full
                // score is 0, a full score is green (4 of 4), and a partial score is orange (2 of
                // 4).
                if (questionModel.isCorrected()) {
                    if (questionModel.getStuScore() == 0) {
                        reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
                    } else {
                        if (questionModel.getStuScore() == questionModel.getScore()) {
                            reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
                        } else {
                            reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                        }
                    }
                } else {
                    reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
                }
                break;
            case 4:
                reportCadrHolder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                break;
        }

        // Here the tap target is the inner container that carries the color. A new listener is set
        // on every bind, so a reused holder opens its current question.
        reportCadrHolder.llContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入阅卷
                StudentJSWebActivity.start(context, buildReportUrl(homeWorkId, stuHwId, questionModel.getTopicId()), 15, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    /**
     * Cell children are looked up once, when the holder is created, so each bind only sets values.
     */
    class ReportCadrHolder extends RecyclerView.ViewHolder {

        TextView tvNum;
        View llContain;
        View llContainer;
        ImageView ivFlag;
        ImageView ivAudio;


        public ReportCadrHolder(View view) {

            super(view);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            llContain = view.findViewById(R.id.ll_contain);
            llContainer = view.findViewById(R.id.ll_container);
            ivFlag = (ImageView) view.findViewById(R.id.iv_stu_flag);
            ivAudio = (ImageView) view.findViewById(R.id.iv_stu_audio);

        }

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
