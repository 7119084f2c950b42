package com.iflytek.elpmobile.smartlearning.pointstore.model;

import com.iflytek.elpmobile.smartlearning.pointstore.ExchangeGoodsActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.PointsDetailActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.ExchangeHistoryFragment;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.MyPointsFragments;
import com.iflytek.elpmobile.smartlearning.pointstore.fragments.PointExchangeFragment;

public class PointStoreApi {
    public static PointStoreApi getInstance() {
        return null;
    }
    public void getPhoneList(ExchangeGoodsActivity arg0) {
    }

    public void queryScoreDetail(ExchangeGoodsActivity arg0) {
    }

    public void exchangeGoods(Object arg0, Object arg1, int arg2, ExchangeGoodsActivity arg3) {
    }

    public void exchangeWithPhone(String arg0, ExchangeGoodsActivity arg1) {
    }

    public void addPhone(String arg0, ExchangeGoodsActivity arg1) {
    }

    public void deletePhone(String arg0, ExchangeGoodsActivity arg1) {
    }

    public void queryExchangeOrders(ExchangeHistoryFragment arg0) {
    }

    public void cancelExchange(String arg0, ExchangeHistoryFragment arg1) {
    }

    public void queryPointsChangeDetail(int arg0, int arg1, PointsDetailActivity arg2) {
    }

    public void queryExchangeGoods(PointExchangeFragment arg0) {
    }

    public void queryScoreDetail(MyPointsFragments arg0) {
    }
}
