package com.iflytek.elpmobile.smartlearning.guess.friends;

public class OperationType {
    public static Object APPLY;
    public Object name() {
        return null;
    }
}
