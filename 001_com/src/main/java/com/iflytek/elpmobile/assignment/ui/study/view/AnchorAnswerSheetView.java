/*
 * Shows an answer sheet as a grid of numbered buttons, one per topic. Each button's background and
 * text colour show whether its topic is unanswered, answered but not submitted, submitted correct
 * or submitted wrong. setTopics supplies the list and creates the grid adapter on its first call;
 * later calls only refresh it, because the adapter reads the view's topics field. Taps on grid
 * items go unchanged to the listener set by setItemClickListener. isCompleted combines a scan of
 * the topics with a flag that setTopics resets and item binding clears, so it reports false while
 * any unsubmitted topic of category 00, 01 or 03 remains.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.graphics.Color;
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
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import java.util.ArrayList;

public class AnchorAnswerSheetView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private GridView gridView;
    private AdapterView.OnItemClickListener itemListener;
    private AnswerSheetAdapter adapter;
    private ArrayList<AnchorTopicBean> topics;
    /**
     * setTopics resets this to true, and bindItem clears it when it binds an unsubmitted topic of
     * category 00, 01 or 03; only the next setTopics sets it back, even if that topic is submitted
     * later.
     */
    private boolean completed = true;

    public AnchorAnswerSheetView(Context context) {
        super(context);
        initView();
    }

    public AnchorAnswerSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();
        // Inflating with this view as root attaches the layout, so sheet_gridview is found among
        // this view's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.answer_sheet_view, this);
        gridView = (GridView) findViewById(R.id.sheet_gridview);
        // The grid reports taps to this view, whose onItemClick forwards them, so the outer
        // listener can be replaced at any time without touching the grid.
        gridView.setOnItemClickListener(this);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * 所有已提交为true
     * */
    public boolean isCompleted() {
        // With no topic list the scan is skipped and the result is the flag alone.
        if (topics != null) {
            for (AnchorTopicBean topic : topics) {
                // Every topic's section and its category code must be non-null, because equals is
                // called on them directly.
                if (!topic.isSubmit() && (topic.getSection().getCategoryCode().equals("00")
                        || topic.getSection().getCategoryCode().equals("01")
                        || topic.getSection().getCategoryCode().equals("03"))) {
                    return false;
                }
            }
        }
        // This is reached only when no unsubmitted 00/01/03 topic remains, yet the flag can still
        // be false if an earlier bind saw such a topic that has since been submitted.
        return completed;
    }

    /**
     * 设置题目列表，并重置完成状态
     * */
    public void setTopics(ArrayList<AnchorTopicBean> topics) {
        // The flag is reset before the adapter rebinds, so it reflects only binds of the new list.
        completed = true;
        this.topics = topics;
        // The adapter is created only here, so before the first setTopics the grid has no adapter
        // and getCount is never called.
        if (adapter == null) {
            adapter = new AnswerSheetAdapter();
            gridView.setAdapter(adapter);
        } else {
            // The adapter reads the topics field directly, so notifying is enough to show a
            // replaced list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id argument comes from getItemId, which returns 0 for every position, so position is
        // what identifies the topic.
        if (itemListener != null) {
            itemListener.onItemClick(parent, view, position, id);
        }
    }

    private class AnswerViewHolder {
        Button button;
    }

    private class AnswerSheetAdapter extends BaseAdapter {

        /**
         * getView and bindItem share this field: getView points it at the holder of the row being
         * bound and bindItem writes through it, so bindItem is valid only right after getView has
         * assigned it.
         */
        private AnswerViewHolder holder;

        @Override
        public Object getItem(int position) {
            return getTopic(position);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        public AnchorTopicBean getTopic(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row stores its holder as the view tag, and a recycled row gets the holder back
            // from that tag.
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

        private void bindItem(int position) {
            AnchorTopicBean anchorTopicBean = getTopic(position);

            int nbg = R.drawable.icon_assignment_option_normal;
            String color = "#ffffff";
            // An unsubmitted topic shows the checked icon if any accessory has a user answer index
            // above -1, otherwise the normal icon, with dark text in both cases.
            if (!anchorTopicBean.isSubmit()) {
                nbg = R.drawable.icon_assignment_option_normal;
                for (int i = 0; i < anchorTopicBean.getContent().getAccessories().size(); i++) {
                    if (anchorTopicBean.getContent().getAccessories().get(i).
                            getUserAnswerIndex() > -1) {
                        nbg = R.drawable.icon_assignment_option_checked;
                        break;
                    }
                }
                color = "#262729";
            } else {
                // A submitted topic shows right only for resultType CORRECT; any other value,
                // including null, shows wrong, and the text is white either way.
                if ("CORRECT".equals(anchorTopicBean.getResultType())) {
                    nbg = R.drawable.icon_assignment_option_right;
                    color = "#ffffff";
                } else {
                    nbg = R.drawable.icon_assignment_option_wrong;
                    color = "#ffffff";
                }
            }
            // 未提交的 00/01/03 类题目视为未完成
            if (!anchorTopicBean.isSubmit() && (anchorTopicBean.getSection().getCategoryCode().equals("00")
                    || anchorTopicBean.getSection().getCategoryCode().equals("01")
                    || anchorTopicBean.getSection().getCategoryCode().equals("03")))
                completed = false;

            holder.button.setBackgroundResource(nbg);
            //夜间模式设置透明度为0.5
            if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
                holder.button.getBackground().setAlpha(255);
            } else {
                holder.button.getBackground().setAlpha(128);
            }

            // Positions start at 0, so the first topic's button shows 1.
            holder.button.setText((position + 1) + "");
            holder.button.setTextColor(Color.parseColor(color));
        }

    }


}
