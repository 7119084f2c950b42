/*
 * Fills answer-card cells, one per option, each showing the option's sort value. A cell is blue
 * when its option is submitted and gray otherwise. Cells reuse an inflated view through a holder
 * kept in the view's tag. Tapping a cell reports the one-based position, not the sort value, to
 * the optional ClickListener. The option list is fixed at construction and must be non-null, since
 * getCount reads its size directly.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

import java.util.List;

public class FreeProblemAnswerCardAdapter extends BaseAdapter {
    private final boolean readOnly;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The public field and the setter reach the same listener. It is read at tap time, so setting
     * it after binding still takes effect.
     */
    public ClickListener clickListener;

    public interface ClickListener {
        void onClick(int sort);
    }

    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> options;

    public FreeProblemAnswerCardAdapter(Context context, boolean readOnly, List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> options) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.options = options;
        this.readOnly = readOnly;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CustomTopicResponse.ResultBean.MainListBean.OptionListBean option = options.get(position);
        ItemViewHolder itemViewHolder = null;
        if (convertView == null) {
            itemViewHolder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            itemViewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);

            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }
        // The default look is blue with white text; the submitted check below then chooses the
        // final background.
        itemViewHolder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
        itemViewHolder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        itemViewHolder.tv_text.setText(option.getSort() + "");
        itemViewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Example: the third cell (position 2) reports 3, whatever its sort value is.
                    clickListener.onClick(position + 1);
                }
            }
        });
        // Submitted options stay blue and all others turn gray; the text is white either way.
        if (option.getIsSubmitted()) {
            itemViewHolder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
            itemViewHolder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            itemViewHolder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
            itemViewHolder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }


    private class ItemViewHolder {
        TextView tv_text;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
