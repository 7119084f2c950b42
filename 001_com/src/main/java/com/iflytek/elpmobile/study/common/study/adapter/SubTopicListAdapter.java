/*
 * Renders the sub-questions of one CommonTopic as list rows, each with a numbered HTML description
 * and an OptionItemView per option, and records the user's answers on the sub-topics themselves.
 * The section category decides single or multiple choice. Binding and refresh map each option to a
 * numeric state from the answerable flag, the show_analysis config, the activity type and the
 * stored answers. A tap goes through onClick and a 200 ms debounce, then selectSingleAnswer or
 * toggleMultiAnswer. These change the sub-topic and the topic's submit-done flag and re-state that
 * row's options in place, without notifyDataSetChanged.
 */
package com.iflytek.elpmobile.study.common.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.study.component.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubTopicListAdapter extends BaseAdapter implements
        View.OnClickListener {

    /**
     * Each option item is tagged with this holder, so a click finds the row's sub-topic index
     * through position. That field is rewritten on every bind because rows are recycled.
     */
    class SubTopicViewHolder {
        FontModeHtmlTextView descView;
        LinearLayout optionsContainer;
        int position;
    }

    private Context context;
    private LayoutInflater inflater;
    private CommonTopic topic;
    /**
     * When false, clicks are ignored and option states show either the analysis or the stored user
     * answer instead of the current selection.
     */
    private boolean answerable;
    private StudyUtils.ActivityType activityType;
    private HashMap<String, CommonHomeworkConfig> configs;

    // 上次点击的时间
    private long lastClickTime = 0;
    // 点击时间间隔值
    private static int clickIntervalMillis = 200;


    public SubTopicListAdapter(Context context, StudyUtils.ActivityType activityType, HashMap<String, CommonHomeworkConfig> configs,
                               CommonTopic topic, boolean answerable) {

        this.context = context;
        this.topic = topic;
        this.configs = configs;
        this.activityType=activityType;
        this.answerable = answerable;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return topic == null || topic.getSubTopics() == null ? 0 : topic
                .getSubTopics().size();
    }

    @Override
    public Object getItem(int position) {

        return getSubTopic(position);
    }

    /**
     * 获取小题的对象
     *
     * @param position
     * @return
     */
    public CommonSubTopic getSubTopic(int position) {

        CommonSubTopic subTopic = topic.getSubTopics().get(position);
        return subTopic;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    /**
     * item中设置选项
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SubTopicViewHolder holder = null;
        if (convertView == null) {
            holder = new SubTopicViewHolder();
            convertView = inflater.inflate(R.layout.assignment_qt_view_item,
                    null);
            holder.descView = (FontModeHtmlTextView) convertView
                    .findViewById(R.id.txt_desc);
            holder.optionsContainer = (LinearLayout) convertView
                    .findViewById(R.id.layout_options);
            convertView.setTag(holder);
        } else {
            holder = (SubTopicViewHolder) convertView.getTag();
        }
        // Set before binding so the option items created below carry a holder with the current
        // position.
        holder.position = position;
        bindSubTopic(position, holder);

        // Measures the row with unspecified width and height, so its measured size reflects the
        // full content before it is placed in a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        convertView.measure(w, h);

        return convertView;
    }

    /**
     * item中选项绑定选择状态
     */
    private void bindSubTopic(int position, SubTopicViewHolder holder) {

        CommonSubTopic subTopic = topic.getSubTopics().get(position);
        // Numbers from one: the sub-topic at position 0 shows as (1) followed by its description.
        String displayedDescText = "(" + (position + 1) + ") "
                + subTopic.getDesc();
        holder.descView.setHtmlText(displayedDescText);
        // Drops option views from a previous bind; a recycled row would otherwise keep the old
        // sub-topic's options.
        holder.optionsContainer.removeAllViews();

        if (subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = subTopic.getOptions();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView item = new OptionItemView(context);
                if(StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                    item.bindOption(options.get(i), getOptionState(position, options.get(i).getIndex()));
                }else{
                    item.bindOption(options.get(i), getMultiOptionState(position, options.get(i).getIndex()));
                }
                // Once the topic is submitted, options get no click listener; while answerable is
                // false, onClick returns early anyway.
                if(!topic.isSubmit()) {
                    item.setOnClickListener(this);
                }
                item.setTag(holder);
                holder.optionsContainer.addView(item);
            }

        }
    }

    /**
     * 获取选项选为单选题时当前的选中状态
     *
     * @param position
     * @param optionIndex
     * @return
     */
    private int getOptionState(int position, int optionIndex) {
        // Returns 1, 2, 3 or 0. Example with show_analysis on, correct index 2, user index 1 and a
        // type other than REFERENCE: option 2 gives 1, option 1 gives 2, and the rest give 0.
        // Under REFERENCE, option 1 gives 0. With show_analysis off, the user's option gives 3.
        // While answerable, only the user's option gives 1.
        if (answerable) {
            return topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex ? 1
                    : 0;
        } else {
            if(CommonConfigHelper.getConfig(configs, "show_analysis")){
                return topic.getSubTopics().get(position).getAnswerIndex() == optionIndex ? 1
                        : ((activityType == StudyUtils.ActivityType.REFERENCE)?0:(topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex ? 2
                        : 0));
            }
            return topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex ? 3 : 0;
        }
    }



    /**
     * 获取选项为多选题时当前的选中状态
     *
     * @param position
     * @param optionIndex
     * @return
     */
    private int getMultiOptionState(int position, int optionIndex) {
        // Same codes as the single-choice case, tested by list membership. The correct-answer
        // check comes first, so an option that is both correct and chosen gives 1, not 2.
        List<Integer> userAnswerlist = topic.getSubTopics().get(position).getUserAnswerIndexArray();
        List<Integer> answerlist = topic.getSubTopics().get(position).getAnswerIndexArray();
        if (answerable) {
            return userAnswerlist.contains(optionIndex) ? 1 : 0;
        } else {
            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                if (answerlist.contains(optionIndex)) {
                    return 1;
                }
                return (activityType == StudyUtils.ActivityType.REFERENCE) ? 0 : (userAnswerlist.contains(optionIndex) ? 2 : 0);
            }
            return userAnswerlist.contains(optionIndex) ? 3 : 0;

        }
    }

    /**
     * 选择答案(单项选择)
     */
    private void selectSingleAnswer(View v, int optionIndex) {
        SubTopicViewHolder holder = (SubTopicViewHolder) v.getTag();
        int position = holder.position;
        // Tapping the option already chosen clears the answer to -1 and sets submit-done true; any
        // other option replaces the answer and sets it false.
        if (topic.getSubTopics().get(position).getUserAnswerIndex() == optionIndex) {
            topic.getSubTopics().get(position).setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        }else{
            topic.getSubTopics().get(position).setUserAnswerIndex(optionIndex);
            topic.setSubmitDone(false);
        }

        refreshOptions(v);
    }

    /**
     * 选择答案(多项选择)
     */
    private void toggleMultiAnswer(View v, int optionIndex) {
        SubTopicViewHolder holder = (SubTopicViewHolder) v.getTag();
        int position = holder.position;
        List<Integer> answers = topic.getSubTopics().get(position).getUserAnswerIndexArray();
        // Boxed on purpose so remove takes the List.remove(Object) overload and deletes the value,
        // not the element at that index. With answers [0, 3], removing option 3 leaves [0].
        Integer answer = optionIndex;
        if (answers.contains(answer)) {
            answers.remove(answer);
            topic.getSubTopics().get(position).setUserAnswerIndexArray(answers);
            // The submit-done flag turns true only when the last selected option is removed.
            topic.setSubmitDone(answers.size() == 0);
        } else {
            answers.add(answer);
            topic.getSubTopics().get(position).setUserAnswerIndexArray(answers);
            topic.setSubmitDone(false);
        }
        refreshOptions(v);
    }

    /**
     * 刷选项(选项被选中时更新ui状态)
     * @param v
     */
    private void refreshOptions(View v){
        // Updates the states of this row's existing option views only, reading the position from
        // the holder so the right sub-topic is used.
        SubTopicViewHolder holder = (SubTopicViewHolder) v.getTag();
        int optionCount = holder.optionsContainer.getChildCount();
        for (int i = 0; i < optionCount; i++) {
            OptionItemView item = (OptionItemView) holder.optionsContainer.getChildAt(i);
            if(StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                item.setState(getOptionState(holder.position , item.getOptionIndex()));
            }else{
                item.setState(getMultiOptionState(holder.position, item.getOptionIndex()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!answerable) {
            return;
        }

        if (v instanceof OptionItemView) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime is shared by all rows, so a second tap on any option within 200 ms of
            // the last accepted one is dropped.
            if ((currentTime - lastClickTime) > clickIntervalMillis) {
                lastClickTime = currentTime;
                OptionItemView item = (OptionItemView)v;
                // Single-choice categories replace the answer; any other category toggles the
                // option in a list.
                if(StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                    selectSingleAnswer(v, item.getOptionIndex());
                }else{
                    toggleMultiAnswer(v, item.getOptionIndex());
                }
            }
        }
    }

}
