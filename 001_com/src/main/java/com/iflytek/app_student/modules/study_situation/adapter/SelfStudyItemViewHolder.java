/*
 * Binds one self-study score row in an EasyRecyclerView list. The list passes an untyped item to
 * setData, which casts it and hands it to bind. bind fills the improvement tag, the mastery
 * percentage, the title and the average mastery, and stores the item in a field. The row's click
 * handler reads that field, so bind must run before the row can be clicked.
 */
package com.iflytek.app_student.modules.study_situation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.study_situation.listener.SelfStudyItemClickListener;
import com.iflytek.app_student.modules.study_situation.model.SelfStudyItemModel;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * describe: 自学成绩的cell
 */

public class SelfStudyItemViewHolder extends BaseViewHolder {
    private TextView tvImproveTag;
    private TextView tvImprove;
    private TextView tvAvgMastery;
    private TextView tvTitle;
    private Context context;
    private SelfStudyItemModel item;

    /**
     * The cast assumes this holder only receives SelfStudyItemModel data; any other type throws
     * ClassCastException.
     */
    @Override
    public void setData(Object data) {
        bind((SelfStudyItemModel) data);
    }

    /**
     * The context is kept for resolving font dimensions in buildSpannableText. A null
     * clickListener makes taps do nothing.
     */
    public SelfStudyItemViewHolder(View itemView, final SelfStudyItemClickListener
            clickListener) {
        super(itemView);
        context = itemView.getContext();
        tvImproveTag = itemView.findViewById(R.id.tv_improve_tag);
        tvImprove = itemView.findViewById(R.id.tv_improve);
        tvAvgMastery = itemView.findViewById(R.id.tv_avg_mastery);
        tvTitle = itemView.findViewById(R.id.tv_title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reads the item field when the tap happens rather than when the holder is
                    // built, so a reused holder reports the ids of its latest bind.
                    clickListener.onItemClick(item.getHwId(), item.getStuHwId());
                }
            }
        });
    }

    public void bind(SelfStudyItemModel item) {
        super.setData(item);
        this.item = item;
        // The improvement flag alone chooses the tag text and colors for both the tag and the
        // percentage.
        if (item.isMasteryImprove()) {
            tvImproveTag.setText("");
            tvImprove.setTextColor(Color.parseColor(""));
            tvImproveTag.setTextColor(Color.parseColor(""));
        }
        else {
            tvImproveTag.setText("");
            tvImprove.setTextColor(Color.parseColor(""));
            tvImproveTag.setTextColor(Color.parseColor(""));
        }
        // -1 means there is no value, and the view is left as it was. Otherwise the fraction is
        // scaled and truncated: 0.876 becomes 87%.
        if (item.getMasteryFloat() != -1) {
            tvImprove.setText(String.valueOf((int) (item.getMasteryFloat() * 100.0)) + "%");
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            tvTitle.setText(item.getTitle());
        }
        // -1 means no average mastery
        if (item.getAvgMastery() != -1) {
            // Rounds rather than truncates, so 0.876 becomes 88, unlike the truncated mastery
            // above.
            int val = (int) Math.round(item.getAvgMastery() * 100.0);
            tvAvgMastery.setText(buildSpannableText(String.valueOf(val), ""));
        }
    }


    // number in a larger font, unit in a smaller one
    private SpannableStringBuilder buildSpannableText(String num, String unit) {
        // Builds one string from num and unit. For "88" and "%", the number span covers 0 to 2 and
        // the unit span covers 2 to 3.
        StringBuilder builder = new StringBuilder();
        builder.append(num).append(unit);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder
                (builder);

        int numLength = num.length();
        int unitLength = unit.length();
        // EXCLUSIVE_INCLUSIVE lets text inserted right after the number take the large size.
        stringBuilder.setSpan(new AbsoluteSizeSpan(context
                        .getResources().getDimensionPixelOffset(R.dimen.font_34)),
                0, numLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(new AbsoluteSizeSpan(context
                        .getResources().getDimensionPixelOffset(R.dimen.font_22)),
                numLength, numLength + unitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringBuilder;
    }

}
