package com.iflytek.elpmobile.smartlearning.pk.model;

/**
 * A PK whose result the user has opened before it finished; kept in the PK cache so the PK list
 * can flag it as updated once it is finished.
 */
public class PKSyncRequest {

    private String pkId;
    private String createTime;

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
