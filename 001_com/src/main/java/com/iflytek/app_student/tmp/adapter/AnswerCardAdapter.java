/*
 * Backs an answer-card grid in which each cell is one question, either a whole main question or a
 * single sub-question, shown blue when answered and gray when not. getView colors and labels the
 * cell, clears allAnswered for any unanswered cell it binds, and wires a click that reports
 * zero-based indices as strings to the registered OnAnswerClickListener. The mode passed to the
 * constructor picks both the label and the indices. In mode 0 the label is the model's sort and
 * the big index is the list position. In mode 1 the label is position + 1 and the indices come
 * from the models' sorts.
 */
package com.iflytek.app_student.tmp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.net.upload.model.HwMainModel;
import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import com.iflytek.icola.lib_utils.StringUtils;

import java.util.Iterator;
import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    private OnAnswerClickListener listener;
    /**
     * Starts true and is cleared by getView whenever it binds an unanswered cell, so it reflects
     * only the cells bound so far.
     */
    private boolean allAnswered = true;
    /**
     * Set only by the constructor; with a value other than 0 or 1 the label is never set and
     * clicks report nothing.
     */
    private int mode = -1;
    /**
     * Entries are read as HwMainModel or HwSubModel; any other object gets only the mode 1 label,
     * with no recoloring or click wiring.
     */
    private List<Object> models;

    public AnswerCardAdapter(Context context, List<Object> models,int mode) {
        inflater = LayoutInflater.from(context);
        this.models = models;
        this.mode = mode;
    }

    public List<Object> getModels() {
        return models;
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

        final ViewHolder2 vh;
        if (convertView == null) {
            vh = new ViewHolder2();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            vh.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder2) convertView.getTag();
        }

        if (mode == 1) {
            vh.tv_text.setText(String.valueOf(position + 1));
        }
        Object model = models.get(position);
        if (model instanceof HwMainModel) {
            final HwMainModel mainModel = (HwMainModel) model;
            // Both branches set white text, so only the background tells answered from unanswered.
            if (isMainModelAnswered(mainModel)) {
                vh.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
                vh.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                allAnswered = false;
                vh.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
                vh.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (mode == 0) {
                vh.tv_text.setText(String.valueOf(mainModel.getSort()));
            }
            // The listener is replaced on every bind, so a reused cell reports this position's
            // indices and not those of its earlier item.
            vh.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (mode == 0) {
                            listener.setHwSubModelListener(String.valueOf(position), null);
                        } else if (mode == 1) {
                            // Mode 1 derives the big index from the one-based sort, so a main
                            // question with sort 3 reports "2"; the small index is null because
                            // the whole main question was tapped.
                            listener.setHwSubModelListener(String.valueOf(mainModel.getSort() - 1), null);
                        }
                    }
                }
            });
        } else if (model instanceof HwSubModel) {
            final HwSubModel subModel = (HwSubModel) model;
            if(isSubModelAnswered(subModel)) {
                vh.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
                vh.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                allAnswered = false;
                vh.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
                vh.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (mode == 0) {
                vh.tv_text.setText(String.valueOf(subModel.getSort()));
            }
            vh.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if (mode == 0) {
                            // In mode 0 a sub-question with sort 4 at position 2 reports ("2",
                            // "3"); in mode 1 both indices come from sorts, so bigSort 2 and sort
                            // 1 give ("1", "0").
                            listener.setHwSubModelListener(String.valueOf(position), String.valueOf(subModel.getSort() - 1));
                        }else if (mode == 1) {
                            listener.setHwSubModelListener(String.valueOf(subModel.getBigSort() - 1), String.valueOf(subModel.getSort() - 1));
                        }
                    }
                }
            });
        }

        return convertView;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives zero-based indices as strings; smallIndex is null when a main-question cell was
     * tapped.
     */
    public interface OnAnswerClickListener {
        void setHwSubModelListener(String bigIndex, String smallIndex);
    }

    private class ViewHolder2 {
        TextView tv_text;
    }

    /**
     * Types 00, 01, 03 and 05 count as answered only when every option has a non-empty student
     * answer, and types 02 and 04 only when every option has at least one answer resource. Any
     * other type counts as answered. An empty option list also counts as answered because the
     * loops never run.
     */
    private boolean isMainModelAnswered(HwMainModel mainModel) {
        switch (mainModel.getType()) {
            case "00" :
            case "01" :
            case "03" :
            case "05" :
                for (HwSubModel subModel : mainModel.getOptionList()) {
                    if (StringUtils.isEmpty(subModel.getStuAnswer())) {
                        return false;
                    }
                }
                return true;
            case "02" :
            case "04" :
                for (HwSubModel subModel : mainModel.getOptionList()) {
                    if (subModel.getAnswerResList().size() == 0) {
                        return false;
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Applies the same per-type rules as isMainModelAnswered to one sub-question; unknown types
     * fall out of the switch and count as answered.
     */
    private boolean isSubModelAnswered(HwSubModel subModel) {
        switch (subModel.getType()) {
            case "00" :
            case "01" :
            case "03" :
            case "05" :
                if (StringUtils.isEmpty(subModel.getStuAnswer())) {
                    return false;
                }
                break;
            case "02" :
            case "04" :
                if (subModel.getAnswerResList().size() == 0) {
                    return false;
                }
                break;
        }
        return true;
    }

    public boolean isAllAnswered() {
        return allAnswered;
    }
}
