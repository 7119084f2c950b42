package com.iflytek.elpmobile.smartlearning.ranking;

import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.ranking.RankingAdapter;

/** The ranking's rows (the study part's RankingAdapter: rank, name, marked (我) on the student's own, score). */
public class RankingListAdapter extends RankingAdapter {
    public RankingListAdapter(MissionRankingActivity activity, RankingData data, TSubjectInfor subjectInfo) {
        super(activity, data.list, subjectInfo);
    }
}
