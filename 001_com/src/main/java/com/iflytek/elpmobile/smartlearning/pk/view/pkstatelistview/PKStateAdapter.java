package com.iflytek.elpmobile.smartlearning.pk.view.pkstatelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.pk.model.PKResult;

import java.util.List;

/**
 * The PK list: a title row per state group, then one row per PK with the rival and the content.
 */
public class PKStateAdapter extends BaseAdapter {

    private final Context context;
    private final List<PKStateItem> items;

    public PKStateAdapter(Context context, List<PKStateItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PKStateItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isHeader() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PKStateItem item = getItem(position);
        if (item.isHeader()) {
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = dp(10);
            title.setPadding(pad, pad, pad, pad / 2);
            title.setTextColor(Color.parseColor("#929292"));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            title.setText(titleOf(item.getState()));
            return title;
        }
        Row row;
        if (convertView instanceof LinearLayout && convertView.getTag() instanceof Row) {
            row = (Row) convertView.getTag();
        } else {
            row = new Row(context);
        }
        PKResult result = item.getPkResult();
        boolean meChallenger = UserInfo.getUserId() != null && UserInfo.getUserId().equals(result.getChallengerId());
        row.rival.setText(meChallenger ? result.getInviteesName() : result.getChallengerName());
        row.content.setText(result.getPkContent());
        row.mark.setVisibility(item.isUpdated() ? View.VISIBLE : View.GONE);
        return row.layout;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static String titleOf(PKState state) {
        switch (state) {
            case selfnohandle:
                return "待处理的PK邀请";
            case selfnocomplete:
                return "我未完成的PK";
            case rivalnocomplete:
                return "对手未完成的PK";
            case complete:
            default:
                return "已完成的PK";
        }
    }

    private final class Row {
        final LinearLayout layout;
        final TextView rival;
        final TextView content;
        final TextView mark;

        Row(Context context) {
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int pad = dp(12);
            layout.setPadding(pad, pad, pad, pad);
            rival = new TextView(context);
            rival.setTextColor(Color.parseColor("#262729"));
            rival.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content = new TextView(context);
            content.setTextColor(Color.parseColor("#929292"));
            content.setPadding(pad, 0, 0, 0);
            mark = new TextView(context);
            mark.setText("新");
            mark.setTextColor(Color.RED);
            layout.addView(rival);
            layout.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(mark);
            layout.setTag(this);
        }
    }
}
