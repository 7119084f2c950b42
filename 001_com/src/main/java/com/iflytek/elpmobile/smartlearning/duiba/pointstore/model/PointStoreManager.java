package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import com.iflytek.elpmobile.smartlearning.ui.score.ScoreActivity;

/**
 * The coins page's data: the user's points account (the integral detail, through its repository) as the page's
 * level info: the name, the coins, the points, the VIP badge, the level, the experience still needed for the next
 * one and the level's.
 */
public class PointStoreManager {
    private static final PointStoreManager INSTANCE = new PointStoreManager();

    public static PointStoreManager getInstance() {
        return INSTANCE;
    }

    private PointStoreManager() {
    }

    public void requestPoints(final ScoreActivity activity) {
        ScoreDetailRepository.getInstance().fetchScoreDetail(new ScoreDetailRepository.ScoreDetailListener() {
            @Override
            public void onSuccess(ScoreDetail detail) {
                StudentArchive archive = detail.getArchive();
                UserCredit credit = new UserCredit(archive.getName(), archive.getCoin(), archive.getScore(), archive.isVip());
                activity.onPointsLoaded(new LevelInfo(credit, detail.getMyExpRank(), detail.getNeedExp(),
                        detail.getNeedTotalExp()));
            }

            @Override
            public void onFailed(int errId, String errReason) {
                activity.onPointsLoadFailed(errId, errReason);
            }
        });
    }
}
