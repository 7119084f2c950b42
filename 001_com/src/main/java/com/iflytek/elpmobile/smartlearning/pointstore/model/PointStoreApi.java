package com.iflytek.elpmobile.smartlearning.pointstore.model;

import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.ScoreDetailRepository;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.ScoreRecord;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.StudentArchive;
import com.iflytek.elpmobile.smartlearning.pointstore.ExchangeGoodsActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.PointsDetailActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.ExchangeHistoryFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.MyPointsFragments;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.PointExchangeFragment;

import java.util.ArrayList;

/**
 * The old points store's calls. The user's points account and its changes are the points mall's (its
 * repository: the app's integral detail and score change list). The goods, exchanges, phone numbers and
 * exchange orders have no service the app names: those calls go nowhere.
 */
public class PointStoreApi {
    private static final PointStoreApi INSTANCE = new PointStoreApi();

    public static PointStoreApi getInstance() {
        return INSTANCE;
    }

    private PointStoreApi() {
    }

    /** No service the app names lists the user's phone numbers. */
    public void getPhoneList(ExchangeGoodsActivity activity) {
    }

    public void queryScoreDetail(ExchangeGoodsActivity activity) {
        queryScoreDetail((PointsScoreCallback) activity);
    }

    /** No service the app names takes an exchange. */
    public void exchangeGoods(Object goodsId, Object areaId, int count, ExchangeGoodsActivity activity) {
    }

    /** No service the app names takes an exchange. */
    public void exchangeWithPhone(String phone, ExchangeGoodsActivity activity) {
    }

    /** No service the app names keeps the user's phone numbers. */
    public void addPhone(String phone, ExchangeGoodsActivity activity) {
    }

    /** No service the app names keeps the user's phone numbers. */
    public void deletePhone(String phone, ExchangeGoodsActivity activity) {
    }

    /** No service the app names lists the exchange orders. */
    public void queryExchangeOrders(ExchangeHistoryFragment fragment) {
    }

    /** No service the app names cancels an exchange. */
    public void cancelExchange(String orderId, ExchangeHistoryFragment fragment) {
    }

    /** A page of the user's points changes (pageIndex from 1), newest first, and how many there are. */
    public void queryPointsChangeDetail(int pageIndex, int pageSize, final PointsDetailActivity activity) {
        ScoreDetailRepository.getInstance().fetchScoreRecords(pageIndex, pageSize,
                new ScoreDetailRepository.ScoreRecordListener() {
                    @Override
                    public void onSuccess(ArrayList<ScoreRecord> recordList, int totalCount) {
                        ArrayList<PointsDetailRecord> records = new ArrayList<PointsDetailRecord>();
                        for (ScoreRecord record : recordList) {
                            records.add(new PointsDetailRecord(record.getDescription(), record.getScoreChange(),
                                    record.getCreateTime()));
                        }
                        activity.onDetailsLoaded(records, totalCount);
                    }

                    @Override
                    public void onFailed(int errId, String errReason) {
                        activity.onDetailsLoadFailed();
                    }
                });
    }

    /** No service the app names lists the goods. */
    public void queryExchangeGoods(PointExchangeFragment fragment) {
    }

    public void queryScoreDetail(MyPointsFragments fragment) {
        queryScoreDetail((PointsScoreCallback) fragment);
    }

    /**
     * The user's points account (the integral detail's archive): name, points (the balance to exchange with),
     * VIP, and the level with the experience still needed for the next one out of the level's.
     */
    private void queryScoreDetail(final PointsScoreCallback callback) {
        ScoreDetailRepository.getInstance().fetchScoreDetail(new ScoreDetailRepository.ScoreDetailListener() {
            @Override
            public void onSuccess(com.iflytek.elpmobile.smartlearning.duiba.pointstore.model.ScoreDetail detail) {
                StudentArchive archive = detail.getArchive();
                ScoreDetail scoreDetail = new ScoreDetail();
                scoreDetail.setUserScoreInfo(new UserScoreInfo(archive.getName(), archive.getScore(), archive.isVip()));
                scoreDetail.getAccount().setBalance(archive.getScore());
                scoreDetail.getVipStatus().setActivated(archive.isVip());
                scoreDetail.setLevel(detail.getMyExpRank());
                scoreDetail.setProgress(detail.getNeedExp());
                scoreDetail.setMaxProgress(detail.getNeedTotalExp());
                callback.onQueryScoreDetailSuc(scoreDetail);
            }

            @Override
            public void onFailed(int errId, String errReason) {
                callback.onQueryScoreDetailFailed(errId, errReason);
            }
        });
    }
}
