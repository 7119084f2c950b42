package com.iflytek.elpmobile.study.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

/**
 * Rows of the mission ranking; the signed-in student's own row is marked.
 */
public class RankingAdapter extends BaseAdapter {

    private final Context context;
    private final RankingList rankingList;
    private final TSubjectInfor subjectInfo;

    public RankingAdapter(Context context, RankingList rankingList, TSubjectInfor subjectInfo) {
        this.context = context;
        this.rankingList = rankingList;
        this.subjectInfo = subjectInfo;
    }

    @Override
    public int getCount() {
        return rankingList.getCount();
    }

    @Override
    public RankItem getItem(int position) {
        return rankingList.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.study_lib_mission_ranking_item, parent, false);
        }
        RankItem item = getItem(position);
        RankItem self = rankingList.getSelf();
        boolean isSelf = self != null && self.getRank() == item.getRank() && self.getName().equals(item.getName());
        ((TextView) convertView.findViewById(R.id.mission_ranking_item_rank)).setText(String.valueOf(item.getRank()));
        ((TextView) convertView.findViewById(R.id.mission_ranking_item_name)).setText(isSelf ? item.getName() + "(我)" : item.getName());
        ((TextView) convertView.findViewById(R.id.mission_ranking_item_score)).setText(item.getScore() + "分");
        return convertView;
    }
}
