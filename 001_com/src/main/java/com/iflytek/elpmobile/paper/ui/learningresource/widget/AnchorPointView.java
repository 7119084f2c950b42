/*
 * Shows one exam point of a learning-resource topic as a slot view: how often it appeared, the
 * points lost on it, its difficulty and its share of the score. The constructor builds the views
 * first and then fills them from the topic's anchor point, because binding writes into the views
 * that inflation finds. If the view showed a lost score, tapping it logs the click and opens the
 * lost-score history for this anchor point.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

/**
 * 学习资源中考点
 */
public class AnchorPointView extends BaseSlotView {
    /**
     * Source of the anchor point and of the subject code used when reporting and opening the
     * history screen.
     */
    private CommonTopic topic;
    private TextView titleView;
    private TextView examTimesView;
    private TextView mistakeView;
    private TextView difficultView;
    private TextView scoreRateView;
    /**
     * Container for the lost-score text; bindData sets its visibility from the lost score.
     */
    private LinearLayout mistakeLayout;

    public AnchorPointView(Context context, int slot, CommonTopic topic, CommonTopicPackage.Subject subject){
        super(context, slot);
        this.topic = topic;
        initViews();
        bindData();
    }

    private void initViews() {
        // Inflates with this view as the attached parent, so the layout's children become direct
        // children of the slot view.
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_anchor, this, true);

        titleView = (TextView) findViewById(R.id.anchor_title);
        examTimesView = (TextView) findViewById(R.id.home_exam_happen_times);
        mistakeView = (TextView) findViewById(R.id.home_exam_mistake);
        difficultView = (TextView) findViewById(R.id.home_exam_difficult);
        scoreRateView = (TextView) findViewById(R.id.home_exam_score_rate);
        mistakeLayout = (LinearLayout) findViewById(R.id.home_exam_mistake_layout);
    }


    private void bindData() {
        // Reads the anchor point only when a topic exists, so the check below covers both a
        // missing topic and a missing anchor point.
        final CommonTopicPackage.AnchorPoint anchorPoint = this.topic != null ? this.topic.getAnchorPoint() : null;
        if (topic == null || anchorPoint == null) {
            // With no data the whole slot collapses and takes no space.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // An empty name leaves the title as the layout defines it.
            if (!TextUtils.isEmpty(anchorPoint.getName())) {
                titleView.setText(anchorPoint.getName());
            }

            // Any exception in the block below is logged and swallowed, so the views set before
            // the failure keep their new text and the rest keep their previous content.
            try {
                String examType = TextUtils.isEmpty(anchorPoint.getExamType()) ? "" : anchorPoint.getExamType();
                // A missing exam type becomes an empty string, so type "T" with count 4 reads
                // "近3年T出现：4次", and with no type it reads "近3年出现：4次".
                examTimesView.setText("近3年" + examType + "出现：" + anchorPoint.getExamCount() + "次");

                // Only a positive lost score makes the whole view clickable; a score of zero or
                // less registers no listener.
                if (anchorPoint.getLostScore() > 0) {
                    mistakeLayout.setVisibility(VISIBLE);

                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the report and the launch fall back to an empty subject code
                            // when the topic has no subject.
                            OperateRecord.reportLostScoreHistoryClick(topic.getSubject() != null ? topic.getSubject().getCode() : "", anchorPoint.getId());
                            BrushingLostScoreHistoryActivity.start(getContext(), anchorPoint.getId(), topic.getSubject() != null ? topic.getSubject().getCode() : "");
                        }
                    });
                } else {
                    // INVISIBLE keeps the row's space in the layout, whereas GONE would remove it.
                    mistakeLayout.setVisibility(INVISIBLE);
                }
                // The score text is set even when the row is hidden, for example "0分".
                mistakeView.setText(anchorPoint.getLostScore() + "分");

                // The difficulty and score-ratio lines are filled only when a difficulty level
                // exists; otherwise both keep their layout defaults.
                if (anchorPoint.getDifficultLevel() != null) {
                    difficultView.setText("考点难度：" + anchorPoint.getDifficultLevel().getName());
                    scoreRateView.setText("分值占比：" + anchorPoint.getExamRatio() + "%");
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

}
