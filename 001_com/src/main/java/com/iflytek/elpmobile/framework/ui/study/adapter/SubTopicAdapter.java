/*
 * Lists the sub-questions of one topic, each as a numbered HTML description followed by one
 * OptionItemView per option. Whether a sub-question is single or multiple choice comes from
 * StudyUtils.isBasicCategory on the topic's section category code. Each option's state number is
 * worked out from the editable flag, the show_analysis config, the activity type, and the user's
 * and correct answer indices. When editable, an option click passes a debounce, changes the user's
 * answers in the topic model, updates the topic's submit-done flag, and restates every option in
 * the same row in place without notifying the adapter.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTopicAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configs;
    //当前作业类型
    private StudyUtils.ActivityType activityType;
    /**
     * When false, clicks are ignored and option states follow the read-only rules in the state
     * methods.
     */
    private boolean editable;
    /**
     * Time of the last accepted click, shared by all option views of this adapter; a click no more
     * than clickInterval milliseconds after it is dropped.
     */
    private long lastClickTime;
    private static int clickInterval = 200;

    public SubTopicAdapter(Context context, StudyUtils.ActivityType activityType, HashMap<String, CommonHomeworkConfig> tags, CommonTopic topic, boolean editable) {
        this.context = context;
        this.topic = topic;
        this.configs = tags;
        this.activityType = activityType;
        this.editable = editable;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (topic == null || topic.getSubTopics() == null) ? 0 : topic.getSubTopics().size();
    }

    @Override
    public Object getItem(int position) {
        return getSubTopic(position);
    }

    public CommonSubTopic getSubTopic(int position) {
        return topic.getSubTopics().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubTopicViewHolder holder;

        if (convertView == null) {
            holder = new SubTopicViewHolder();
            convertView = inflater.inflate(R.layout.assignment_qt_view_item, null);
            holder.descView = (FontModeHtmlTextView) convertView.findViewById(R.id.txt_desc);
            holder.optionsContainer = (LinearLayout) convertView.findViewById(R.id.layout_options);
            holder.subTopicIndex = position;
            convertView.setTag(holder);
        } else {
            holder = (SubTopicAdapter.SubTopicViewHolder) convertView.getTag();
            // The index is refreshed on reuse, because click handling finds the holder through
            // each option's tag and acts on whatever sub-topic it names.
            holder.subTopicIndex = position;
        }

        bindSubTopic(position, holder);

        // The row is measured with unconstrained specs after binding, so its measured size
        // includes the options just added before it is handed back.
        convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return convertView;
    }

    private void bindSubTopic(int position, SubTopicViewHolder holder) {

        CommonSubTopic subTopic = topic.getSubTopics().get(position);
        // Numbering is one-based, so position 0 shows as "(1) " before the description.
        holder.descView.setHtml("(" + (position + 1) + ") " + subTopic.getDesc());
        // A reused row may still hold another sub-topic's options, so the container is cleared first.
        holder.optionsContainer.removeAllViews();

        if (subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {

            ArrayList<OptionInfo> options = subTopic.getOptions();

            for (int i = 0; i < options.size(); i++) {

                OptionItemView view = new OptionItemView(context);
                //单选
                if (StudyUtils.isBasicCategory(topic.getSection().getCategoryCode())) {
                    view.bindOption(options.get(i), getSingleChoiceState(position, options.get(i).getIndex()));
                } else {    //多选
                    view.bindOption(options.get(i), getMultiChoiceState(position, options.get(i).getIndex()));
                }
                // Listeners are attached only while the topic is not submitted, and onClick also
                // requires editable.
                if (!topic.isSubmit()) {
                    view.setOnClickListener(this);
                }
                // Each option carries the row holder as its tag, which is how click handling finds
                // the sub-topic index and the container to refresh.
                view.setTag(holder);
                holder.optionsContainer.addView(view);
            }
        }
    }

    /**
     * When editable, the user's choice gets 1 and every other option 0. When read-only with
     * show_analysis, the correct option gets 1 and another option the user chose gets 2, except on
     * the REFERENCE screen; the rest get 0. When read-only without it, the user's choice gets 3.
     * Example: with answer 2 and user choice 0, read-only with analysis outside REFERENCE gives
     * options 0, 1 and 2 the states 2, 0 and 1.
     */
    private int getSingleChoiceState(int position, int optionIndex) {
        int state;
        //不可编辑模式
        if (!editable) {
            //带答案
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                //选项为正确选项
                if (topic.getSubTopics().get(position).getAnswerIndex() == optionIndex) {
                    state = 1;
                } else {
                    //非查看参考答案界面
                    if (activityType != StudyUtils.ActivityType.REFERENCE) {
                        state = (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) ? 2 : 0;
                    } else {
                        state = 0;
                    }

                }
            } else {    //不带答案
                state = (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) ? 3 : 0;
            }
        } else {
            state = (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) ? 1 : 0;
        }
        return state;
    }

    /**
     * Same rules as the single-choice case, using list membership. With correct answers [0, 2] and
     * user answers [0, 1], read-only with analysis outside REFERENCE gives options 0, 1, 2 and 3
     * the states 1, 2, 1 and 0.
     */
    private int getMultiChoiceState(int position, int optionIndex) {

        int state;
        List<Integer> userAnswers = topic.getSubTopics().get(position).getUserAnswerIndexArray();
        List<Integer> correctAnswers = topic.getSubTopics().get(position).getAnswerIndexArray();

        if (!editable) {  //是否可编辑
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {    //作业带解析
                if (correctAnswers.contains(optionIndex)) {
                    state = 1;
                } else {
                    //非查看参考答案界面
                    if (activityType != StudyUtils.ActivityType.REFERENCE) {
                        state = userAnswers.contains(optionIndex) ? 2 : 0;
                    } else {
                        state = 0;
                    }
                }
            } else {
                state = userAnswers.contains(optionIndex) ? 3 : 0;
            }
        } else {
            state = userAnswers.contains(optionIndex) ? 1 : 0;
        }
        return state;
    }

    @Override
    public void onClick(View v) {
        if (editable) {
            if (v instanceof OptionItemView) {
                // With a click accepted at 1000 ms, one at 1150 ms (150 apart) is ignored, while
                // one at 1250 ms is handled and becomes the new reference.
                long curTime = System.currentTimeMillis();
                long intervalTime = curTime - lastClickTime;
                if (intervalTime > clickInterval) {
                    lastClickTime = curTime;
                    OptionItemView view = (OptionItemView) v;
                    if (StudyUtils.isBasicCategory(topic.getSection().getCategoryCode())) {
                        onSingleChoiceSelected(v, view.getOptionIndex());
                    } else {
                        onMultiChoiceToggled(v, view.getOptionIndex());
                    }
                }
            }
        }
    }

    //单选
    private void onSingleChoiceSelected(View v, int optionIndex) {
        SubTopicViewHolder holder = (SubTopicViewHolder) v.getTag();
        int subTopicIndex = holder.subTopicIndex;
        //再次点击已选选项则取消选择
        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerIndex() == optionIndex) {
            // Tapping the chosen option again clears the answer to -1 and sets the submit-done
            // flag to true; choosing a different option stores it and sets the flag to false.
            topic.getSubTopics().get(subTopicIndex).setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        } else {
            topic.getSubTopics().get(subTopicIndex).setUserAnswerIndex(optionIndex);
            topic.setSubmitDone(false);
        }
        refreshOptionStates(v);
    }

    //多选
    private void onMultiChoiceToggled(View v, int optionIndex) {
        SubTopicViewHolder holder = (SubTopicViewHolder) v.getTag();
        int subTopicIndex = holder.subTopicIndex;
        List<Integer> userAnswers = topic.getSubTopics().get(subTopicIndex).getUserAnswerIndexArray();
        if (userAnswers.contains(optionIndex)) {
            // The Integer cast makes List.remove remove by value; an int argument would remove by
            // position instead.
            userAnswers.remove((Integer) optionIndex);
            topic.getSubTopics().get(subTopicIndex).setUserAnswerIndexArray(userAnswers);
            // The flag becomes true only when the last selected option has just been removed.
            topic.setSubmitDone(userAnswers.size() == 0);
        } else {
            userAnswers.add((Integer) optionIndex);
            topic.getSubTopics().get(subTopicIndex).setUserAnswerIndexArray(userAnswers);
            topic.setSubmitDone(false);
        }
        refreshOptionStates(v);
    }

    private void refreshOptionStates(View v) {
        SubTopicViewHolder holder = (SubTopicViewHolder) v.getTag();
        // Only the options in this row are restated from the model just changed. Every child is an
        // OptionItemView because bindSubTopic adds nothing else.
        int len = holder.optionsContainer.getChildCount();
        for (int i = 0; i < len; i++) {
            OptionItemView view = (OptionItemView) holder.optionsContainer.getChildAt(i);
            if (StudyUtils.isBasicCategory(topic.getSection().getCategoryCode())) {
                view.setState(getSingleChoiceState(holder.subTopicIndex, view.getOptionIndex()));
            } else
                view.setState(getMultiChoiceState(holder.subTopicIndex, view.getOptionIndex()));

        }
    }

    /**
     * subTopicIndex ties the row's option views to the sub-topic currently bound to it.
     */
    class SubTopicViewHolder {
        FontModeHtmlTextView descView;
        LinearLayout optionsContainer;
        int subTopicIndex;
    }
}
