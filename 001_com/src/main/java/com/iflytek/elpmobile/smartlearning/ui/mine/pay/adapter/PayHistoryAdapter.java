package com.iflytek.elpmobile.smartlearning.ui.mine.pay.adapter;

public class PayHistoryAdapter {
}
