package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 介绍
 */
public class IntroduceParam {

    /**
     * 介绍页面url
     */
    public String  url;
}
