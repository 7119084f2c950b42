/*
 * Binds only the index label inherited from TopicIndexHolder and adds no views or behavior of its
 * own.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.view.View;

import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;

public class TopicHolder extends TopicIndexHolder {
    public TopicHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean data) {
        bindData(data);
    }

    @Override
    public void bindData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        super.bindData(optionListBean);

    }
}
