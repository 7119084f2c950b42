/*
 * Spinner adapter over its own copy of vote groups. Each row shows the group's text, and the row
 * at mSelectedIndex, inherited from NiceSpinnerBaseAdapter, also shows a check icon.
 * notifyItemSelected redraws the rows so the icon follows the selection.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.vote;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.vote.VotePlayerGroup;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.widget.nicespinner.NiceSpinnerBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectVotePlayerGroupAdapter extends NiceSpinnerBaseAdapter {

    private int layoutRes = R.layout.item_pocket_select_vote_player_group;

    private List<VotePlayerGroup> groups;

    public SelectVotePlayerGroupAdapter(Context context) {
        super(context);
        groups = new ArrayList<>();
        // The first row starts as selected, which matches the index 0 the fragment picks on its
        // first load.
        mSelectedIndex = 0;
    }

    /**
     * A null or empty list just clears the rows; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setGroups(List<VotePlayerGroup> groups) {
        this.groups.clear();
        if (null != groups && !groups.isEmpty()) {
            this.groups.addAll(groups);
        }
    }

    @Override
    public Object getItemInDataset(int position) {
        return position >= 0 && position < getCount() ? groups.get(position).getM_strText() : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(mContext, layoutRes, null);
            convertView.setTag(new GroupViewHolder(convertView));
        }
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        if (position == mSelectedIndex) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        holder.textView.setSelected(position == mSelectedIndex);
        holder.textView.setText(getGroup(position).getM_strText());
        return convertView;
    }

    @Override
    public void notifyItemSelected(int index) {
        super.notifyItemSelected(index);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemInDataset, this returns the group itself.
        return getGroup(position);
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    public VotePlayerGroup getGroup(int index) {
        // Returns null outside 0 to getCount() - 1, including the initial -1 index.
        return index >= 0 && index < getCount() ? groups.get(index) : null;
    }

    private static class GroupViewHolder extends VHBaseAdapter.ViewHolder2 {

        TextView textView;
        ImageView selectIcon;

        GroupViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_grade);
            selectIcon = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

}
