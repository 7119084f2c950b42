package com.iflytek.elpmobile.paper.guess.friends;

public class OperationType {

    public static final int APPLY = 758;
}
