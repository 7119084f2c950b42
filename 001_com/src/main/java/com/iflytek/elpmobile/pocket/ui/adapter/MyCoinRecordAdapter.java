/*
 * Shows coin records as a vertical timeline, each row with a relative time, a description and the
 * coin change. bindItem compares the position with getCount to hide the connecting lines at both
 * ends of the list.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.CoinInfo;
import com.iflytek.elpmobile.pocket.ui.utils.DateTimeUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.TimeAgoUtils;

public class MyCoinRecordAdapter extends VHBaseAdapter<CoinInfo, MyCoinRecordAdapter.RecordHolder> {

    public MyCoinRecordAdapter(Context context) {
        super(context);

        setLayoutId(R.layout.item_poket_my_coin_record);
    }

    @Override
    protected void bindItem(RecordHolder holder, CoinInfo item, int position) {

        // The first row hides its top line and the last row hides its bottom line, so the timeline
        // has no loose ends. With a single record only the first branch runs, so it hides both
        // lines.
        if (position == 0) {
            //第一行
            holder.topLine.setVisibility(View.INVISIBLE);
            // With three rows, row 0 hides its top line, row 1 shows both lines and row 2 hides
            // its bottom line. Rows already bound are not updated when the count changes until
            // they are bound again.
            holder.bottomLine.setVisibility(getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == getCount() - 1) {
            //最后一行
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            //正常展示
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Time is shown relative to the current time when the row is bound, so it refreshes only
        // when the row is bound again.
        holder.timeText.setText(TimeAgoUtils.formatRelativeTime(DateTimeUtils2.getCurrentTime(), item.getCreateTime()));
        holder.methodText.setText(item.getDescription());
        // The change always gets a plus prefix, so 10 shows as "+10".
        holder.scoreText.setText(String.format("+%d", item.getScoreChange()));
    }

    static class RecordHolder extends ViewHolder2 {

        View topLine;
        View bottomLine;
        TextView methodText;
        TextView timeText;
        TextView scoreText;

        public RecordHolder(View view) {
            super(view);

            topLine = view.findViewById(R.id.v_top_line);
            bottomLine = view.findViewById(R.id.v_bottom_line);
            methodText = ((TextView) view.findViewById(R.id.txt_coin_method));
            timeText = ((TextView) view.findViewById(R.id.txt_time));
            scoreText = ((TextView) view.findViewById(R.id.txt_score));
        }
    }
}
