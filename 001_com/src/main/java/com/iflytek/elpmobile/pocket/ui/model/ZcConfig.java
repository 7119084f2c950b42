/*
 * Holds two string identifiers for online customer service, a service id and a service group id,
 * read and written through accessors with no checks; both are null until set.
 */
package com.iflytek.elpmobile.pocket.ui.model;

/**
 * 在线客服配置
 */
public class ZcConfig {
    private String onlineServiceId;
    private String onlineServiceGroupId;

    public String getOnlineServiceId() {
        return onlineServiceId;
    }

    public void setOnlineServiceId(String onlineServiceId) {
        this.onlineServiceId = onlineServiceId;
    }

    public String getOnlineServiceGroupId() {
        return onlineServiceGroupId;
    }

    public void setOnlineServiceGroupId(String onlineServiceGroupId) {
        this.onlineServiceGroupId = onlineServiceGroupId;
    }
}
