package com.iflytek.elpmobile.framework.model;

// How a page (of the order and voucher lists) of a list is asked for, by the
// value sent to the server: the first load, a pull up (older items) or a pull down (newer items).
public enum PullType {

    LOAD("load"), UP("up"), DOWN("down");

    private final String value;

    PullType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
