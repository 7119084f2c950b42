package com.iflytek.elpmobile.assignment.vacation;

/**
 * Url prefix for downloading uploaded images, as the server reports it (JSON key "url").
 */
public class VacationDownloadPrefx {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
