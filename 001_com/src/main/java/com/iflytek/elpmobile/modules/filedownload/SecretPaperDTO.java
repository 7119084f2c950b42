package com.iflytek.elpmobile.modules.filedownload;

public class SecretPaperDTO {

    public String codeInfo;
    public String forSortTime;
    public String id;
    public String name;
    public String nameInfo;
    public String paperId;
    public String url;
    public String userId;

    public String getForSortTime() {
        return forSortTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameInfo() {
        return nameInfo;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCodeInfo(String arg0) {
        this.codeInfo = arg0;
    }

    public void setForSortTime(String arg0) {
        this.forSortTime = arg0;
    }

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setNameInfo(String arg0) {
        this.nameInfo = arg0;
    }

    public void setPaperId(Object arg0) {
        this.paperId = arg0 == null ? null : arg0.toString();
    }

    public void setPaperId(String arg0) {
        this.paperId = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    public void setUserId(String arg0) {
        this.userId = arg0;
    }
}
