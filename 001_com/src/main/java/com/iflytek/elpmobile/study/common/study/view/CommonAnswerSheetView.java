/*
 * Shows a grid with one numbered button per topic and decides whether the whole set may be
 * submitted. A caller passes topics, a screen type and a config map through bindData. The inner
 * adapter draws each item from this view's own fields, so a later bindData only swaps the fields
 * and notifies the adapter. Item taps are forwarded unchanged to a listener set from outside. The
 * answered flag is shared between rendering and canSubmit: each drawn item runs the same answered
 * check, and canSubmit resets the flag and then checks every topic.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private Context context;

    /**
     * Recomputed over every topic by canSubmit, not only the items rendered so far.
     */
    private boolean allAnswered = true;

    private ArrayList<CommonTopic> topics;
    private StudyUtils.ActivityType activityType;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    private AnswerSheetAdapter answerAdapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public CommonAnswerSheetView(Context context) {
        super(context);
        initView();
    }

    public CommonAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();
        // Inflates into this layout itself, so the grid becomes a child of this view and
        // answer_sheet_view must contain a GridView with id sheet_gridview.
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);

        gridView = (GridView) findViewById(R.id.sheet_gridview);
        // The view listens to the grid itself and forwards taps in onItemClick, so the outside
        // listener can be swapped at any time without touching the grid.
        gridView.setOnItemClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener l) {
        itemClickListener = l;
    }

    /** Same as {@link #setItemClickListener}. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        setItemClickListener(l);
    }

    /** Same as {@link #bindData}. */
    public void setData(ArrayList<CommonTopic> topics, StudyUtils.ActivityType type, HashMap<String, CommonHomeworkConfig> configs) {
        bindData(topics, type, configs);
    }

    /** Same as {@link #bindData}. */
    public void setTopics(ArrayList<CommonTopic> topics, StudyUtils.ActivityType type, HashMap<String, CommonHomeworkConfig> configs) {
        bindData(topics, type, configs);
    }

    /**
     * Starts from true and lets checkAnswered only ever clear it, so one unanswered topic is
     * enough to block submission. With no topics bound, the result is true.
     */
    public boolean canSubmit() {
        allAnswered = true;
        if (topics != null) {
            for (CommonTopic topic : topics) {
                checkAnswered(topic);
            }
        }
        return allAnswered;
    }

    /**
     * With need_commit_answer on, a topic counts by whether it was submitted. Every topic must be
     * submitted when support_subjective_topic is on; otherwise only single- and multi-choice ones
     * must be, and the recommend_topic branch applies the same choice-only rule. With
     * need_commit_answer off, the current sub-topic only needs a stored answer. Example: with
     * need_commit_answer on and support_subjective_topic off, an unsubmitted true/false topic
     * leaves the flag set, while an unsubmitted "00" topic clears it.
     */
    private void checkAnswered(CommonTopic topic) {
        if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "support_subjective_topic")) {
                if (!topic.isSubmit()) allAnswered = false;
            } else {
                if (!topic.isSubmit() &&((StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode()) ||
                        StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())))) {
                    allAnswered = false;
                }
            }
            if (CommonConfigHelper.getConfig(homeworkConfigs, "recommend_topic")) {
                if (!topic.isSubmit()&& (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode()) ||
                        StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())))
                    allAnswered = false;
            }
        } else {
            if (!StudyUtils.hasUserAnswer(topic)) allAnswered = false;
        }
    }

    /**
     * Resets the answered flag because rendering recomputes it item by item. The first call
     * creates the adapter and attaches it to the grid. Later calls only notify, which is enough
     * because the adapter reads topics, type and configs from this view rather than holding its
     * own copies.
     */
    public void bindData(ArrayList<CommonTopic> topics, StudyUtils.ActivityType type, HashMap<String, CommonHomeworkConfig> configs) {
        allAnswered = true;
        this.topics = topics;
        homeworkConfigs = configs;
        activityType = type;
        if (answerAdapter == null) {
            answerAdapter = new AnswerSheetAdapter();
            gridView.setAdapter(answerAdapter);
        } else {
            answerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private class AnswerSheetAdapter extends BaseAdapter {

        /**
         * Shared by getView and the bind helpers. getView sets it to the current item's holder
         * before bindItem runs, so bindItem and setItemStyle must only be reached from there.
         */
        private ItemHolder holder;

        @Override
        public int getCount() {
            return topics == null ? 0 : topics.size();
        }

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        public CommonTopic getTopic(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled item views carry their holder in the tag, so the button lookup happens once
            // per inflated view.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.button = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;

        }

        // Styles the item and clears allAnswered when this topic still lacks an answer.
        private void bindItem(int position) {
            CommonTopic topic = getTopic(position);
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            int resId = R.drawable.icon_assignment_option_normal;

            // Four cases. On the study screen with need_commit_answer on, the item shows
            // submission state and result. On the study screen otherwise, it shows only whether an
            // answer exists. On other screens with show_analysis on, it shows results. On other
            // screens without it, every item is drawn as unknown with white text.
            if (activityType == StudyUtils.ActivityType.STUDY && CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")){
                setItemStyle(topic, subTopic);
            } else {
                if (activityType == StudyUtils.ActivityType.STUDY) {
                    resId = StudyUtils.hasUserAnswer(topic) ? R.drawable.icon_assignment_option_checked : R.drawable.icon_assignment_option_normal;
                    holder.button.setBackgroundResource(resId);
                    holder.button.setTextColor(Color.parseColor("#262729"));
                } else {
                    if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")){
                        setItemStyle(topic, subTopic);
                    } else {
                        resId = R.drawable.option_btn_single_unknown;
                        holder.button.setBackgroundResource(resId);
                        holder.button.setTextColor(Color.parseColor("#ffffff"));
                    }
                }

            }

            // Drawing an item also feeds the shared answered flag, so items drawn since the last
            // bindData can already clear it before canSubmit runs.
            checkAnswered(topic);

            // Items are numbered from 1: position 0 shows "1".
            holder.button.setText("" + (position + 1));
        }

        /**
         * An unsubmitted topic keeps dark text and shows as checked when the current sub-topic's
         * single answer index is 0 or more. A submitted topic gets white text and an icon from its
         * result type. Empty or the text "null" shows as unknown and CORRECT as right. WRONG and
         * HALFCORRECT take a hand variant when can_hands_up is on and the sub-topic is marked
         * hand-up. Any other value shows as unknown.
         */
        private void setItemStyle(CommonTopic topic, CommonSubTopic subTopic) {
            String textColor = "#ffffff";
            int resId = R.drawable.icon_assignment_option_normal;
            if (!topic.isSubmit()) {
                textColor = "#262729";
                resId = subTopic.getUserAnswerIndex() > -1 ? R.drawable.icon_assignment_option_checked : R.drawable.icon_assignment_option_normal;
            } else if (TextUtils.isEmpty(topic.getResultType()) || topic.getResultType().equals("null")) {
                resId = R.drawable.option_btn_single_unknown;
            } else if (topic.getResultType().equals(StudyUtils.RESULT_CORRECT)) {
                resId = R.drawable.icon_assignment_option_right;
            } else if (topic.getResultType().equals(StudyUtils.RESULT_WRONG)) {
                resId = CommonConfigHelper.getConfig(homeworkConfigs, "can_hands_up") && subTopic.isIsHandup() ?
                        R.drawable.icon_assignment_option_hand : R.drawable.icon_assignment_option_wrong;
            } else if (topic.getResultType().equals(StudyUtils.RESULT_HALF_CORRECT)) {
                resId = CommonConfigHelper.getConfig(homeworkConfigs, "can_hands_up") && subTopic.isIsHandup() ?
                        R.drawable.icon_assignment_optionhalfright_hand : R.drawable.option_btn_halfright_checked;
            } else if (topic.getResultType().equals(StudyUtils.RESULT_UNKNOWN)) {
                resId = R.drawable.option_btn_single_unknown;
            } else {
                resId = R.drawable.option_btn_single_unknown;
            }
            holder.button.setBackgroundResource(resId);
            holder.button.setTextColor(Color.parseColor(textColor));
        }

    }

    private class ItemHolder {
        Button button;
    }

}
