package com.iflytek.elpmobile.study.entities;

import java.io.Serializable;

/**
 * A PK kept in the local cache while it is not finished: its id and the day it was created.
 */
public class PKCacheInfo implements Serializable {

    private String pkId;
    private String date;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
