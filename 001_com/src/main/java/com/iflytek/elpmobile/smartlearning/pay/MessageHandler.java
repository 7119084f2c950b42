package com.iflytek.elpmobile.smartlearning.pay;

public class MessageHandler {
    public MessageHandler(PayHistoryActivity arg0) {
    }
}
