/*
 * Lists the options of a custom topic and picks a view holder for each one from its type code.
 * Select-style codes get a letter row sized by optionCount, "05" gets a right/wrong pair, and "02"
 * and "04" get an option holder that reports picture actions back to this adapter. The adapter
 * relays those picture callbacks to the TopicActionListener given at construction. It passes the
 * enabled flag to every holder it builds.
 */
package com.iflytek.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.holder.JudgeTopicHolder;
import com.iflytek.app_student.modules.free_problem.holder.OptionViewHolder;
import com.iflytek.app_student.modules.free_problem.holder.SelectTopicHolder;
import com.iflytek.app_student.modules.free_problem.holder.TopicIndexHolder;
import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class TopicAdapter extends RecyclerArrayAdapter<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> implements PicActionListener {

    /**
     * Number of letter choices each SelectTopicHolder renders; no other holder receives it.
     */
    private int optionCount;
    private TopicActionListener listener;
    /**
     * Handed to each holder as its enabled or editable flag.
     */
    private boolean enabled;

    private static final int TYPE_SIMPLE = 2;
    private static final int TYPE_SELECT = 3;
    private static final int TYPE_DETAIL = 4;
    private static final int TYPE_JUDGE = 5;

    public TopicAdapter(Context context, TopicActionListener listener, int optionCount, boolean enabled) {
        super(context);
        this.optionCount = optionCount;
        this.listener = listener;
        this.enabled = enabled;
    }


    /**
     * Both picture-capable types build the same OptionViewHolder on the same layout, passing this
     * adapter as its PicActionListener so that taps come back through the callbacks below.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        TopicIndexHolder viewHolder = null;
        switch (viewType) {
            case TYPE_SIMPLE:
                viewHolder = new OptionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_simple_topic, parent, false), enabled, this);
                break;
            case TYPE_SELECT:
                viewHolder = new SelectTopicHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_select_topic, parent, false), enabled, optionCount);
                break;
            case TYPE_DETAIL:
                viewHolder = new OptionViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_simple_topic, parent, false), enabled, this);
                break;
            case TYPE_JUDGE:
                viewHolder = new JudgeTopicHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_judge_topic, parent, false), enabled);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getViewType(int position) {
        // Codes outside the listed ones keep type 0.
        int type = 0;
        switch (getItem(position).getType()) {
            case "04":
                type = TYPE_DETAIL;
                break;
            case "02":
                type = TYPE_SIMPLE;
                break;
            case "05":
                type = TYPE_JUDGE;
                break;
            // Three codes share the letter-row holder.
            case "01":
            case "00":
            case "03":
                type = TYPE_SELECT;
                break;
        }
        return type;
    }


    /**
     * Each picture callback is forwarded unchanged with its positions: delete goes to
     * onClickClose, material to onClickImage and container to onClickAdd.
     */
    @Override
    public void onDeleteClicked(int itemPosition, int editTextPosition) {
        listener.onClickClose(itemPosition, editTextPosition);
    }

    @Override
    public void onMaterialClicked(int itemPosition, int editTextPosition, boolean isButton) {
        listener.onClickImage(itemPosition, editTextPosition, isButton);
    }

    @Override
    public void onContainerClicked(int itemPosition, int editTextPosition) {
        listener.onClickAdd(itemPosition, editTextPosition);
    }

    /**
     * Receives the item position and the edit-field position reported by the holder, and for image
     * taps also whether the tap came from a button.
     */
    public interface TopicActionListener {
        void onClickAdd(int itemPosition, int editTextPosition);
        void onClickClose(int itemPosition, int editTextPosition);
        void onClickImage(int itemPosition, int editTextPosition, boolean isButton);
    }
}
