/*
 * Displays numbered answer buttons for a list of topics in a grid and tracks whether any required
 * topic is still unanswered. setTopics stores the list and recomputes allAnswered. It creates the
 * inner adapter on first use and refreshes it afterward, and the adapter reads the shared topics
 * field for each cell. Each cell's icon and text colour come from the topic's submit state, pigai
 * instance ID, result type and hand-up record, and its transparency comes from the stored day or
 * night mode. Grid taps are forwarded to the registered listener.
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

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;

public class AdapterTopicPackageAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener{

    private GridView gridView;
    private ArrayList<TopicDetail> topics;
    private AdapterView.OnItemClickListener itemClickListener;
    private SheetAdapter adapter;
    /**
     * False when any topic is an unsubmitted topic in category 00, 01 or 03. setTopics
     * recomputes it over all topics.
     */
    private  boolean allAnswered = true;
    private boolean showFinished;
    private Context context;

    public AdapterTopicPackageAnswerSheetView(Context context) {
        super(context);
        initView();
    }

    public AdapterTopicPackageAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        this.context = this.getContext();
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);
        gridView = (GridView) findViewById(R.id.sheet_gridview);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 设置题目点击监听器
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 查看是否所有题目都已经回答
     */
    public boolean isAllAnswered() {
        return allAnswered;
    }

    /**
     * 设置题目数据
     */
    public void setTopics(ArrayList<TopicDetail> topics, boolean isSubmit) {
        // Recompute over every topic, not only the cells that get drawn.
        this.allAnswered = true;
        for (TopicDetail topicDetail : topics) {
            // A topic blocks finishing only if it is not submitted and its section category is 00,
            // 01 or 03. For example, an unsubmitted 02 topic and a submitted 01 topic leave the
            // flag true, while an unsubmitted 03 topic makes it false. getSection must not return
            // null here.
            if (!topicDetail.isSubmit() && (topicDetail.getSection().getCategoryCode().equals("00") || topicDetail.getSection().getCategoryCode().equals("01") || topicDetail.getSection().getCategoryCode().equals("03"))) {
                this.allAnswered = false;
            }
        }
        this.topics = topics;
        this.showFinished = isSubmit;
        // The adapter is built once, on the first call, so topics is never null while the grid
        // reads it. Later calls only notify the grid that the shared list changed.
        if (this.adapter == null) {
            this.adapter = new SheetAdapter();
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

    private class SheetAdapter extends BaseAdapter {

        private ViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        public TopicDetail getTopic(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports ID 0, so the id passed to click listeners cannot tell cells
            // apart; use position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells carry their ViewHolder as a tag. In both branches the holder field is
            // set before bindItem, which writes through it, so these two steps must stay in this
            // order.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.answer_sheet_item, null);
                holder.answerButton = (Button) convertView.findViewById(R.id.btn_answer);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        private void bindItem(int position) {
            TopicDetail topicDetail = getTopic(position);
            int resId = R.drawable.icon_assignment_option_normal;
            String textColor = "#262729";
            if (!topicDetail.isSubmit()) {
                // Before submission, a cell shows as checked when getUserAnswerIndex is 0 or more,
                // and as plain when it is -1 or below.
                resId = topicDetail.getUserAnswerIndex() > -1 ? R.drawable.icon_assignment_option_checked : R.drawable.icon_assignment_option_normal;
                textColor = "#262729";
            } else {
                // A non-empty getPigaiInstanceId value, other than the literal text null, takes
                // priority over the result: such a topic shows the unknown icon whether or not it
                // was correct.
                if (!TextUtils.isEmpty(topicDetail.getPigaiInstanceId()) && !"null".equals(topicDetail.getPigaiInstanceId())) {
                    resId = R.drawable.option_btn_single_unknown;
                    textColor = "#ffffff";
                } else {
                    // Otherwise CORRECT shows the right icon, a hand-up answer record shows the
                    // hand icon, and anything else shows the wrong icon, including a null result
                    // type.
                    if ("CORRECT".equals(topicDetail.getResultType())) {
                        resId = R.drawable.icon_assignment_option_right;
                        textColor = "#ffffff";
                    } else if (topicDetail.getAnswerRecord() != null && topicDetail.getAnswerRecord().isIsHandup()) {
                        resId = R.drawable.icon_assignment_option_hand;
                        textColor = "#ffffff";
                    } else {
                        resId = R.drawable.icon_assignment_option_wrong;
                        textColor = "#ffffff";
                    }
                }
            }

            // Repeats the setTopics test for the drawn cell. It can only clear allAnswered and
            // never sets it back to true.
            if (!topicDetail.isSubmit() && (topicDetail.getSection().getCategoryCode().equals("00") || topicDetail.getSection().getCategoryCode().equals("01") || topicDetail.getSection().getCategoryCode().equals("03"))) {
                allAnswered = false;
            }

            boolean isDayMode = PrefsStore.getBoolean3(
                    "key_current_question_mode_is_day_mode", true);
            holder.answerButton.setBackgroundResource(resId);
            if(isDayMode){
                holder.answerButton.getBackground().setAlpha(255);
            }else{
                holder.answerButton.getBackground().setAlpha(128);
            }
            // Labels are one-based: position 0 shows 1, and position 9 shows 10.
            holder.answerButton.setText("" + (position + 1));
            holder.answerButton.setTextColor(Color.parseColor(textColor));
        }
    }

    private class ViewHolder {
        Button answerButton;
    }

}
