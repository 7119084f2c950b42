/*
 * Drives an answer-card grid whose cells come from one mixed list of whole questions (HwMainModel)
 * and sub-questions (HwSubModel). getView colours a cell blue when isMainAnswered or isSubAnswered
 * finds an answer, and gray otherwise. It labels the cell by the model's sort or by its position,
 * depending on displayMode. Tapping a cell passes zero-based indexes as strings to the
 * BackListener given to setBackListener. Each gray cell drawn also clears the shared allAnswered
 * flag that isAllAnswered returns.
 */
package com.iflytek.newclass.app_student.tmp.adapter;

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

import java.util.List;

public class AnswerCardAdapter extends BaseAdapter {
    /**
     * getView styles only HwMainModel and HwSubModel entries; any other entry keeps the colours
     * and click handler of the view it recycles.
     */
    private List<Object> items; // 答题栏Items
    private LayoutInflater inflater; // 视图容器
    private BackListener backListener;
    /**
     * Starts true and is only ever set to false, by getView on an unanswered cell, so it covers
     * just the cells drawn so far.
     */
    private boolean allAnswered = true;
    //0代表显示题目的sort，1代表显示item的序号
    private int displayMode = -1;

    /**
     * With a displayMode other than 0 or 1, cells get no text from this adapter and clicks call
     * nothing.
     */
    public AnswerCardAdapter(Context context, List<Object> items, int displayMode) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.displayMode = displayMode;
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 监听点击事件
     */
    public interface BackListener {
        /**
         * Both arguments are zero-based indexes as strings; sort is null when a whole question was
         * tapped.
         */
        public void setHwSubModelListener(String bigSort, String sort);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final copy of the position, captured by the click listeners created below.
        final int i = position;
        ItemViewHolder holder = null;

        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.stu_item_answer_card, null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // displayMode为1时textview的text显示为该item的序号
        if (displayMode == 1) {
            // Position 0 shows "1", position 1 shows "2", and so on.
            holder.tv_text.setText(String.valueOf(i + 1));
        }

        final Object item = items.get(i);
        if (item instanceof HwMainModel) {
            final HwMainModel model = (HwMainModel) item;
            if (isMainAnswered(model)) {
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                allAnswered = false;
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (displayMode == 0) {
                holder.tv_text.setText(String.valueOf(model.getSort()));
            }
            holder.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        if (displayMode == 0) {
                            // In mode 0 the label is the sort but the index sent is the list
                            // position. In mode 1 it is sort minus one, so a question with sort 3
                            // at position 0 shows "1" and sends "2".
                            backListener.setHwSubModelListener(String.valueOf(i), null);
                        } else if (displayMode == 1) {
                            backListener.setHwSubModelListener(String.valueOf(model.getSort() - 1), null);
                        }
                    }
                }
            });

        } else if (item instanceof HwSubModel) {
            final HwSubModel model = (HwSubModel) item;
            if (isSubAnswered(model)) {
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_blue);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                allAnswered = false;
                holder.tv_text.setBackgroundResource(R.drawable.stu_item_answer_card_gray);
                holder.tv_text.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (displayMode == 0) {
                holder.tv_text.setText(String.valueOf(model.getSort()));
            }

            holder.tv_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (backListener != null) {
                        if (displayMode == 0) {
                            // In mode 0 the position becomes the first index and sort minus one
                            // the second, so position 4 with sort 2 sends "4" and "1". In mode 1
                            // both come from the model, so bigSort 2 and sort 3 send "1" and "2".
                            backListener.setHwSubModelListener(String.valueOf(i), String.valueOf(model.getSort() - 1));
                        } else if (displayMode == 1) {
                            backListener.setHwSubModelListener(String.valueOf(model.getBigSort() - 1), String.valueOf(model.getSort() - 1));
                        }
                    }
                }
            });
        }
        return convertView;
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * A whole question counts as answered only when every sub-question has an answer. Types "00",
     * "01", "03" and "05" need a non-empty stuAnswer, and "02" and "04" need at least one entry in
     * the answer resource list. Any other type, or an empty option list, counts as answered.
     */
    private boolean isMainAnswered(HwMainModel model) {
        switch (model.getType()) {
            case "00":
            case "01":
            case "03":
            case "05": {
                for (HwSubModel subModel : model.getOptionList()) {
                    if (StringUtils.isEmpty(subModel.getStuAnswer())) {
                        return false;
                    }
                }
                return true;
            }
            case "02":
            case "04": {
                for (HwSubModel subModel : model.getOptionList()) {
                    if (subModel.getAnswerResList().size() == 0) {
                        return false;
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Same per-type test as isMainAnswered, applied to a single sub-question; an unlisted type
     * falls through to true.
     */
    private boolean isSubAnswered(HwSubModel model) {
        switch (model.getType()) {
            case "00":
            case "01":
            case "03":
            case "05": {
                if (StringUtils.isEmpty(model.getStuAnswer())) {
                    return false;
                }
                break;
            }
            case "02":
            case "04": {
                if (model.getAnswerResList().size() == 0) {
                    return false;
                }
                break;
            }
        }
        return true;
    }

    /**
     * Only as complete as the getView calls made so far; see allAnswered.
     */
    public boolean isAllAnswered() {
        return allAnswered;
    }

    /**
     * Kept in the view's tag so a recycled cell skips findViewById.
     */
    private class ItemViewHolder {
        TextView tv_text;
    }
}
