package com.iflytek.elpmobile.smartlearning.ui.study;

public class CardListCallback {
    public CardListCallback(CardListActivity arg0) {
    }
}
