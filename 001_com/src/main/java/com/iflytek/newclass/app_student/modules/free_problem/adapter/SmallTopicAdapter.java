/*
 * Turns a list of sub-question items into RecyclerView rows, choosing a row layout and holder from
 * each item's string type code. getViewType maps the code to one of four view-type constants, and
 * OnCreateViewHolder builds the matching holder, passing it the answer-visibility flag and
 * selection mode set in the constructor. Simple and fill holders receive this adapter as their
 * CorrectTopicCallBack, and the adapter relays their close, image and add clicks to the CallBack
 * given at construction.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.CorrectTopicCallBack;
import com.iflytek.app_student.modules.free_problem.holder.TopicIndexHolder;
import com.iflytek.app_student.modules.free_problem.holder.JudgeTopicHolder;
import com.iflytek.app_student.modules.free_problem.holder.SelectTopicHolder;
import com.iflytek.newclass.app_student.modules.free_problem.holder.SimpleTopicHolder;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class SmallTopicAdapter extends RecyclerArrayAdapter<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> implements CorrectTopicCallBack {
    /**
     * getViewType returns these constants and OnCreateViewHolder switches on them, so the two
     * methods must keep using the same set of values.
     */
    private static final int TYPE_SIMPLE = 2;
    private static final int TYPE_SELECT = 3;
    private static final int TYPE_FILL = 4;
    private static final int TYPE_JUDGE = 5;

    private int selectMode;
    private CallBack callBack;

    // 根据视图类型创建对应题型的 holder
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        TopicIndexHolder<CustomTopicResponse.ResultBean.MainListBean.OptionListBean> holder = null;
        View itemView;
        switch (viewType) {
            case TYPE_SIMPLE:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.stu_item_simple_topic, parent, false);
                holder = new SimpleTopicHolder(itemView, publicAnswer, this);
                break;
            case TYPE_SELECT:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.stu_item_select_topic, parent, false);
                holder = new SelectTopicHolder(itemView, publicAnswer, selectMode);
                break;
            // Fill rows reuse the simple-topic layout and holder class, so they look and behave
            // like simple rows and differ only in their view-type value.
            case TYPE_FILL:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.stu_item_simple_topic, parent, false);
                holder = new SimpleTopicHolder(itemView, publicAnswer, this);
                break;
            case TYPE_JUDGE:
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.stu_item_judge_topic, parent, false);
                holder = new JudgeTopicHolder(itemView, publicAnswer);
                break;
        }
        return holder;
    }

    // 按题目类型编码返回视图类型
    @Override
    public int getViewType(int position) {
        int type = 0;
        // Codes "00", "01" and "03" all map to the select row, while "04", "05" and "02" each have
        // their own row type.
        switch (((CustomTopicResponse.ResultBean.MainListBean.OptionListBean) getItem(position)).getType()) {
            case "03":
            case "00":
            case "01":
                type = TYPE_SELECT;
                break;
            case "04":
                type = TYPE_FILL;
                break;
            case "05":
                type = TYPE_JUDGE;
                break;
            case "02":
                type = TYPE_SIMPLE;
                break;

        }
        return type;
    }

    /**
     * Each holder receives this flag once, when it is created, so changing the field later does
     * not affect holders that already exist.
     */
    private boolean publicAnswer;

    public SmallTopicAdapter(Context context, CallBack callBack, int selectMode, boolean pulbicAnswer) {
        super(context);
        this.selectMode = selectMode;
        this.callBack = callBack;
        this.publicAnswer = pulbicAnswer;
    }

    /**
     * The three CorrectTopicCallBack methods pass type, position and flag through unchanged to
     * callBack, so callBack must be set before any simple or fill holder reports a click.
     */
    @Override
    public void onClickClose3(int type, int position) {
        callBack.onClickClose(type, position);
    }

    @Override
    public void onClickImage3(int type, int position, boolean b) {
        callBack.onClickImage(type, position, b);
    }

    @Override
    public void onClickAdd3(int type, int position) {
        callBack.onClickAdd(type, position);
    }

    /**
     * Implemented by the owner of the list, which receives the row type and position that a holder
     * reports.
     */
    public interface CallBack {
        void onClickClose(int type, int position);

        void onClickImage(int type, int position, boolean b);

        void onClickAdd(int type, int position);

    }

}
