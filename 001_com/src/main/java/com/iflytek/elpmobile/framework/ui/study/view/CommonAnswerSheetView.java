/*
 * A grid of numbered cells, one per topic, whose background and text colour show each topic's
 * answer or grading state. setData stores the topics, screen type and config map, then installs or
 * refreshes the adapter, which styles each cell from those fields when the grid binds it.
 * Completion lives in the shared allCompleted flag. setData and isAllCompleted reset it to true,
 * and every checkCompleted call, from cell binding or from isAllCompleted, can only clear it. Cell
 * clicks are relayed to the listener given through setOnItemClickListener.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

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

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;

    /**
     * Read by the adapter on each bind; null gives an empty grid.
     */
    private ArrayList<CommonTopic> topics;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Feature switches looked up by key through CommonConfigHelper.getConfig; they decide both
     * cell styling and what counts as completed.
     */
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private StudyUtils.ActivityType activityType;

    private GridView gridView;

    private AnswerSheetAdapter adapter;

    /**
     * Recomputed over every topic, not only the cells bound so far.
     */
    public boolean isAllCompleted() {
        allCompleted = true;
        if (topics != null) {
            for (CommonTopic topic : topics) {
                checkCompleted(topic);
            }
        }
        return allCompleted;
    }

    /**
     * Clears allCompleted when this topic is not done and never sets it back to true. With
     * need_commit_answer on and support_subjective_topic on, any unsubmitted topic is incomplete;
     * with support_subjective_topic off, only unsubmitted basic or composite category topics
     * count. With need_commit_answer off, StudyUtils.isTopicAnswered decides. Example: commit on,
     * subjective off, and three topics where only the second is unsubmitted and basic; the second
     * call clears the flag, so isAllCompleted returns false.
     */
    private void checkCompleted(CommonTopic topic) {
        if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "support_subjective_topic")) {
                // 已提交主观题即为完成
                if (!topic.isSubmit()) {
                    allCompleted = false;
                }
            } else if (!topic.isSubmit() && (StudyUtils.isBasicCategory(topic.getSection().getCategoryCode()) ||
                    StudyUtils.isCompositeCategory(topic.getSection().getCategoryCode()))) {
                allCompleted = false;
            }
            // 存在推荐题，且该题未提交，则全局未已完成
            if (CommonConfigHelper.getConfig(homeworkConfigs, "recommend_topic")
                    && !topic.isSubmit() && (StudyUtils.isBasicCategory(topic.getSection().getCategoryCode()) ||
                    StudyUtils.isCompositeCategory(topic.getSection().getCategoryCode()))) {
                allCompleted = false;
            }
        } else {
            if (!StudyUtils.isTopicAnswered(topic)) {
                allCompleted = false;
            }
        }
    }

    /**
     * Starts true; only checkCompleted clears it.
     */
    private boolean allCompleted = true;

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
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);
        gridView = (GridView) findViewById(R.id.sheet_gridview);
        // The grid reports clicks to this view, which relays them in onItemClick.
        gridView.setOnItemClickListener(this);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Resets allCompleted first so results from the previous data do not carry over. The adapter
     * is created once; later calls only notify it, because it reads topics, type and configs from
     * this view's fields.
     */
    public void setData(ArrayList<CommonTopic> topics, StudyUtils.ActivityType type, HashMap<String, CommonHomeworkConfig> homeworkConfigs) {
        allCompleted = true;
        this.topics = topics;
        this.homeworkConfigs = homeworkConfigs;
        activityType = type;
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private class AnswerViewHolder {
        Button button;
    }

    private class AnswerSheetAdapter extends BaseAdapter {

        /**
         * Assigned by getView just before bindItem and updateStateIcon run; both write to whatever
         * cell it points at.
         */
        private AnswerViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public int getCount() {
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
            // Recycled cells keep their holder as the view tag, so the button lookup runs only for
            // newly inflated cells.
            if (convertView == null) {
                holder = new AnswerViewHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.button = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (AnswerViewHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        /**
         * Styles the cell from the topic's currently selected sub-topic. On the study screen,
         * need_commit_answer chooses between grading icons and a plain answered/unanswered icon.
         * On other screens, show_analysis chooses between grading icons and a fixed unknown icon
         * with white text. Finally it folds the topic into allCompleted and labels the cell
         * 1-based, so position 0 shows 1.
         */
        private void bindItem(int position) {
            CommonTopic topic = getTopic(position);
            CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
            int buttonIcon = R.drawable.icon_assignment_option_normal;
            String textColor = "#262729";
            if (activityType == StudyUtils.ActivityType.STUDY) {
                if (CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer")) {
                    updateStateIcon(topic, subTopic);
                } else {
                    boolean completed = StudyUtils.isTopicAnswered(topic);
                    buttonIcon = completed ? R.drawable.icon_assignment_option_checked :
                            R.drawable.icon_assignment_option_normal;
                    holder.button.setBackgroundResource(buttonIcon);
                    holder.button.setTextColor(Color.parseColor(textColor));
                }
            } else {
                if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                    updateStateIcon(topic, subTopic);
                } else {
                    buttonIcon = R.drawable.option_btn_single_unknown;
                    textColor = "#ffffff";
                    holder.button.setBackgroundResource(buttonIcon);
                    holder.button.setTextColor(Color.parseColor(textColor));
                }
            }

            checkCompleted(topic);
            holder.button.setText("" + (position + 1));
        }

        /**
         * A submitted topic gets white text and an icon chosen by its result type. WRONG and
         * HALFCORRECT switch to a hand icon only when can_hands_up is on and the sub-topic is
         * hand-raised. An empty result type, the literal text null, UNKNOWN and any other value
         * all get the unknown icon. An unsubmitted topic gets dark text, and the checked icon once
         * the sub-topic's user answer index is 0 or more.
         */
        private void updateStateIcon(CommonTopic topic, CommonSubTopic topic1) {
            int buttonIcon = R.drawable.icon_assignment_option_normal;
            String textColor = "#262729";
            if (topic.isSubmit()) {
                if (TextUtils.isEmpty(topic.getResultType()) || topic.getResultType().equals("null")) {
                    buttonIcon = R.drawable.option_btn_single_unknown;
                    textColor = "#ffffff";
                } else if (topic.getResultType().equals("CORRECT")) {
                    buttonIcon = R.drawable.icon_assignment_option_right;
                    textColor = "#ffffff";
                } else if (topic.getResultType().equals("WRONG")) {
                    if (CommonConfigHelper.getConfig(homeworkConfigs, "can_hands_up")
                            && topic1.isIsHandup()) {
                        buttonIcon = R.drawable.icon_assignment_option_hand;
                        textColor = "#ffffff";
                    } else {
                        buttonIcon = R.drawable.icon_assignment_option_wrong;
                        textColor = "#ffffff";
                    }
                } else if (topic.getResultType().equals("HALFCORRECT")) {
                    if (CommonConfigHelper.getConfig(homeworkConfigs, "can_hands_up")
                            && topic1.isIsHandup()) {
                        buttonIcon = R.drawable.icon_assignment_optionhalfright_hand;
                        textColor = "#ffffff";
                    } else {
                        buttonIcon = R.drawable.option_btn_halfright_checked;
                        textColor = "#ffffff";
                    }
                } else if (topic.getResultType().equals("UNKNOWN")) {
                    buttonIcon = R.drawable.option_btn_single_unknown;
                    textColor = "#ffffff";
                } else {
                    buttonIcon = R.drawable.option_btn_single_unknown;
                    textColor = "#ffffff";
                }
            } else {
                if (topic1.getUserAnswerIndex() > -1) {
                    buttonIcon = R.drawable.icon_assignment_option_checked;
                    textColor = "#262729";
                } else {
                    buttonIcon = R.drawable.icon_assignment_option_normal;
                    textColor = "#262729";
                }
            }
            holder.button.setBackgroundResource(buttonIcon);
            holder.button.setTextColor(Color.parseColor(textColor));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }
}
