package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import com.iflytek.elpmobile.smartlearning.pointstore.model.ExchangeGoods;
import java.util.List;

public class ExchangeGoodsAdapter {
    public ExchangeGoodsAdapter(FragmentActivity arg0, List<ExchangeGoods> arg1) {
    }
}
