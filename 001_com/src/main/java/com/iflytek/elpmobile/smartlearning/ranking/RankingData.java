package com.iflytek.elpmobile.smartlearning.ranking;

import com.iflytek.elpmobile.study.ranking.RankItem;
import com.iflytek.elpmobile.study.ranking.RankingList;

/**
 * The mission ranking of an exam (the study part's RankingList: {"total", "self", "list"}): the rows loaded, the
 * student's own row and the number of students ranked.
 */
public class RankingData {
    final RankingList list;

    private RankingData(RankingList list) {
        this.list = list;
    }

    /** Never null: text that isn't a ranking gives an empty one. */
    public static RankingData parse(String json) {
        return new RankingData(RankingList.parse(json));
    }

    /** The row of the student's own ranking among the rows loaded, or 0 when it is not among them. */
    public int getSelfPosition() {
        RankItem self = list.getSelf();
        for (int i = 0; self != null && i < list.getCount(); i++) {
            if (list.getItem(i).getRank() == self.getRank() && list.getItem(i).getName().equals(self.getName())) {
                return i;
            }
        }
        return 0;
    }

    public RankingItem getSelfRanking() {
        RankItem self = list.getSelf();
        return self == null ? null : new RankingItem(self.getRank(), self.getName(), self.getScore());
    }

    public int getRankingCount() {
        return list.getTotal();
    }

    /** A page loaded: the first page replaces the rows, a later one is added to them. */
    void take(RankingData page, boolean first) {
        if (first) {
            list.clear();
        }
        list.merge(page.list);
    }
}
