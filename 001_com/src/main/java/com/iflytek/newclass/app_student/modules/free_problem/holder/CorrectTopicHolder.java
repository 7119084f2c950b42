package com.iflytek.newclass.app_student.modules.free_problem.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.adapter.CustomPicAdapter;
import com.iflytek.app_student.modules.free_problem.event.PicActionListener;
import com.iflytek.app_student.modules.free_problem.event.SubmitState;
import com.iflytek.app_student.modules.free_problem.model.PicModel;
import com.iflytek.app_student.modules.free_problem.model.response.CustomTopicResponse;
import com.iflytek.icola.lib_utils.CommonUtils;
import com.iflytek.newclass.app_student.modules.free_problem.callback.CorrectTopicCallBack;
import com.iflytek.newclass.app_student.modules.free_problem.fragment.StuCorrectFragment;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one item's answer pictures before correction and after correction in two grids (the student app's
 * CorrectionHolder for the newclass correction page): picture actions go to a CorrectTopicCallBack. It also
 * keeps the item's reviseStatus and submitted flag in step with whether any correction picture exists.
 */
public class CorrectTopicHolder extends BaseViewHolder<StuCorrectFragment.ImgModel> {

    private TextView indexText;
    private final EasyRecyclerView recyclerView;    // 订正后
    private final TextView hintText;
    private final TextView beforeCorrectText;
    private final PicActionListener listener;
    private final EasyRecyclerView correctRecyclerView; // 订正前

    public CorrectTopicHolder(View itemView, final CorrectTopicCallBack callBack) {
        super(itemView);
        PicActionListener listener = new PicActionListener() {
            @Override
            public void onDeleteClicked(int parentPosition, int position) {
                callBack.onClickClose3(parentPosition, position);
            }

            @Override
            public void onMaterialClicked(int parentPosition, int position, boolean multiSelect) {
                callBack.onClickImage3(parentPosition, position, multiSelect);
            }

            @Override
            public void onContainerClicked(int subIndex, int position) {
                callBack.onClickAdd3(subIndex, position);
            }
        };
        indexText = $(R.id.tv_index);
        hintText = $(R.id.tv_hint);
        beforeCorrectText = $(R.id.tv_before_correct);
        recyclerView = $(R.id.easyRecylerView);
        correctRecyclerView = $(R.id.correctRecylerView);

        // Both grids use 5 columns on large or xlarge screens and 3 otherwise.
        int languageSpan;
        if (isLargeScreen(getContext())) {// 大屏平板
            languageSpan = 5;
        } else {
            languageSpan = 3;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), languageSpan));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                // Every cell gets a dimen_26 gap on its right and bottom, with no left or top
                // offset.
                outRect.set(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_26), getContext().getResources().getDimensionPixelSize(R.dimen.dimen_26));
            }
        });
        this.listener = listener;

        correctRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), languageSpan));
        correctRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                outRect.set(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dimen_26), getContext().getResources().getDimensionPixelSize(R.dimen.dimen_26));
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setData(StuCorrectFragment.ImgModel data) {
        bindData(data);
    }

    public boolean isLargeScreen(Context ctx) {
        boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (large || xlarge);
    }

    @SuppressLint("SetTextI18n")
    public void bindData(StuCorrectFragment.ImgModel data) {
        super.setData(data);
        if (indexText != null) {
            indexText.setText(data.mOptionListBean.getSort() + ".");
        }

        // 订正前
        CustomPicAdapter beforeCorrectionAdapter = new CustomPicAdapter(getContext(), getDataPosition(), data.mOptionListBean.getSort(), listener,false,true);

        // 订正后
        CustomPicAdapter correctionAdapter = new CustomPicAdapter(getContext(), getDataPosition(), data.mOptionListBean.getSort(), listener,true,true);
        // This item always stays last, because every correction picture below is inserted at count
        // - 1, in front of it.
        correctionAdapter.add(new PicModel(true));

        // Entries without a resourceId are removed from the model's own list, so they are also
        // gone for later binds and for any other holder of that list.
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> answerResListBeanList = data.mOptionListBean.getAnswerResList();
        if (!CommonUtils.isEmpty(answerResListBeanList)) {
            List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> removeList = new ArrayList<>();
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean : answerResListBeanList) {
                if (answerResListBean.getResourceId() != null) {
                    // Appended at the end, which keeps the order of the answer list.
                    beforeCorrectionAdapter.insert(new PicModel(false,true,answerResListBean.getResourcePath()), beforeCorrectionAdapter.getCount());
                } else {
                    removeList.add(answerResListBean);
                }
            }

            answerResListBeanList.removeAll(removeList);

            if (answerResListBeanList.isEmpty()) {
                hintText.setVisibility(View.VISIBLE);
            }

            // The score header is set the same way in both branches. Only the hint and grid
            // visibility differ.
            beforeCorrectText.setText("订正前：(得分：" + data.mOptionListBean.getStuScore() + ")");
            hintText.setVisibility(answerResListBeanList.isEmpty() ? View.VISIBLE : View.GONE);
            correctRecyclerView.setVisibility(answerResListBeanList.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            beforeCorrectText.setText("订正前：(得分：" + data.mOptionListBean.getStuScore() + ")");
            hintText.setVisibility(View.VISIBLE);
            correctRecyclerView.setVisibility(View.GONE);
        }

        // Entries go before the trailing item in list order; for example, two entries give [pic1,
        // pic2, trailing].
        List<CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean> newAnsweresList = data.newAnsweresList;
        if (newAnsweresList != null && !newAnsweresList.isEmpty()) {
            for (CustomTopicResponse.ResultBean.MainListBean.OptionListBean.AnswerResListBean answerResListBean : newAnsweresList) {
                correctionAdapter.insert(new PicModel(false,answerResListBean.getResourcePath()), correctionAdapter.getCount() - 1);
            }
        }

        correctRecyclerView.setAdapter(beforeCorrectionAdapter);
        recyclerView.setAdapter(correctionAdapter);

        // A size above 1 means at least one correction picture besides the trailing item. Status
        // moves to 3 and SubmitState(true) is raised only on that change, so rebinding does not
        // raise it again.
        if (correctionAdapter.getAllData().size() - 1 > 0) {
            if (data.reviseStatus != 3) {  // 改状态
                EventBus.getDefault().post(new SubmitState(true));
                data.reviseStatus = 3;
                data.mOptionListBean.setIsSubmitted(true);
            }
        } else {
            // Once no correction picture is left, status 3 drops back to 2 and SubmitState(false)
            // is raised once.
            if (data.reviseStatus == 3) {
                EventBus.getDefault().post(new SubmitState(false));
                data.reviseStatus = 2;
                data.mOptionListBean.setIsSubmitted(false);
            }
        }

    }
}
