/*
 * Renders a sectioned list of DailyQuestion items with two row kinds: group headers (itemType 0)
 * and subject rows (itemType 1). The group layout is registered first and the child layout second.
 * getItemViewType returns the item's own itemType, and the header type is reported as pinned so
 * PinnedSectionListView keeps headers stuck at the top. bindItem stores the bound item as the
 * row's tag. The single click handler reads that tag back and opens the list screen for a header
 * or the detail screen for a subject row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionDetailActivity;
import com.iflytek.elpmobile.pocket.ui.DailyQuestionListActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.widget.PinnedSectionListView;

/**
 * Pocket题库列表
 */
public class DailyQuestionAdapter extends VHBaseAdapter<DailyQuestion, DailyQuestionAdapter.DailyQuestionViewHolder> implements View.OnClickListener, PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Cap on the shown download count; any larger count is displayed as this number followed by a
     * plus sign.
     */
    private final static int maxDisplayCount = 9999;

    public DailyQuestionAdapter(Context context) {
        super(context);

        setLayoutId(R.layout.item_pocket_group_daily_question);
        addLayoutId(R.layout.item_pocket_child_daily_question);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching itemType 0 and 1. A ListView needs getItemViewType to return values
        // from 0 up to this count minus one, so any other itemType would break view recycling.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).itemType;
    }

    @Override
    protected void onViewHolderCreated(DailyQuestionViewHolder holder, int position) {
        // The adapter itself is the one listener for every row, so the clicked row is identified
        // only by the tag set in bindItem.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(DailyQuestionViewHolder viewHolder, DailyQuestion item, int position) {
        final DailyQuestion dailyQuestion = item;
        // The tag is refreshed on every bind because holders are reused, and a stale tag would
        // open the wrong item.
        viewHolder.itemView.setTag(dailyQuestion);
        switch (item.itemType) {
            case 0: // 按子级题库组显示
                viewHolder.groupTitleText.setText(dailyQuestion.getGroupTitleResId());
                viewHolder.groupDesText.setText(dailyQuestion.getGroupDesResId());
                viewHolder.groupIndicationImage.setImageResource(dailyQuestion.getGroupIndicationResId());
                break;
            case 1:// 按子级科目显示
                // The divider is hidden under the last row of a section and under the final row of
                // the list. For example, with 5 items, position 4 hides it even if its section
                // continues.
                if (dailyQuestion.isLastInSection() || position == getCount() - 1) {
                    viewHolder.splitLine.setVisibility(View.GONE);
                } else {
                    viewHolder.splitLine.setVisibility(View.VISIBLE);
                }
                // An empty tag hides the label. The text "new", in any case, marks the label
                // selected so a selector can style it differently.
                if (TextUtils.isEmpty(dailyQuestion.getDisplayTag())) {
                    viewHolder.labelText.setVisibility(View.GONE);
                } else {
                    viewHolder.labelText.setVisibility(View.VISIBLE);
                    viewHolder.labelText.setText(dailyQuestion.getDisplayTag());
                    viewHolder.labelText.setSelected("new".equalsIgnoreCase(dailyQuestion.getDisplayTag()));
                }
                viewHolder.gradeSubjectText.setText(dailyQuestion.getName());

                String downloadCountFormatStr;
                // For example, 12000 becomes "9999+" and 500 stays "500"; the result then fills
                // the download-count format string.
                if (dailyQuestion.getDownloadCount() > maxDisplayCount) {
                    downloadCountFormatStr = String.format("%d+", maxDisplayCount);
                } else {
                    downloadCountFormatStr = String.valueOf(dailyQuestion.getDownloadCount());
                }
                viewHolder.downloadCountText.setText(mContext.getString(R.string.str_pocket_download_num_format, downloadCountFormatStr));
                break;
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only group header rows (type 0) pin.
        return viewType == 0;
    }

    @Override
    public void onClick(View view) {
        // The cast depends on the tag from bindItem. An itemType other than 0 or 1 does nothing on
        // click.
        final DailyQuestion dailyQuestion = (DailyQuestion) view.getTag();
        switch (dailyQuestion.itemType) {
            case 0: // 按子级题库组显示
                DailyQuestionListActivity.start(getContext(), dailyQuestion);
                break;
            case 1:// 按子级科目显示
                DailyQuestionDetailActivity.start(getContext(), dailyQuestion);
                break;
        }
    }

    /**
     * Holds views from both layouts. findViewById returns null for views missing from the inflated
     * layout, so each bindItem case touches only the fields of its own type.
     */
    static class DailyQuestionViewHolder extends VHBaseAdapter.ViewHolder2 {

        TextView groupTitleText;
        TextView groupDesText;
        TextView gradeSubjectText;
        ImageView groupIndicationImage;
        TextView downloadCountText;
        View splitLine;
        TextView labelText;

        public DailyQuestionViewHolder(View itemView) {
            super(itemView);

            groupTitleText = (TextView) itemView.findViewById(R.id.txt_group_title);
            groupDesText = (TextView) itemView.findViewById(R.id.txt_group_des);
            gradeSubjectText = (TextView) itemView.findViewById(R.id.txt_grade_subject);
            groupIndicationImage = (ImageView) itemView.findViewById(R.id.img_group_indication);
            downloadCountText = (TextView) itemView.findViewById(R.id.txt_download_count);
            splitLine = itemView.findViewById(R.id.v_item_line_split);
            labelText = (TextView) itemView.findViewById(R.id.txt_lab);
        }
    }
}
