/*
 * Fills one answer-card grid cell per HwMainModel. Each cell shows the question's sort name, a
 * feedback icon chosen by feedback status, and text color and background chosen by whether the
 * question was answered. Tapping a cell posts a SortLocationEvent on the default EventBus, which
 * is how the grid tells listeners which question index was picked. The grid keeps no selection
 * state of its own.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.event.SortLocationEvent;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AnswerCardListAdapter extends BaseAdapter {
    private Context context;
    private List<HwMainModel> models;
    /**
     * Added to the position of class-question cells before posting, so their indices follow on
     * from the mine-question indices; mine-question cells post their raw position.
     */
    private int offset;

    public AnswerCardListAdapter(Context context, List<HwMainModel> models, int offset) {
        this.context = context;
        this.models = models;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerCardListHolder holder;
        // Cells are recycled through the view tag: a new cell is inflated and its children looked
        // up once, and later calls reuse the stored holder.
        if (convertView == null) {
            holder = new AnswerCardListHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_item_answer_card_grid, null);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.llContain = convertView.findViewById(R.id.ll_contain);
            holder.llContainer = convertView.findViewById(R.id.ll_container);
            holder.ivFlag = (ImageView) convertView.findViewById(R.id.iv_stu_flag);
            convertView.setTag(holder);
        } else {
            holder = (AnswerCardListHolder) convertView.getTag();
        }
        // Status 0 hides the flag; statuses 1, 2 and 3 show one of three understanding icons.
        switch (models.get(position).getFeedbackStatus()) {
            case 0:
                holder.ivFlag.setVisibility(View.GONE);
                break;
            case 1:
                holder.ivFlag.setVisibility(View.VISIBLE);
                holder.ivFlag.setImageResource(R.mipmap.stu_icon_understand_litter);
                break;
            case 2:
                holder.ivFlag.setVisibility(View.VISIBLE);
                holder.ivFlag.setImageResource(R.mipmap.stu_icon_understand_base);
                break;
            case 3:
                holder.ivFlag.setVisibility(View.VISIBLE);
                holder.ivFlag.setImageResource(R.mipmap.stu_icon_understand_all);
        }

        final HwMainModel hwMainModel = models.get(position);
        holder.tvNum.setText(hwMainModel.getSortName());
        // Answered cells get teal text and the blue background, unanswered ones dark text and the
        // no-answer background; both branches set both values so a recycled cell does not keep the
        // other look.
        if (hwMainModel.isResponStatus()) {//是否做答
            holder.tvNum.setTextColor(Color.parseColor("#FF05C1AE"));
            holder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_blue_bg));
        } else {
            holder.tvNum.setTextColor(Color.parseColor("#FF262729"));
            holder.llContain.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_no_answer_bg));

        }
        // A new listener is set on every call and captures this position and model, so a recycled
        // cell reports its current question. Example: with offset 5, a class question at position
        // 2 posts 7 for both event arguments, while a mine question at position 2 posts 2.
        holder.llContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hwMainModel.isMineQuestion()) {
                    EventBus.getDefault().post(new SortLocationEvent(position, position));

                } else {//班级错题
                    EventBus.getDefault().post(new SortLocationEvent(offset + position, offset + position));
                }
            }
        });

        return convertView;
    }

    class AnswerCardListHolder {
        TextView tvNum;
        View llContain;
        View llContainer;
        ImageView ivFlag;
    }
}
