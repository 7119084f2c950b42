/*
 * Feeds a RecyclerView with one practice card per BrushingModel. Each card shows a subject badge,
 * the model's current topic rendered by a QuestionStemView, and optional anchor-point stats, or an
 * empty panel when the model has no topics. onCreateViewHolder inflates and sizes the row and
 * wires its views into a BrushingViewHolder, and onBindViewHolder fills it from the model at that
 * position. Clicks go through the holder: the switch title goes to the SwitchListener, while
 * answer and history clicks act on the model handed over by setModel during binding. Answering
 * replaces the model's topic list with a rotated copy.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.exam.ZhixuebaoWholeActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingStudyActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrushingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Rows are read from this list by position; a null list counts as zero rows.
     */
    private List<BrushingModel> models = null;
    private LayoutInflater inflater = null;
    private Context context;
    private SwitchListener listener;
    /**
     * Handed unchanged to QuestionStemView.bindTopic for every bound row.
     */
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    /**
     * The inflater is created once from the given context and reused for every row.
     */
    public BrushingAdapter(Context context, List<BrushingModel> models, SwitchListener listener, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.models = models;
        this.listener = listener;
        this.homeworkConfigs = homeworkConfigs;
    }

    /**
     * Swaps the list reference only; the RecyclerView is not notified here, so rows already on
     * screen keep their content until the caller signals a change.
     */
    public void setModels(List<BrushingModel> models) {
        this.models = models;
    }

    /**
     * Only rows bound after this call see the new map, because the map is read in
     * onBindViewHolder.
     */
    public void setHomeworkConfigs(HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        this.homeworkConfigs = homeworkConfigs;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view = inflater.inflate(R.layout.paper_home_brushing_item, parent, false);
        BrushingViewHolder holder = new BrushingViewHolder(context, view, listener);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_brushing_content);
        ViewGroup.LayoutParams params = linearLayout.getLayoutParams();
        // The content width is the full screen width minus the px80 dimension, e.g. a 1080 px
        // screen with px80 resolving to 80 px gives 1000 px, whatever the parent's width.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.px80));
        linearLayout.setLayoutParams(params);
        holder.titleTv = (TextView) view.findViewById(R.id.home_anchor_titie_tv);
        holder.difficultTv = (TextView) view.findViewById(R.id.home_exam_difficult);
        holder.scoreRateTv = (TextView) view.findViewById(R.id.home_exam_score_rate);
        holder.happenTimesTv = (TextView) view.findViewById(R.id.home_exam_happen_times);
        holder.happenTimesTitleTv = (TextView) view.findViewById(R.id.home_exam_happen_times_title);
        holder.mistakeTv = (TextView) view.findViewById(R.id.home_exam_mistake);
        holder.mistakeIcon = (ImageView) view.findViewById(R.id.home_exam_mistake_icon);
        holder.otherTv = (TextView) view.findViewById(R.id.home_other_tv);
        holder.switchTitleTv = (TextView) view.findViewById(R.id.home_switch_titie_tv);
        holder.questionTypeTv = (TextView) view.findViewById(R.id.home_question_type_tv);
        holder.subjectTv = (TextView) view.findViewById(R.id.home_subject_tv);
        holder.stemView = (StemLinearLayout) view.findViewById(R.id.home_stem_view);
        // One question view per holder, created here and reused on every bind, where bindTopic
        // swaps its content; its display flags are turned off once at creation.
        holder.questionView = new QuestionStemView(context, 131078, null,
                null, StudyUtils.ActivityType.STUDY, null);
        holder.questionView.setDisplayFlags(false, false);
        RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A negative left margin pulls the stem view left by the px15 dimension.
        rlLayoutParams.setMargins(-(int) context.getResources().getDimension(R.dimen.px15), 0
                , 0, 0);
        holder.stemView.setLayoutParams(rlLayoutParams);
        holder.stemView.addView(holder.questionView);
        holder.anchorInfoLayout = (LinearLayout) view.findViewById(R.id.home_anchor_info_layout);
        holder.brushingTopLayout = (LinearLayout) view.findViewById(R.id.home_brushing_top_layout);
        holder.brushContentView = (RelativeLayout) view.findViewById(R.id.home_brush_content_view);
        holder.emptyContentView = (LinearLayout) view.findViewById(R.id.home_empty_content_view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BrushingViewHolder viewHolder = (BrushingViewHolder) holder;
        // Holders are recycled, so visibility and backgrounds are set again for each model rather
        // than taken from the inflated layout.
        BrushingModel model = this.models.get(position);
        // The holder's click handling reads this model, so it is stored before either branch below
        // runs.
        viewHolder.setModel(model);
        viewHolder.subjectTv.setText(model.getmSubjectName());
        // Known subject names pick a yellow, pink or green badge; any other name, including null,
        // falls back to green.
        if ("数学".equals(model.getmSubjectName())) {
            viewHolder.subjectTv.setBackgroundResource(R.drawable.home_subject_yellow);
        } else if ("物理".equals(model.getmSubjectName())) {
            viewHolder.subjectTv.setBackgroundResource(R.drawable.home_subject_pink);
        } else if ("化学".equals(model.getmSubjectName())) {
            viewHolder.subjectTv.setBackgroundResource(R.drawable.home_subject_green);
        } else {
            viewHolder.subjectTv.setBackgroundResource(R.drawable.home_subject_green);
        }
        // No package or an empty topic list shows the empty panel, and the topic branch below is
        // skipped entirely.
        if (model.getmCommonTopicPackageQuestion() == null
                || CollectionUtils.isEmpty(model.getmCommonTopicPackageQuestion().getTopicList())) {
            // 空状态
            showEmptyState(viewHolder);
        } else {
            List<CommonTopic> topicList = model.getmCommonTopicPackageQuestion().getTopicList();
            viewHolder.emptyContentView.setVisibility(View.GONE);
            viewHolder.brushContentView.setVisibility(View.VISIBLE);
            viewHolder.switchTitleTv.setVisibility(View.VISIBLE);
            // mIndex selects the topic currently shown and must lie within the topic list; the
            // answer click resets it to 0 after rotating the list.
            CommonTopic topic = topicList.get(model.getmIndex());
            viewHolder.questionTypeTv.setText(topic.getTopicSubTitle());
            // The practise count is shortened by formatCount, e.g. 23456 becomes "2.3万"; the
            // correct ratio is printed as received, followed by a percent sign.
            viewHolder.otherTv.setText("共" + formatCount(topic.getPractiseCount()) + "人作答，正确率" + topic.getCorrectRatio() + "%");
            final CommonTopicPackage.AnchorPoint anchorPoint = topic.getAnchorPoint();
            viewHolder.questionView.bindTopic(context, topic, homeworkConfigs, StudyUtils.ActivityType.STUDY, null);
            viewHolder.questionView.updateOptionItems(context.getResources().getDimensionPixelSize(R.dimen.px35), context.getResources().getDimensionPixelSize(R.dimen.px35), context.getResources().getDimensionPixelSize(R.dimen.px24));
            viewHolder.questionView.setHtmlTextSize(context.getResources().getDimensionPixelSize(R.dimen.px26));
            // Without an anchor point the header collapses to a plain white strip; with one, the
            // header gets its drawable background and all the stats.
            if (anchorPoint == null) {
                viewHolder.difficultTv.setVisibility(View.GONE);
                viewHolder.titleTv.setVisibility(View.GONE);
                viewHolder.anchorInfoLayout.setVisibility(View.GONE);
                viewHolder.brushingTopLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.difficultTv.setVisibility(View.VISIBLE);
                viewHolder.brushingTopLayout.setBackgroundResource(R.drawable.home_brush_top_bg);
                viewHolder.titleTv.setVisibility(View.VISIBLE);
                viewHolder.anchorInfoLayout.setVisibility(View.VISIBLE);
                viewHolder.titleTv.setText(anchorPoint.getName());
                // A lost score of zero or below shows "--" and hides the mistake icon; above zero
                // it shows the score with the 分 unit.
                viewHolder.mistakeTv.setText(anchorPoint.getLostScore() > 0 ? anchorPoint.getLostScore() + "分" : "--");
                viewHolder.mistakeIcon.setVisibility(anchorPoint.getLostScore() > 0 ? View.VISIBLE : View.GONE);
                viewHolder.happenTimesTv.setText(anchorPoint.getExamCount() + "次");
                // A null or empty exam type leaves only the fixed prefix and suffix in the label.
                viewHolder.happenTimesTitleTv.setText("近3年" + (TextUtils.isEmpty(anchorPoint.getExamType()) ? "" : anchorPoint.getExamType()) + "出现");
                // Difficulty name and exam ratio are shown only when a difficulty level exists;
                // otherwise both read "--".
                if (anchorPoint.getDifficultLevel() != null) {
                    viewHolder.difficultTv.setText(anchorPoint.getDifficultLevel().getName());
                    viewHolder.scoreRateTv.setText(anchorPoint.getExamRatio() + "%");
                } else {
                    viewHolder.difficultTv.setText("--");
                    viewHolder.scoreRateTv.setText("--");
                }
            }
        }
    }

    /**
     * Below 10000 the count is printed as is. From 10000 it is divided by 10000 and shown with one
     * decimal and the 万 suffix, e.g. 15000 gives "1.5万" and 123456 gives "12.3万"; DecimalFormat
     * rounds half-even by default.
     */
    private String formatCount(long count) {
        if (count < 10000) {
            return count + "";
        }
        double value = (double) count / 10000.0;
        String format = new DecimalFormat("#.0").format(value);
        return format + "万";
    }

    /**
     * Shows only the empty panel, hides the topic content and anchor info, and resets the header
     * to white.
     */
    private void showEmptyState(BrushingViewHolder viewHolder) {
        viewHolder.emptyContentView.setVisibility(View.VISIBLE);
        viewHolder.brushContentView.setVisibility(View.GONE);
        viewHolder.anchorInfoLayout.setVisibility(View.GONE);
        viewHolder.brushingTopLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        viewHolder.titleTv.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return this.models != null ? this.models.size() : 0;
    }


    /**
     * Holds the row's views, which the adapter assigns straight after construction, and the bound
     * model; it also listens for clicks on the switch, answer, prompt and two history views.
     */
    public static class BrushingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private BrushingModel model;
        private TextView subjectTv;
        private TextView titleTv;
        private TextView difficultTv;
        private TextView scoreRateTv;
        private TextView happenTimesTv;
        private TextView mistakeTv;
        private TextView otherTv;
        private TextView switchTitleTv;
        private TextView questionTypeTv;
        private TextView happenTimesTitleTv;
        private StemLinearLayout stemView;
        private QuestionStemView questionView;
        private Context context;
        private SwitchListener listener;
        private LinearLayout anchorInfoLayout;
        private LinearLayout brushingTopLayout;
        private ImageView mistakeIcon;
        private RelativeLayout brushContentView;
        private LinearLayout emptyContentView;

        public BrushingViewHolder(Context context, @NonNull View itemView, SwitchListener listener) {
            super(itemView);
            this.context = context;
            this.listener = listener;
            // All five targets share onClick, which dispatches on the view id.
            itemView.findViewById(R.id.home_switch_titie_tv).setOnClickListener(this);
            itemView.findViewById(R.id.home_answer_tv).setOnClickListener(this);
            itemView.findViewById(R.id.home_prompt_btn).setOnClickListener(this);
            itemView.findViewById(R.id.history_layout).setOnClickListener(this);
            itemView.findViewById(R.id.history_title).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.home_switch_titie_tv) {
                // The switch is forwarded to the listener whether or not the model has topics.
                this.listener.onSwitch(model);
            } else if (model.getmCommonTopicPackageQuestion() != null
                    && !CollectionUtils.isEmpty(model.getmCommonTopicPackageQuestion().getTopicList())) {
                // Answer and history clicks only act when topics exist; the prompt button is
                // reached only when there are no topics, so it does nothing while a topic is
                // shown.
                if (id == R.id.home_answer_tv) {
                    List<CommonTopic> topicList = model.getmCommonTopicPackageQuestion().getTopicList();
                    // Rotates the topic list so the current topic comes first, e.g. [A,B,C,D] at
                    // index 2 becomes [C,D,A,B] with the index reset to 0. The study screen
                    // therefore starts at position 0 on the same topic, and the adapter later
                    // binds that topic at index 0.
                    if (model.getmIndex() != 0) {
                        ArrayList<CommonTopic> commonTopics = new ArrayList<>();
                        commonTopics.addAll(topicList.subList(model.getmIndex(), topicList.size()));
                        commonTopics.addAll(topicList.subList(0, model.getmIndex()));
                        model.getmCommonTopicPackageQuestion().setTopicList(commonTopics);
                        model.setmIndex(0);
                    }
                    // Recorded after the rotation, so the recorded model already has index 0.
                    OperateRecord.recordBrushingAnswer(model);
                    BrushingStudyActivity.start(context, model.getmCommonTopicPackageQuestion(), 0, BrushingStudyActivity.MODE_STUDY);
                } else if (id == R.id.history_layout || id == R.id.history_title) {
                    CommonTopic topic = model.getmCommonTopicPackageQuestion().getTopicList().get(model.getmIndex());
                    CommonTopicPackage.AnchorPoint anchorPoint = topic.getAnchorPoint();
                    // History opens only for an anchor point with a lost score above zero, the
                    // same case in which the mistake icon is shown; a missing subject sends an
                    // empty code.
                    if (anchorPoint != null && anchorPoint.getLostScore() > 0) {
                        OperateRecord.reportStudyAnchor1011(topic.getSubject() != null ? topic.getSubject().getCode() : "", topic.getTopicId());
                        BrushingLostScoreHistoryActivity.start(context, anchorPoint.getId(), topic.getSubject() != null ? topic.getSubject().getCode() : "");
                    }
                }
            } else if (id == R.id.home_prompt_btn) {
                ZhixuebaoWholeActivity.launchZhixuebaoWholeActivityImproveStudy(context);
            }
        }

        /**
         * Called by the adapter on each bind so that onClick acts on the row's current model.
         */
        public void setModel(BrushingModel model) {
            this.model = model;
        }

    }

    /**
     * Callback for a click on the switch title; it receives that row's model.
     */
    public interface SwitchListener {
        void onSwitch(BrushingModel model);
    }


}
