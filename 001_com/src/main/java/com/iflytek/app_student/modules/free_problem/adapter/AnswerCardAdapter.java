/*
 * Backs an answer-card grid with one numbered cell per option bean, labeled with its sort number
 * in white text. A submitted option gets a blue background and any other gets gray. getView builds
 * each cell with a view holder kept in the view's tag. A tap on a cell goes to the
 * AnswerCardListener with a 1-based position. The option list is kept by reference, so the count
 * follows the caller's list.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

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

public class AnswerCardAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This field is public and can also be set through setListener. It is read when a cell is
     * tapped, so a listener set after the cells are built still works, and a null listener makes
     * taps do nothing.
     */
    public AnswerCardListener listener;
    private List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> options;
    private final boolean readOnly;

    public AnswerCardAdapter(Context context, boolean readOnly, List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> options) {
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

        CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionBean = options.get(position);

        AnswerCardHolder holder;
        // A new cell is inflated only when no recycled view is offered; otherwise the holder
        // stored in the tag saves another findViewById on each bind.
        if (convertView == null) {
            holder = new AnswerCardHolder();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (AnswerCardHolder) convertView.getTag();
        }
        // Blue is applied first and then overwritten by the submitted check below, so the final
        // background depends only on getIsSubmitted.
        holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
        holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        holder.tv_text.setText("" + optionBean.getSort());
        // A new click listener is attached on every bind, so a recycled cell reports the position
        // it now shows, not the one it was created for.
        holder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is shifted to be 1-based: the cell at position 0 calls
                    // onClick(1).
                    listener.onClick(position + 1);
                }
            }
        });

        if (optionBean.getIsSubmitted()) {
            holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
            holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
        }
        return convertView;
    }

    public AnswerCardListener getListener() {
        return listener;
    }

    public void setListener(AnswerCardListener listener) {
        this.listener = listener;
    }

    private class AnswerCardHolder {
        TextView tv_text;
    }

    /**
     * Receives the 1-based number of the tapped cell.
     */
    public interface AnswerCardListener {
        void onClick(int position);
    }
}
