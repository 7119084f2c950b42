/*
 * Lists StuCorrectFragment.ImgModel items in a recycler, one CorrectTopicHolder per row, and
 * relays the holders' close, image and add taps outward. Each holder gets this adapter as its
 * CorrectTopicCallBack. The adapter forwards every event unchanged, with the image and topic
 * positions, to the CallBack passed at construction.
 */
package com.iflytek.newclass.app_student.modules.free_problem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.free_problem.callback.CorrectTopicCallBack;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.iflytek.newclass.app_student.modules.free_problem.holder.CorrectTopicHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CorrectTopicAdapter extends RecyclerArrayAdapter<StuCorrectFragment.ImgModel> implements CorrectTopicCallBack {

    /**
     * Receives all three relayed events and is called without a null check, so it must be
     * non-null.
     */
    private CallBack callBack;

    public CorrectTopicAdapter(Context context, CallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CorrectTopicHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_correct_topic, parent, false), this);
    }

    @Override
    public void onClickClose3(int imgPos, int topicPos) {
        callBack.onClickClose(imgPos, topicPos);
    }

    @Override
    public void onClickImage3(int imgPos, int topicPos, boolean editable) {
        callBack.onClickImage(imgPos, topicPos, editable);
    }

    @Override
    public void onClickAdd3(int imgPos, int topicPos) {
        callBack.onClickAdd(imgPos, topicPos);
    }

    /**
     * The outward events, named like the holder's ...3 methods without the suffix.
     */
    public interface CallBack {
        void onClickClose(int imgPos, int topicPos);

        void onClickImage(int imgPos, int topicPos, boolean editable);

        void onClickAdd(int imgPos, int topicPos);
    }
}
