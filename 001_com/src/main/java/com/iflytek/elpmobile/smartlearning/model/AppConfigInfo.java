/*
 * Serializable holder for a single integer setting, read and written through a getter and setter,
 * and zero until set.
 */
package com.iflytek.elpmobile.smartlearning.model;

import java.io.Serializable;

/**
 * 配置
 */
public class AppConfigInfo implements Serializable {

    private int androidUserGateway;

    public int getAndroidUserGateway() {
        return androidUserGateway;
    }

    public void setAndroidUserGateway(int androidUserGateway) {
        this.androidUserGateway = androidUserGateway;
    }

}
