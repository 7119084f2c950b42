/*
 * Binds one option of a custom topic to a grid of picture cells. The constructor sets up a grid
 * with five columns on large or extra-large screens and three otherwise, and gives each cell the
 * same right and bottom spacing. Each bind builds a fresh CustomPicAdapter that ends with a
 * PicModel built with true, inserts the option's answer pictures ahead of it, then syncs the
 * option's submitted flag and posts a SubmitState only when that flag changes.
 */
package com.iflytek.app_student.modules.free_problem.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.CustomPicAdapter;
import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 选项
 */
public class OptionViewHolder extends TopicIndexHolder {

    private final EasyRecyclerView recyclerView;

    private final PicActionListener listener;

    /**
     * Passed through to each CustomPicAdapter built in bindData, together with the listener.
     */
    private final boolean canEdit;

    @Override
    public void setData(Object data) {
        bindData((CustomTopicResponse.ResultBean.MainListBean.OptionListBean) data);
    }

    public OptionViewHolder(View itemView, boolean canEdit, PicActionListener listener) {
        super(itemView);
        recyclerView = $(R.id.easyRecylerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), isTablet(getContext()) ? 5 : 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only right and bottom offsets are set, so every cell gets the same trailing gap
                // while the first column and first row sit flush with the list's edges.
                outRect.set(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dimen_20));
            }
        });
        this.listener = listener;
        this.canEdit = canEdit;
    }

    /**
     * Masks out the screen-size bits of screenLayout; only LARGE or XLARGE count, so SMALL and
     * NORMAL screens get the three-column grid.
     */
    public boolean isTablet(Context context) {
        boolean result = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;
        boolean result2 = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        return result || result2;
    }

    @Override
    public void bindData(CustomTopicResponse.ResultBean.MainListBean.OptionListBean bean) {
        super.bindData(bean);
        // A new adapter on every bind means no picture state carries over when this holder is
        // recycled for another option.
        CustomPicAdapter adapter = new CustomPicAdapter(getContext(), getDataPosition(), bean.getSort(), listener, false, canEdit);
        // This model stays last because each answer is inserted at count minus one, just ahead of
        // it. With two answers the list goes [m] to [a1, m] to [a1, a2, m].
        adapter.add(new PicModel(true));
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResList = bean.getAnswerResList();
        if (!CommonUtils.isEmpty(answerResList)) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean : answerResList) {
                adapter.insert(new PicModel(false, answerResListBean.getResourcePath()), adapter.getCount() - 1);
            }
            // Posting only on a change keeps a rebind of the same option from firing repeat
            // events; the flag is written afterwards so the next bind compares against it.
            if (!bean.getIsSubmitted()) {
                EventBus.getDefault().post(new SubmitState(true));
            }
            bean.setIsSubmitted(true);
        } else {
            // An option with no answer pictures is marked unsubmitted, and false is posted only if
            // it was submitted before.
            if (bean.getIsSubmitted()) {
                EventBus.getDefault().post(new SubmitState(false));
            }
            bean.setIsSubmitted(false);
        }
        recyclerView.setAdapter(adapter);
    }
}
