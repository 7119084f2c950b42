package com.iflytek.elpmobile.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.model.PKState;
import com.iflytek.elpmobile.study.model.PKStateViewItem;

import java.util.List;

/**
 * PK state list: a title row per group (see PKState) followed by one row per PK with the rival,
 * the content, the day it was started and, for a result not looked at yet, a "new" mark.
 */
public class PKStateAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<PKStateViewItem> items;
    private final int layoutId;

    public PKStateAdapter(Context context, List<PKStateViewItem> items, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PKStateViewItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        PKStateViewItem item = getItem(position);
        View titleLayout = convertView.findViewById(R.id.pk_state_item_title_layout);
        View contentLayout = convertView.findViewById(R.id.pk_state_item_content_layout);
        if (item.isTitle()) {
            titleLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.pk_state_item_title)).setText(getTitle(item.getState()));
        } else {
            titleLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            PKResult result = item.getPkResult();
            boolean meChallenger = UserManager.getInstance().getStudentUserId() != null
                    && UserManager.getInstance().getStudentUserId().equals(result.getChallengerId());
            ((TextView) convertView.findViewById(R.id.pk_state_item_rival))
                    .setText(meChallenger ? result.getInviteesName() : result.getChallengerName());
            ((TextView) convertView.findViewById(R.id.pk_state_item_content)).setText(result.getPkContent());
            ((TextView) convertView.findViewById(R.id.pk_state_item_time)).setText(
                    DateTimeUtils.formatTime(result.getCreateTime(), DateTimeUtils.DateFormater.DD.getValue()));
            TextView resultText = (TextView) convertView.findViewById(R.id.pk_state_item_result);
            if (item.getState() == PKState.complete) {
                resultText.setText(result.isMeWinner() ? "胜利" : result.isMeLoser() ? "失败" : "平局");
            } else {
                resultText.setText("");
            }
            convertView.findViewById(R.id.pk_state_item_new).setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
            convertView.findViewById(R.id.pk_state_item_divider).setVisibility(item.isLast() ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    private static String getTitle(PKState state) {
        switch (state) {
            case selfnohandle:
                return "待处理的PK邀请";
            case selfnocomplete:
                return "我未完成的PK";
            case rivalnocomplete:
                return "对手未完成的PK";
            default:
                return "已完成的PK";
        }
    }
}
