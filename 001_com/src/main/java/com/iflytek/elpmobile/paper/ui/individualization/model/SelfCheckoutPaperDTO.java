package com.iflytek.elpmobile.paper.ui.individualization.model;

public class SelfCheckoutPaperDTO {

    public String id;
    public String name;
    public String url;
    public String userId;

    public void setId(String arg0) {
        this.id = arg0;
    }

    public void setName(String arg0) {
        this.name = arg0;
    }

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    public void setUserId(String arg0) {
        this.userId = arg0;
    }
}
