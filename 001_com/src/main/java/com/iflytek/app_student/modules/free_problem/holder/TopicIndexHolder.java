/*
 * Base holder for topic options; it writes the option's sort number followed by a dot into an
 * optional index label. Subclasses override bindData, call this version first, and then bind their
 * own views.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class TopicIndexHolder<T extends CustomTopicResponse.ResultBean.MainListBean.OptionListBean> extends BaseViewHolder<T> {
    private TextView indexText;
    TopicIndexHolder(View itemView) {
        super(itemView);
        indexText = $(R.id.tv_index);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setData(T data) {
        bindData(data);
    }

    @SuppressLint("SetTextI18n")
    public void bindData(T optionListBean) {
        // Calls the library setData directly, because setData here delegates to bindData.
        super.setData(optionListBean);
        // Layouts without tv_index leave the field null and skip the label.
        if (indexText != null) {
            indexText.setText(optionListBean.getSort() + ".");
        }
    }
}
