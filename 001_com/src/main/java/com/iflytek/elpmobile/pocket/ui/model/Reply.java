package com.iflytek.elpmobile.pocket.ui.model;

public class Reply {

    /**
     * id : 1
     * content : hello world!
     * createTime : 1444481387642
     * updateTime : 1444481387642
     * creatorId : 1
     * topId : 1
     */

    public int id;
    public String content;
    /**
     * createTime and updateTime are epoch milliseconds, as the 13-digit sample shows.
     */
    public long createTime;
    public long updateTime;
    public String creatorId;
    public String topId;
}
