package com.iflytek.newclass.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.study_situation.contract.SelfStudyNavigator;
import com.iflytek.newclass.app_student.modules.study_situation.model.SelfStudyBaseModel;
import com.iflytek.newclass.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.iflytek.newclass.app_student.modules.study_situation.model.SelfStudyTitleModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The self-study list: date headings and self-study rows (title, average mastery, mastery gain). Tapping a
 * row opens its report through the SelfStudyNavigator.
 */
public class SelfStudyListAdapter extends RecyclerArrayAdapter<SelfStudyBaseModel> {

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_ITEM = 2;

    private final SelfStudyNavigator navigator;

    public SelfStudyListAdapter(Context context, SelfStudyNavigator navigator) {
        super(context);
        this.navigator = navigator;
    }

    @Override
    public int getViewType(int position) {
        if (getItem(position) instanceof SelfStudyTitleModel) {
            return TYPE_TITLE;
        } else if (getItem(position) instanceof SelfStudyItemModel) {
            return TYPE_ITEM;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TITLE) {
            return new TitleHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_self_study_title, parent, false));
        }
        return new ItemHolder(LayoutInflater.from(getContext()).inflate(R.layout.stu_item_self_study_item, parent, false), navigator);
    }

    private static class TitleHolder extends BaseViewHolder<SelfStudyBaseModel> {
        private final TextView tvTitle;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void setData(SelfStudyBaseModel data) {
            tvTitle.setText(((SelfStudyTitleModel) data).getData());
        }
    }

    private static class ItemHolder extends BaseViewHolder<SelfStudyBaseModel> {
        private final TextView tvImprove;
        private final TextView tvAvgMastery;
        private final TextView tvTitle;
        private SelfStudyItemModel item;

        ItemHolder(View itemView, final SelfStudyNavigator navigator) {
            super(itemView);
            tvImprove = (TextView) itemView.findViewById(R.id.tv_improve);
            tvAvgMastery = (TextView) itemView.findViewById(R.id.tv_avg_mastery);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navigator != null && item != null) {
                        navigator.openReport(item.getHwId(), item.getStuHwId());
                    }
                }
            });
        }

        @Override
        public void setData(SelfStudyBaseModel data) {
            item = (SelfStudyItemModel) data;
            if (item.getMasteryFloat() != -1) {
                tvImprove.setText(Math.round(item.getMasteryFloat() * 100.0) + "%");
            } else {
                tvImprove.setText("");
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                tvTitle.setText(item.getTitle());
            } else {
                tvTitle.setText("");
            }
            // -1 means no average mastery
            if (item.getAvgMastery() != -1) {
                String num = String.valueOf(Math.round(item.getAvgMastery() * 100.0));
                SpannableStringBuilder text = new SpannableStringBuilder(num + "%");
                text.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(R.dimen.font_34)),
                        0, num.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                text.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(R.dimen.font_22)),
                        num.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAvgMastery.setText(text);
            } else {
                tvAvgMastery.setText("");
            }
        }
    }
}
