/*
 * A grid of numbered buttons, one per topic, that shows each topic's state and decides whether the
 * whole set may be submitted. setData stores the topics, activity type and config flags, then
 * creates or refreshes the inner adapter, which colors each cell from those flags and from the
 * topic's result. checkCanSubmit holds the submit rule and has two callers: isAllAnswered resets
 * canSubmit and runs it over every topic, and binding a cell also runs it. Between resets,
 * canSubmit can therefore only turn from true to false. Grid taps are forwarded to an optional
 * outside listener.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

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

import com.iflytek.elpmobile.assignment.AssignmentResources;
import com.iflytek.elpmobile.assignment.ui.study.common.HomeworkFlags;
import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils;
import com.iflytek.elpmobile.assignment.ui.study.common.StudyUtils.ActivityType;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private GridView gridView;
    private AnswerSheetAdapter adapter;
    private ArrayList<CommonTopic> topics;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Sticky flag: setData and isAllAnswered set it to true, and checkCanSubmit clears it for any
     * topic that fails.
     */
    private boolean canSubmit = true;
    // 配置信息
    private HashMap<String, CommonHomeworkConfig> configMap;
    // 作业类型
    private ActivityType activityType;

    public CommonAnswerSheetView(Context context) {
        super(context);
        init();
    }

    public CommonAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.context = getContext();
        LayoutInflater.from(getContext()).inflate(AssignmentResources.Layout.common_answer_sheet_view, this);
        gridView = (GridView) findViewById(AssignmentResources.Id.answer_sheet_grid);
        gridView.setOnItemClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * With null topics nothing is checked and the result is true; a single failing topic is enough
     * to return false.
     */
    public boolean isAllAnswered() {
        canSubmit = true;
        if (topics != null) {
            for (CommonTopic topic : topics) {
                checkCanSubmit(topic);
            }
        }
        return canSubmit;
    }

    /**
     * With need_commit_answer set, a topic passes only once it is submitted, except that without
     * support_subjective_topic only choice and multi-choice topics must be submitted;
     * recommend_topic repeats that choice-only check. Without need_commit_answer, the test is
     * StudyUtils.isAnswered. Example: with need_commit_answer on and support_subjective_topic off,
     * an unsubmitted non-choice topic passes, while an unsubmitted single-choice topic clears
     * canSubmit.
     */
    private void checkCanSubmit(CommonTopic topic) {
        if (HomeworkFlags.hasFlag(configMap, "need_commit_answer")) {
            if (HomeworkFlags.hasFlag(configMap, "support_subjective_topic")) {
                if (!topic.isSubmit()) {
                    canSubmit = false;
                }
            } else {
                if (!topic.isSubmit() && (StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode()) ||
                        StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode()))) {
                    canSubmit = false;
                }
            }
            if (HomeworkFlags.hasFlag(configMap, "recommend_topic")) {
                if (!topic.isSubmit() && (StudyUtils.isChoiceCategory(topic.getSection().getCategoryCode()) ||
                        StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode()))) {
                    canSubmit = false;
                }
            }
        } else {
            if (!StudyUtils.isAnswered(topic)) {
                canSubmit = false;
            }
        }
    }

    /**
     * The adapter is created and attached on the first call only. Later calls just notify it,
     * since it reads the topics, configMap and activityType fields directly; the list is held by
     * reference.
     */
    public void setData(ArrayList<CommonTopic> topics, ActivityType activityType, HashMap<String, CommonHomeworkConfig> configMap) {
        canSubmit = true;
        this.topics = topics;
        this.configMap = configMap;
        this.activityType = activityType;
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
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
         * Set by getView just before bindItem, and read by bindItem and applyItemStyle instead of
         * being passed as a parameter, so these must run in that order.
         */
        private ItemHolder holder;

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public int getCount() {
            // Null topics give an empty grid.
            return topics == null ? 0 : topics.size();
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
            // View holder pattern: a recycled cell keeps its button in its tag, so findViewById
            // runs only for newly inflated cells.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = View.inflate(context, AssignmentResources.Layout.common_answer_sheet_item, null);
                holder.button = (Button) convertView.findViewById(AssignmentResources.Id.answer_sheet_item_button);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        private void bindItem(int position) {
            CommonTopic topic = getTopic(position);
            // Uses the sub-topic at the topic's current sub-topic index, so the topic must have an
            // entry at that index.
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            int resId = AssignmentResources.Drawable.answer_sheet_item_unanswered;
            String colorStr = "#262729";
            // In STUDY, need_commit_answer switches to the result-based style; otherwise a cell is
            // just answered or unanswered, with dark text. In other activity types, show_analysis
            // picks the result-based style, and without it every cell is drawn as submitted with
            // white text.
            if (activityType == ActivityType.STUDY) {
                if (HomeworkFlags.hasFlag(configMap, "need_commit_answer")) {
                    applyItemStyle(topic, subTopic);
                } else {
                    if (StudyUtils.isAnswered(topic)) {
                        resId = AssignmentResources.Drawable.answer_sheet_item_answered;
                    }
                    holder.button.setBackgroundResource(resId);
                    holder.button.setTextColor(Color.parseColor(colorStr));
                }
            } else {
                if (HomeworkFlags.hasFlag(configMap, "show_analysis")) {
                    applyItemStyle(topic, subTopic);
                } else {
                    resId = AssignmentResources.Drawable.answer_sheet_item_submitted;
                    colorStr = "#ffffff";
                    holder.button.setBackgroundResource(resId);
                    holder.button.setTextColor(Color.parseColor(colorStr));
                }
            }
            // Binding also feeds the submit rule, so cells that scroll into view can clear
            // canSubmit before isAllAnswered runs.
            checkCanSubmit(topic);
            // Labels are one-based: position 0 shows "1".
            holder.button.setText(position + 1 + "");
        }

        private void applyItemStyle(CommonTopic topic, CommonSubTopic subTopic) {
            int resId = AssignmentResources.Drawable.answer_sheet_item_unanswered;
            String colorStr = "#262729";
            // Submitted topics are colored by result type and always get white text. An empty
            // result or the literal "null" falls back to the submitted drawable, as do UNKNOWN and
            // any other value. Example: result WRONG, with can_hands_up on and the sub-topic
            // marked as hand-up, gives the wrong_handup drawable; with can_hands_up off, the
            // hand-up mark is ignored.
            if (topic.isSubmit()) {
                if (!TextUtils.isEmpty(topic.getResultType()) && !topic.getResultType().equals("null")) {
                    if (topic.getResultType().equals("CORRECT")) {
                        resId = AssignmentResources.Drawable.answer_sheet_item_correct;
                    } else if (topic.getResultType().equals("WRONG")) {
                        if (HomeworkFlags.hasFlag(configMap, "can_hands_up")) {
                            if (subTopic.isIsHandup()) {
                                resId = AssignmentResources.Drawable.answer_sheet_item_wrong_handup;
                            } else {
                                resId = AssignmentResources.Drawable.answer_sheet_item_wrong;
                            }
                        } else {
                            resId = AssignmentResources.Drawable.answer_sheet_item_wrong;
                        }
                    } else if (topic.getResultType().equals("HALFCORRECT")) {
                        if (HomeworkFlags.hasFlag(configMap, "can_hands_up")) {
                            if (subTopic.isIsHandup()) {
                                resId = AssignmentResources.Drawable.answer_sheet_item_half_correct_handup;
                            } else {
                                resId = AssignmentResources.Drawable.answer_sheet_item_half_correct;
                            }
                        } else {
                            resId = AssignmentResources.Drawable.answer_sheet_item_half_correct;
                        }
                    } else if (topic.getResultType().equals("UNKNOWN")) {
                        resId = AssignmentResources.Drawable.answer_sheet_item_submitted;
                    } else {
                        resId = AssignmentResources.Drawable.answer_sheet_item_submitted;
                    }
                } else {
                    resId = AssignmentResources.Drawable.answer_sheet_item_submitted;
                }
                colorStr = "#ffffff";
            } else {
                // An unsubmitted topic counts as answered when its sub-topic holds a user answer
                // index of 0 or more.
                if (subTopic.getUserAnswerIndex() > -1) {
                    resId = AssignmentResources.Drawable.answer_sheet_item_answered;
                }
            }
            holder.button.setBackgroundResource(resId);
            holder.button.setTextColor(Color.parseColor(colorStr));
        }

        private class ItemHolder {
            Button button;
        }
    }
}
