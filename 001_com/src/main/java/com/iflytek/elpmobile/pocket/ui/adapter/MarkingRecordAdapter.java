/*
 * Lists composition marking records, each with a numbered title, a status or score line and its
 * creation date. A tap on a finished record opens its result page. bindItem stores each record as
 * the row's tag and the one click listener reads it back, so a tap acts on the record now bound to
 * that row.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MarkingRecord;

public class MarkingRecordAdapter extends VHBaseAdapter<MarkingRecord, MarkingRecordAdapter.RecordHolder> implements View.OnClickListener {

    //批改状态(0:批改中 1:批改完成 2:批改失败)
    private static final int STATUS_MARKING = 0;
    private static final int STATUS_FINISHED = 1;
    private static final int STATUS_FAILED = 2;

    public MarkingRecordAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_marking_record);
    }

    @Override
    protected void onViewHolderCreated(RecordHolder viewHolder, int viewType) {
        // One listener serves every row; the record is found from the tag set in bindItem.
        viewHolder.itemView.setOnClickListener(this);
    }

    @Override
    protected void bindItem(RecordHolder holder, MarkingRecord item, int position) {
        holder.itemView.setTag(item);
        // Titles are numbered from 1 by list position, so position 0 shows composition 1.
        holder.titleText.setText(getContext().getString(R.string.str_pocket_composition, position + 1));
        int status = item.getStatus();
        boolean bSelected;
        // The selected state highlights rows still being marked or failed; finished rows and
        // unknown status codes are left unselected.
        switch (status) {
            case STATUS_FINISHED:
                holder.scoreText.setText(getContext().getString(R.string.str_pocket_composition_marking_end, item.getScore()));
                bSelected = false;
                break;
            case STATUS_FAILED:
                holder.scoreText.setText(R.string.str_pocket_composition_marking_failure);
                bSelected = true;
                break;

            case STATUS_MARKING:
                holder.scoreText.setText(R.string.str_pocket_composition_marking);
                bSelected = true;
                break;
            default:
                bSelected = false;
                break;
        }

        holder.scoreText.setSelected(bSelected);
        // The creation time in milliseconds is formatted with the short date pattern from
        // resources.
        holder.timeText.setText(DateTimeUtils.formatMillis(getContext().getResources().getString(R.string.str_short_date_format), item.getCreateTime()));
    }

    @Override
    public void onClick(View view) {
        MarkingRecord record = (MarkingRecord) view.getTag();
        // Only finished records have a result page; taps on records being marked or failed do
        // nothing.
        if (record.getStatus() == STATUS_FINISHED) {
            // The record id is passed to the result page as the id query parameter.
            String url = String.format("%s?id=%s", "https://app.example/apppocket/answer/resultPage", record.getId());
            PocketCourseDetailActivity.launch(mContext, "", url);
        }
    }

    static class RecordHolder extends VHBaseAdapter.ViewHolder2 {

        TextView titleText;
        TextView scoreText;
        TextView timeText;

        public RecordHolder(View view) {
            super(view);
            titleText = ((TextView) view.findViewById(R.id.txt_title));
            scoreText = ((TextView) view.findViewById(R.id.txt_score));
            timeText = ((TextView) view.findViewById(R.id.txt_time));
        }
    }
}
