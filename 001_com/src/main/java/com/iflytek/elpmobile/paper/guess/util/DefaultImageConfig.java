package com.iflytek.elpmobile.paper.guess.util;

public class DefaultImageConfig {

    public static final int DEFAULT_AVATAR = 633;
}
