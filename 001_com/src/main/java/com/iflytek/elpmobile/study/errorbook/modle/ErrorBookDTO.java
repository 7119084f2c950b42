package com.iflytek.elpmobile.study.errorbook.modle;

/**
 * Download entity of an error book file for FileDownloader, which stores it by reflection: the
 * field names id, name and url are read by that name, so they must stay as they are.
 */
public class ErrorBookDTO {

    private long id;
    private String name;
    private String url;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
