package com.iflytek.elpmobile.smartlearning.ranking;

import com.iflytek.elpmobile.study.entities.TSubjectInfor;

public class RankingListAdapter {
    public RankingListAdapter(MissionRankingActivity arg0, RankingData arg1, TSubjectInfor arg2) {
    }
}
