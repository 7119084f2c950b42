package com.iflytek.elpmobile.smartlearning.pointstore.adapter;

import com.iflytek.elpmobile.smartlearning.pointstore.ExchangeGoodsActivity;
import com.iflytek.elpmobile.smartlearning.pointstore.model.PhoneNumber;
import java.util.List;

public class PhoneNumberAdapter {
    public PhoneNumberAdapter(ExchangeGoodsActivity arg0, List<PhoneNumber> arg1) {
    }

    public void setSelectedPhone(String arg0) {
    }

    public void setListener(ExchangeGoodsActivity arg0) {
    }
}
