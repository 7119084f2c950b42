/*
 * Feeds a ListView-style widget with one row per topic group of a paper: the group name with its
 * question count, and its total score. The divider line is hidden on the last row. Rows are reused
 * through a holder stored as the row view's tag.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfo;

import java.util.List;

public class PaperInfoAdapter extends BaseAdapter {

    /**
     * Kept as passed in; getCount and getItem read it directly, so changes show after
     * notifyDataSetChanged.
     */
    private List<PaperInfo.TopicInfosBean> mInfosBeans;


    public PaperInfoAdapter(List<PaperInfo.TopicInfosBean> beans) {
        mInfosBeans = beans;
    }


    @Override
    public int getCount() {
        return mInfosBeans.size();
    }

    @Override
    public PaperInfo.TopicInfosBean getItem(int position) {
        return mInfosBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaperInfoViewHolder holder;
        // A row is inflated and gets a holder only when no recycled view is offered; otherwise the
        // holder comes back from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.paper_info_adapter_item, null);
            holder = new PaperInfoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaperInfoViewHolder) convertView.getTag();
        }
        PaperInfo.TopicInfosBean bean = getItem(position);
        if (bean != null) {
            // For example, a topic count of 5 and a total score of 20 give "(5题)" after the name
            // and "20分".
            holder.mTopicNum.setText(bean.getName() + "(" + bean.getTopicCount() + "题)");
            holder.mTotalScore.setText(bean.getTotalScore() + "分");
            // Visibility is set in both branches because a recycled view from the last row can
            // reappear higher up. INVISIBLE hides the line but keeps its space.
            if (position == getCount() - 1) {
                holder.mLine.setVisibility(View.INVISIBLE);
            } else {
                holder.mLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }


    static class PaperInfoViewHolder {

        public TextView mTopicNum;
        public TextView mTotalScore;
        private View mLine;

        public PaperInfoViewHolder(View view) {
            mTopicNum = (TextView) view.findViewById(R.id.topic_num);
            mTotalScore = (TextView) view.findViewById(R.id.total_score);
            mLine = view.findViewById(R.id.line);
        }

    }

}
