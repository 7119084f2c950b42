package com.iflytek.elpmobile.framework.model;

// Written from its callers.
public class PullType {

    public static final int LOAD = 896;

    public static final boolean UP = false;

    public static final int DOWN = 473;
}
